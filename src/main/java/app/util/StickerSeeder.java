/*
 * Builds fixed sets of fonts, backgrounds, categories, characters, stickers, texts and text styles
 * from literal values and writes them into the local database through the repository classes. Each
 * create method returns a new list on every call and parses each entry's timestamps with the
 * shared timestampFormat. seedDatabase saves characters, texts and backgrounds first, reusing the
 * local id of any row already stored under the same server id. It then saves text styles and fonts
 * as built. Stickers come next: their character, text and background fields are rewritten from
 * server ids to the local ids of those stored rows, and categories are saved last.
 */
package app.util;

import android.content.Context;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.Font2;
import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobbleapp.database.StickerBackgroundDao;
import com.quadarix.bobbleapp.database.StickerCharacter;
import com.quadarix.bobbleapp.database.StickerCharacterDao;
import com.quadarix.bobbleapp.database.StickerDao;
import com.quadarix.bobbleapp.database.StickerPack;
import com.quadarix.bobbleapp.database.StickerTextDao;
import com.quadarix.bobbleapp.database.SyncRecord;
import com.quadarix.bobbleapp.database.TextStyleEntity;
import com.quadarix.bobbleapp.database.ThemeCacheEntry;

import app.dao.FontRepository;
import app.dao.StickerBackgroundRepository;
import app.dao.StickerCategoryRepository;
import app.dao.StickerCharacterRepository;
import app.dao.StickerRepository;
import app.dao.StickerTextRepository;
import app.dao.StyleManager;

import app.prefs.DeviceInfoPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state, so repeated calls rebuild every entity from scratch. The lists reference one
 * another by server id. The 34 stickers point into the categories, the 11 backgrounds, the 34
 * characters, the 34 texts and the 18 text styles built here. Every text style ends with one of
 * the 7 font ids from createFonts. A change to an id in one method has to be matched in every
 * method that refers to it.
 */
public class StickerSeeder {

    /**
     * Returns the seven fonts with server ids 20, 23, 26, 31, 34, 37 and 39, each pairing a name
     * with a .ttf file name. Every text style in createTextStyles ends with one of these ids, and
     * all seven are used. Removing or renumbering a font leaves styles holding an id that
     * seedDatabase never writes to the font table.
     */
    public static List<Font2> createFonts() {
        // The list starts empty and is filled in source order. If the first entry throws, the
        // caller receives an empty list rather than null.
        List<Font2> fontList = new ArrayList<>();
        // One try wraps every add. A timestamp that fails to parse stops filling at that entry:
        // the entries added before it are returned and the rest are dropped. The only trace of the
        // failure is the printed stack trace.
        try {

            // The timestamp literal is parsed with the shared timestampFormat. It has to follow
            // the same pattern as the other entries, because a mismatch throws here and cuts the
            // list short at this font.
            fontList.add(new Font2((long) 20, "goodgirl_daily", null, "goodgirl_daily.ttf", null, null, BobbleApp.timestampFormat.parse("2015-06-30 05:23:29"), false, false));
            fontList.add(new Font2((long) 23, "soup_daily", null, "soup_daily.ttf", null, null, BobbleApp.timestampFormat.parse("2015-06-30 05:38:55"), false, false));
            fontList.add(new Font2((long) 26, "handofjj", null, "handofjj.ttf", null, null, BobbleApp.timestampFormat.parse("2015-10-20 06:04:43"), false, false));
            // This name and the next differ only by one underscore, but they are separate fonts
            // with ids 31 and 34 and different files. Style 395 uses 31, while styles 391 and 393
            // use 34, so the two must stay distinct when either is renamed.
            fontList.add(new Font2((long) 31, "Vintage_fair", null, "vintage.ttf", null, null, BobbleApp.timestampFormat.parse("2015-12-10 08:58:07"), false, false));
            fontList.add(new Font2((long) 34, "Vintage__fair", null, "vintage_fair_2.ttf", null, null, BobbleApp.timestampFormat.parse("2015-12-10 08:58:07"), false, false));
            // Font 37 is used only by text styles 396 and 398, which belong to the category 34
            // stickers.
            fontList.add(new Font2((long) 37, "obelix", null, "obelix.ttf", null, null, BobbleApp.timestampFormat.parse("2015-12-10 08:58:07"), false, false));
            // Font 39 is used by styles 385, 387 and 389, the styles of the category 44 stickers.
            fontList.add(new Font2((long) 39, "zhafira", null, "zhafira.ttf", null, null, BobbleApp.timestampFormat.parse("2015-12-17 06:43:06"), false, false));
        } catch (Exception e) {
            // The exception is swallowed after printing, so seedDatabase goes on with whatever was
            // built.
            e.printStackTrace();
        }
        // A shorter list is the only signal of failure the caller gets. seedDatabase then saves
        // fewer fonts and still saves the styles that point at the missing ones.
        return fontList;
    }

    /**
     * Builds the 11 sticker backgrounds. In each entry the first two arguments carry the same
     * number, and the name and image name repeat one string. seedDatabase reads the number back
     * through getServerId, both to find an existing row and to resolve each sticker's background
     * field.
     */
    public static List<SyncRecord> createBackgrounds() {
        // Filled in source order, so the save order in seedDatabase follows the order of these
        // lines.
        List<SyncRecord> backgroundList = new ArrayList<>();
        // The same single try as in createFonts, with the same effect: a parse failure keeps the
        // backgrounds added so far and drops the remainder.
        try {

            // Backgrounds 808, 809, 812, 813, 818 and 966 are each used by exactly one sticker of
            // category 31: 1772, 1773, 1776, 1777, 1782 and 1941 in that order.
            backgroundList.add(new SyncRecord((long) 808, (long) 808, "sticker_background_566926174c53a", null, "sticker_background_566926174c53a", false, false, 8,  false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:25:59"), false));
            backgroundList.add(new SyncRecord((long) 809, (long) 809, "sticker_background_5669261bc17ab", null, "sticker_background_5669261bc17ab", false, false, 8,  false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:25:59"), false));
            backgroundList.add(new SyncRecord((long) 812, (long) 812, "sticker_background_5669262819ee2", null, "sticker_background_5669262819ee2", false, false, 8,  false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:25:59"), false));
            backgroundList.add(new SyncRecord((long) 813, (long) 813, "sticker_background_5669262c25532", null, "sticker_background_5669262c25532", false, false, 8,  false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:25:59"), false));
            backgroundList.add(new SyncRecord((long) 818, (long) 818, "sticker_background_566926400d072", null, "sticker_background_566926400d072", false, false, 8,  false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:25:59"), false));
            // Background 966 belongs to sticker 1941, the last category 31 sticker in
            // createStickers.
            backgroundList.add(new SyncRecord((long) 966, (long) 966, "sticker_background_567258aab7b26", null, "sticker_background_567258aab7b26", false, false, 8,  false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:25:59"), false));
            // Backgrounds 755, 757, 762 and 763 back the four category 26 stickers, 1719, 1721,
            // 1726 and 1727 in that order.
            backgroundList.add(new SyncRecord((long) 755, (long) 755, "sticker_background_56686fbeb5a35", null, "sticker_background_56686fbeb5a35", false, false, 8,  false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:26:37"), false));
            backgroundList.add(new SyncRecord((long) 757, (long) 757, "sticker_background_56686fcb12cb3", null, "sticker_background_56686fcb12cb3", false, false, 8,  false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:26:37"), false));
            backgroundList.add(new SyncRecord((long) 762, (long) 762, "sticker_background_56686feca2f01", null, "sticker_background_56686feca2f01", false, false, 8,  false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:26:37"), false));
            backgroundList.add(new SyncRecord((long) 763, (long) 763, "sticker_background_56686ff2cb543", null, "sticker_background_56686ff2cb543", false, false, 8,  false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:26:37"), false));
            // Background 981 is shared by 24 of the 34 stickers: every sticker in categories 28,
            // 34, 44 and 59. If it is removed or renumbered, the lookup in seedDatabase finds no
            // row for those stickers, and their background fields are saved still holding the raw
            // number 981.
            backgroundList.add(new SyncRecord((long) 981, (long) 981, "transparentbg_bottomline_fix", null, "transparentbg_bottomline_fix", false, false, 8,  false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 10:52:34"), false));
        } catch (Exception e) {
            // The exception is printed and swallowed, so seeding continues with a possibly shorter
            // background list.
            e.printStackTrace();
        }
        // The returned list may be partial. A sticker whose background is missing from it keeps
        // its server id in the background field after seeding.
        return backgroundList;
    }

    /**
     * Builds the seven categories: id 1 first, then ids 28, 34, 26, 44, 31 and 59. Stickers
     * reference the six content categories by the first of their five trailing ids. For every
     * category except id 1, the banner address is a density-dependent prefix joined to a fixed
     * file name.
     */
    public static List<StickerPack> createCategories(Context mContext) {

        // Starts empty. If the density lookup or the first parse throws, it is returned empty.
        List<StickerPack> categoryList = new ArrayList<>();
        // The density lookup sits inside the try, so an exception from the preferences call is
        // caught below and yields an empty category list.
        try {

            // The comparison is exact equality with 240. A device reporting 240 gets the hdpi
            // prefix, and any other value, such as 160, 320 or 480, gets the xhdpi prefix. For
            // example, at 240, category 28's banner becomes the hdpi prefix followed by
            // sticker_category_banner_image_56687d4f206b3.jpg.
            String categoriesImagePrefix = DeviceInfoPrefs.getInstance().getMobileDpiCategory() == 240 ? "http://sticker.categories.cdn.example/hdpi/" : "http://sticker.categories.cdn.example/xhdpi/" ;

            // Category 1 stands apart from the rest. Its third argument is 900000 where the others
            // have 10. It carries a second icon name in the seventh argument and has null in place
            // of the banner and share-link arguments. No sticker here references id 1, and
            // seedDatabase excludes stored stickers filed under category 1 when it looks for an
            // existing sticker row.
            categoryList.add(new StickerPack((long) 1,"Recently Used",900000,null,"category_recent",null,"category_recent_selected",BobbleApp.timestampFormat.parse("2015-06-11 11:11:16"),false,false,false,null,"not_sent",true,1,0, BobbleApp.timestampFormat.parse("2015-06-11 11:11:16"),null,true,null,0,0,"all",false,"priority",false));
            // Category 28 holds stickers 1744, 1745, 1748 and 1749. Its banner is the prefix
            // chosen above followed by its own file name.
            categoryList.add(new StickerPack((long) 28,"School ke Nakhrein",10,null,"sticker_category_icon_image_5677be6660d36",null,null,BobbleApp.timestampFormat.parse("2015-12-22 08:26:57"),false,false,false,null,"not_sent",true,1,7,BobbleApp.timestampFormat.parse("2015-05-11 11:11:16"), categoriesImagePrefix + "sticker_category_banner_image_56687d4f206b3.jpg",true,"http://short.example/nEJQozq",0,0,"all",false,"priority",false));
            // Category 34 holds stickers 1805, 1808, 1812 and 1813.
            categoryList.add(new StickerPack((long) 34,"Only for BAE",10,null,"sticker_category_icon_image_5677c08759465",null,null,BobbleApp.timestampFormat.parse("2015-12-22 08:26:57"),false,false,false,null,"not_sent",true,1,6,BobbleApp.timestampFormat.parse("2015-06-11 11:11:16"), categoriesImagePrefix + "sticker_category_banner_image_56693abc5021a.jpg",true,"http://short.example/qrmGAQn",0,0,"all",false,"priority",false));
            // Category 26 holds stickers 1719, 1721, 1726 and 1727.
            categoryList.add(new StickerPack((long) 26,"THARKI LAUNDA",10,null,"sticker_category_icon_image_5677be0bd2614",null,null,BobbleApp.timestampFormat.parse("2015-12-22 08:26:59"),false,false,false,null,"not_sent",true,1,6,BobbleApp.timestampFormat.parse("2015-07-11 11:11:16"), categoriesImagePrefix + "sticker_category_banner_image_56686fbe063cb.jpg",true,"http://short.example/4dANLOn",0,0,"all",false,"priority",false));
            // Category 44 holds eight stickers: 1907, 1908 and 1942 to 1947.
            categoryList.add(new StickerPack((long) 44,"Greetings & Wishes",10,null,"sticker_category_icon_image_5677c4a202b3b",null,null,BobbleApp.timestampFormat.parse("2015-12-22 08:27:07"),false,false,false,null,"not_sent",true,1,8,BobbleApp.timestampFormat.parse("2015-08-11 11:11:16"), categoriesImagePrefix + "sticker_category_banner_image_56697efc23bd4.jpg",true,"http://short.example/4DryJlq",0,0,"all",false,"priority",false));
            // Category 31 holds stickers 1772, 1773, 1776, 1777, 1782 and 1941.
            categoryList.add(new StickerPack((long) 31,"Deal with it",10,null,"sticker_category_icon_image_5677bf444f44e",null,null,BobbleApp.timestampFormat.parse("2015-12-22 08:27:10"),false,false,false,null,"not_sent",true,1,14,BobbleApp.timestampFormat.parse("2015-09-11 11:11:16"), categoriesImagePrefix + "sticker_category_banner_image_5676727b1a2a5.jpg",true,"http://short.example/qXxM2mq",0,0,"all",false,"priority",false));
            // Category 59 holds the eight stickers 1948 to 1955.
            categoryList.add(new StickerPack((long) 59,"New Bobblingo",10,null,"sticker_category_icon_image_5677c436f3763",null,null,BobbleApp.timestampFormat.parse("2015-12-22 09:17:23"),false,false,false,null,"not_sent",true,1,8,BobbleApp.timestampFormat.parse("2015-10-11 11:11:16"), categoriesImagePrefix + "sticker_category_banner_image_567262c8839a5.jpg",true,"http://short.example/4RX2WKq",0,0,"all",false,"priority",false));
        } catch (Exception e) {
            // A failure here leaves fewer categories to save at the end of seedDatabase. Stickers
            // are saved before this point and are not affected.
            e.printStackTrace();
        }
        // Returned as built. seedDatabase saves these entries without looking up an existing row.
        return categoryList;
    }

    /**
     * Builds 34 characters, one for each sticker in createStickers, each referenced by exactly one
     * sticker. Each entry repeats its server id in the first two arguments and gives a gender
     * string of male, female or all. It also carries floats and ints that are passed through
     * unchanged. seedDatabase matches on getStickerCharacterId when saving a character, and on the
     * serverId column when resolving a sticker's character field.
     */
    public static List<StickerCharacter> createCharacters() {
        // Filled in source order. seedDatabase saves characters first, so these rows exist before
        // any sticker looks them up.
        List<StickerCharacter> characterList = new ArrayList<>();
        // A single try covers every add, so one bad timestamp truncates the character list at that
        // entry.
        try {

            // Characters 1170 to 1177 pair in order with stickers 1948 to 1955. Sticker 1948 maps
            // to 1170 and sticker 1955 to 1177. Their genders alternate female and male, as do the
            // stickers'.
            characterList.add(new StickerCharacter((long) 1170,(long) 1170,"sticker_character_567262ca0a968",null,"sticker_character_567262ca0a968",false,false,"female",(float)286.00,(float)311.00,(float)96.00,(int)32,(int)431,(int)564,(int)584,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 09:40:38"),false, false,null,null,286,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1171,(long) 1171,"sticker_character_567262ce0d9d7",null,"sticker_character_567262ce0d9d7",false,false,"male",(float)424.00,(float)307.00,(float)95.00,(int)39,(int)442,(int)569,(int)592,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 09:40:39"),false, false,null,null,296,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1172,(long) 1172,"sticker_character_567262d182fb9",null,"sticker_character_567262d182fb9",false,false,"female",(float)241.00,(float)297.00,(float)82.00,(int)115,(int)461,(int)380,(int)588,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 09:40:39"),false, false,null,null,286,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1173,(long) 1173,"sticker_character_567262d53d192",null,"sticker_character_567262d53d192",false,false,"male",(float)167.00,(float)401.00,(float)105.00,(int)287,(int)143,(int)578,(int)577,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 09:40:39"),false, false,null,null,247,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1174,(long) 1174,"sticker_character_567262d954c35",null,"sticker_character_567262d954c35",false,false,"female",(float)289.00,(float)274.00,(float)95.00,(int)35,(int)434,(int)575,(int)586,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 09:40:39"),false, false,null,null,257,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1175,(long) 1175,"sticker_character_567262dc9e1e9",null,"sticker_character_567262dc9e1e9",false,false,"male",(float)283.00,(float)285.00,(float)99.00,(int)49,(int)432,(int)555,(int)587,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 09:40:39"),false, false,null,null,286,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1176,(long) 1176,"sticker_character_567262e0bf424",null,"sticker_character_567262e0bf424",false,false,"female",(float)206.00,(float)290.00,(float)101.00,(int)31,(int)444,(int)576,(int)579,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 09:40:39"),false, false,null,null,286,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1177,(long) 1177,"sticker_character_567262e428068",null,"sticker_character_567262e428068",false,false,"male",(float)243.00,(float)283.00,(float)98.00,(int)29,(int)421,(int)570,(int)585,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 09:40:39"),false, false,null,null,281,(long)7,null,null,null,null));
            // Character 1140 pairs with sticker 1907. The next entry, 1141, is one of the two
            // characters marked all, and pairs with sticker 1908.
            characterList.add(new StickerCharacter((long) 1140,(long) 1140,"sticker_character_56697efe8d2c0",null,"sticker_character_56697efe8d2c0",false,false,"male",(float)221.21,(float)261.22,(float)97.00,(int)173,(int)353,(int)579,(int)583,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:31:03"),false, false,null,null,256,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1141,(long) 1141,"sticker_character_56697f082299c",null,"sticker_character_56697f082299c",false,false,"all",(float)218.10,(float)324.10,(float)113.00,(int)261,(int)321,(int)590,(int)592,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:31:04"),false, false,null,null,300,(long)7,null,null,null,null));
            // Characters 1164 to 1169 pair in order with stickers 1942 to 1947.
            characterList.add(new StickerCharacter((long) 1164,(long) 1164,"sticker_character_56725c855ae4f",null,"sticker_character_56725c855ae4f",false,false,"female",(float)298.42,(float)234.45,(float)90.00,(int)37,(int)375,(int)569,(int)588,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:31:04"),false, false,null,null,230,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1165,(long) 1165,"sticker_character_56725c89ddad0",null,"sticker_character_56725c89ddad0",false,false,"female",(float)298.30,(float)303.32,(float)99.00,(int)38,(int)377,(int)568,(int)568,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:31:04"),false, false,null,null,256,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1166,(long) 1166,"sticker_character_56725c8d542c4",null,"sticker_character_56725c8d542c4",false,false,"female",(float)277.32,(float)309.30,(float)81.00,(int)86,(int)394,(int)507,(int)576,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:31:04"),false, false,null,null,262,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1167,(long) 1167,"sticker_character_56725c90df01f",null,"sticker_character_56725c90df01f",false,false,"male",(float)332.11,(float)244.11,(float)113.00,(int)154,(int)404,(int)540,(int)565,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:31:04"),false, false,null,null,240,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1168,(long) 1168,"sticker_character_56725c94593b8",null,"sticker_character_56725c94593b8",false,false,"female",(float)280.20,(float)269.21,(float)85.00,(int)102,(int)404,(int)486,(int)578,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:31:04"),false, false,null,null,256,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1169,(long) 1169,"sticker_character_56725c97b8a33",null,"sticker_character_56725c97b8a33",false,false,"male",(float)279.20,(float)266.22,(float)90.00,(int)136,(int)442,(int)453,(int)592,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:31:04"),false, false,null,null,251,(long)7,null,null,null,null));
            // Characters 1005, 1006, 1009, 1010, 1015 and 1163 pair with the category 31 stickers.
            // The next entry, 1006, is the other character marked all, and pairs with sticker
            // 1773.
            characterList.add(new StickerCharacter((long) 1005,(long) 1005,"sticker_character_566926190750e",null,"sticker_character_566926190750e",false,false,"male",(float)163.10,(float)326.10,(float)90.00,(int)289,(int)183,(int)493,(int)455,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:34:39"),false, false,null,null,250,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1006,(long) 1006,"sticker_character_5669261d016a2",null,"sticker_character_5669261d016a2",false,false,"all",(float)159.11,(float)401.10,(float)90.00,(int)271,(int)188,(int)548,(int)437,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:34:39"),false, false,null,null,251,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1009,(long) 1009,"sticker_character_566926297b50a",null,"sticker_character_566926297b50a",false,false,"male",(float)101.00,(float)389.00,(float)85.00,(int)279,(int)344,(int)548,(int)454,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:34:39"),false, false,null,null,276,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1010,(long) 1010,"sticker_character_5669262d27159",null,"sticker_character_5669262d27159",false,false,"male",(float)155.00,(float)467.00,(float)99.00,(int)302,(int)175,(int)536,(int)434,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:34:39"),false, false,null,null,272,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1015,(long) 1015,"sticker_character_566926417d541",null,"sticker_character_566926417d541",false,false,"female",(float)381.19,(float)360.22,(float)97.00,(int)128,(int)184,(int)297,(int)431,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:34:39"),false, false,null,null,199,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1163,(long) 1163,"sticker_character_567258abed1b0",null,"sticker_character_567258abed1b0",false,false,"female",(float)197.31,(float)326.32,(float)99.00,(int)113,(int)490,(int)481,(int)590,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:34:39"),false, false,null,null,289,(long)7,null,null,null,null));
            // Characters 1038, 1041, 1045 and 1046 pair in order with the category 34 stickers
            // 1805, 1808, 1812 and 1813.
            characterList.add(new StickerCharacter((long) 1038,(long) 1038,"sticker_character_56693ac51d635",null,"sticker_character_56693ac51d635",false,false,"male",(float)208.21,(float)359.22,(float)103.00,(int)319,(int)116,(int)589,(int)514,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:37:01"),false, false,null,null,267,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1041,(long) 1041,"sticker_character_56693ad68137a",null,"sticker_character_56693ad68137a",false,false,"female",(float)180.21,(float)342.22,(float)90.00,(int)276,(int)86,(int)594,(int)471,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:37:01"),false, false,null,null,276,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1045,(long) 1045,"sticker_character_56693af30e2c4",null,"sticker_character_56693af30e2c4",false,false,"male",(float)292.21,(float)268.22,(float)101.00,(int)63,(int)397,(int)542,(int)584,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:37:01"),false, false,null,null,246,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 1046,(long) 1046,"sticker_character_56693af887ea7",null,"sticker_character_56693af887ea7",false,false,"female",(float)427.32,(float)268.31,(float)96.00,(int)8,(int)222,(int)392,(int)580,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:37:01"),false, false,null,null,238,(long)7,null,null,null,null));
            // Characters 952, 954, 959 and 960 pair in order with the category 26 stickers 1719,
            // 1721, 1726 and 1727.
            characterList.add(new StickerCharacter((long) 952,(long) 952,"sticker_character_56686fc0b4a7e",null,"sticker_character_56686fc0b4a7e",false,false,"male",(float)402.00,(float)300.00,(float)76.00,(int)29,(int)275,(int)329,(int)553,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:37:31"),false, false,null,null,270,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 954,(long) 954,"sticker_character_56686fcd07a98",null,"sticker_character_56686fcd07a98",false,false,"male",(float)163.00,(float)290.00,(float)102.00,(int)266,(int)116,(int)581,(int)549,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:37:31"),false, false,null,null,266,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 959,(long) 959,"sticker_character_56686fee3d42d",null,"sticker_character_56686fee3d42d",false,false,"male",(float)365.00,(float)284.00,(float)54.00,(int)33,(int)416,(int)577,(int)586,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:37:31"),false, false,null,null,256,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 960,(long) 960,"sticker_character_56686ff506483",null,"sticker_character_56686ff506483",false,false,"male",(float)167.00,(float)299.00,(float)93.00,(int)290,(int)138,(int)571,(int)550,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:37:31"),false, false,null,null,261,(long)7,null,null,null,null));
            // Characters 977, 978, 981 and 982 pair with the category 28 stickers. The number 981
            // is also a background id and a text id. seedDatabase queries the character, text and
            // background tables separately, so each table resolves the same number to its own row.
            characterList.add(new StickerCharacter((long) 977,(long) 977,"sticker_character_56687d603cb35",null,"sticker_character_56687d603cb35",false,false,"female",(float)298.21,(float)269.21,(float)108.00,(int)19,(int)290,(int)319,(int)584,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:57:00"),false, false,null,null,259,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 978,(long) 978,"sticker_character_56687d64d512f",null,"sticker_character_56687d64d512f",false,false,"female",(float)218.31,(float)267.35,(float)90.00,(int)270,(int)326,(int)583,(int)588,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:57:00"),false, false,null,null,246,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 981,(long) 981,"sticker_character_56687d71b6e74",null,"sticker_character_56687d71b6e74",false,false,"female",(float)374.21,(float)304.22,(float)95.00,(int)11,(int)368,(int)335,(int)586,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:57:00"),false, false,null,null,286,(long)7,null,null,null,null));
            characterList.add(new StickerCharacter((long) 982,(long) 982,"sticker_character_56687d758dbb5",null,"sticker_character_56687d758dbb5",false,false,"female",(float)126.11,(float)271.10,(float)90.00,(int)183,(int)282,(int)570,(int)573,(float)90.00,null,null,BobbleApp.timestampFormat.parse("2015-12-21 10:57:00"),false, false,null,null,251,(long)7,null,null,null,null));
        } catch (Exception e) {
            // The exception is printed and swallowed. Stickers whose characters were dropped keep
            // server ids in their character fields after seeding.
            e.printStackTrace();
        }
        // Returned as built, possibly partial.
        return characterList;
    }

    /**
     * Builds the 34 stickers. Five long ids near the end of each call line up, in order, with a
     * category, a background, a character, a text and a text style defined in this class, all
     * given as server ids. seedDatabase rewrites the character, text and background ids to local
     * ids before saving, and leaves the category and style ids as written. Most other arguments
     * are literals shared by every entry.
     */
    public static List<Sticker> createStickers() {
        // Filled in source order. seedDatabase saves stickers in this order.
        List<Sticker> stickerList = new ArrayList<>();
        // As in the other builders, one failed parse truncates the list. Because each entry parses
        // two timestamps, either one can end it.
        try {

            // Worked example for sticker 1719: category 26, background 755, character 952, text
            // 792 and text style 196. During seeding, the character field becomes the local id of
            // the stored character whose server id is 952. The text and background fields become
            // the local ids of text 792 and background 755. The values 26 and 196 are saved
            // unchanged.
            stickerList.add(new Sticker((long) 1719, (long) 1719, "normal", "", false, 3, "male", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-09 18:16:30"),BobbleApp.timestampFormat.parse("2015-12-21 11:16:34"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 4, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"ecd1aa\",\"shadeColor\":\"d4ab82\",\"highlightColor\":\"ffe5bd\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/nGbjab4", null, null, null, null, (long) 26, (long) 755, (long) 952, (long) 792, (long) 196, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            // In every entry the gender string equals the one on the character it references. Here
            // it is male, matching character 954.
            stickerList.add(new Sticker((long) 1721, (long) 1721, "normal", "", false, 1, "male", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-09 18:16:30"),BobbleApp.timestampFormat.parse("2015-12-21 11:16:34"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 4, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"ecd1aa\",\"shadeColor\":\"d4ab82\",\"highlightColor\":\"ffe5bd\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/qBr75Nq", null, null, null, null, (long) 26, (long) 757, (long) 954, (long) 794, (long) 198, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1726, (long) 1726, "normal", "", false, 2, "male", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-09 18:16:30"),BobbleApp.timestampFormat.parse("2015-12-21 11:16:34"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 4, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"ecd1aa\",\"shadeColor\":\"d4ab82\",\"highlightColor\":\"ffe5bd\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/4zJbz84", null, null, null, null, (long) 26, (long) 762, (long) 959, (long) 799, (long) 204, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            // Sticker 1727 is the only category 26 sticker whose trailing style id is 400 rather
            // than 196, 198 or 204. Style 400 also uses font 26.
            stickerList.add(new Sticker((long) 1727, (long) 1727, "normal", "", false, 0, "male", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-09 18:16:30"),BobbleApp.timestampFormat.parse("2015-12-21 11:16:34"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 2, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"ecd1a9\",\"shadeColor\":\"d4ab82\",\"highlightColor\":\"ffe5bd\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/4dANzkn", null, null, null, null, (long) 26, (long) 763, (long) 960, (long) 800, (long) 400, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            // Stickers 1744 to 1749 all use the shared background 981, with texts 817 to 822 and
            // text styles 212 to 217. All four of those styles use font 20.
            stickerList.add(new Sticker((long) 1744, (long) 1744, "normal", "", false, 3, "female", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-09 19:14:10"),BobbleApp.timestampFormat.parse("2015-12-21 11:17:26"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 8, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"ffdfbc\",\"shadeColor\":\"fcd09f\",\"highlightColor\":\"fdecda\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/p18x5Gq", null, null, null, null, (long) 28, (long) 981, (long) 977, (long) 817, (long) 212, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1745, (long) 1745, "normal", "", false, 1, "female", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-09 19:14:10"),BobbleApp.timestampFormat.parse("2015-12-21 11:17:26"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 8, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"ffdfbc\",\"shadeColor\":\"fcd09f\",\"highlightColor\":\"fdecda\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/pg1787n", null, null, null, null, (long) 28, (long) 981, (long) 978, (long) 818, (long) 214, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            // Sticker 1748 gives 981 as both its background and its character. The two values
            // resolve to different local ids, because the background and character lookups run
            // against different tables.
            stickerList.add(new Sticker((long) 1748, (long) 1748, "normal", "", false, 2, "female", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-09 19:14:10"),BobbleApp.timestampFormat.parse("2015-12-21 11:17:26"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 8, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"ffdfbc\",\"shadeColor\":\"fcd09f\",\"highlightColor\":\"fdecda\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/pQlza7q", null, null, null, null, (long) 28, (long) 981, (long) 981, (long) 821, (long) 216, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1749, (long) 1749, "normal", "", false, 0, "female", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-09 19:14:10"),BobbleApp.timestampFormat.parse("2015-12-21 11:17:26"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 8, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"ffdfbc\",\"shadeColor\":\"fcd09f\",\"highlightColor\":\"fdecda\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/qj7QExp", null, null, null, null, (long) 28, (long) 981, (long) 982, (long) 822, (long) 217, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            // Stickers 1772 to 1777 share text style 391, while each has its own background,
            // character and text. Styles are not looked up during seeding, so 391 is saved as
            // written on all four.
            stickerList.add(new Sticker((long) 1772, (long) 1772, "normal", "", false, 1, "male", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-10 07:14:15"),BobbleApp.timestampFormat.parse("2015-12-21 11:18:32"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 3, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"fcf4f4\",\"shadeColor\":\"f0e7e7\",\"highlightColor\":\"fff5f5\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/pYroJZ4", null, null, null, null, (long) 31, (long) 808, (long) 1005, (long) 845, (long) 391, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1773, (long) 1773, "normal", "", false, 3, "all", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-10 07:14:15"),BobbleApp.timestampFormat.parse("2015-12-21 11:18:32"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 7, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"fcf4f4\",\"shadeColor\":\"f0e7e7\",\"highlightColor\":\"fff5f5\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/ne5Yyzn", null, null, null, null, (long) 31, (long) 809, (long) 1006, (long) 846, (long) 391, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1776, (long) 1776, "normal", "", false, 2, "male", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-10 07:14:16"),BobbleApp.timestampFormat.parse("2015-12-21 11:18:32"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 2, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"fcf4f4\",\"shadeColor\":\"f0e7e7\",\"highlightColor\":\"fff5f5\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/4RX2JYq", null, null, null, null, (long) 31, (long) 812, (long) 1009, (long) 849, (long) 391, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1777, (long) 1777, "normal", "", false, 5, "male", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-10 07:14:16"),BobbleApp.timestampFormat.parse("2015-12-21 11:18:32"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 4, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"fcf4f4\",\"shadeColor\":\"f0e7e7\",\"highlightColor\":\"fff5f5\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/40Bb9Aq", null, null, null, null, (long) 31, (long) 813, (long) 1010, (long) 850, (long) 391, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            // Sticker 1782 uses style 393, and sticker 1941 below uses 395. The two styles differ
            // in font, 34 and 31.
            stickerList.add(new Sticker((long) 1782, (long) 1782, "normal", "", false, 4, "female", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-10 07:14:16"),BobbleApp.timestampFormat.parse("2015-12-21 11:18:32"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 7, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"fcf4f4\",\"shadeColor\":\"f0e7e7\",\"highlightColor\":\"fff5f5\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/p18x98q", null, null, null, null, (long) 31, (long) 818, (long) 1015, (long) 855, (long) 393, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            // Sticker 1941 belongs to category 31 and uses background 966, character 1163 and text
            // 1003.
            stickerList.add(new Sticker((long) 1941, (long) 1941, "normal", "", false, 0, "female", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-17 06:39:42"),BobbleApp.timestampFormat.parse("2015-12-21 11:18:32"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 7, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"fcf4f4\",\"shadeColor\":\"f0e7e7\",\"highlightColor\":\"fff5f5\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/40BbJYq", null, null, null, null, (long) 31, (long) 966, (long) 1163, (long) 1003, (long) 395, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            // Stickers 1805 and 1813 are the only entries whose JSON array lists text before
            // character. Every other entry lists background, character, text, face.
            stickerList.add(new Sticker((long) 1805, (long) 1805, "normal", "", false, 3, "male", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-10 08:42:36"),BobbleApp.timestampFormat.parse("2015-12-21 11:19:15"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 4, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"ffe2c0\",\"shadeColor\":\"ffd590\",\"highlightColor\":\"fff2e0\"}}", "[\"background\",\"text\",\"character\",\"face\"]", "http://short.example/40BbYAq", null, null, null, null, (long) 34, (long) 981, (long) 1038, (long) 878, (long) 396, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1808, (long) 1808, "normal", "", false, 2, "female", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-10 08:42:36"),BobbleApp.timestampFormat.parse("2015-12-21 11:19:15"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 5, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"ffe2c0\",\"shadeColor\":\"ffd590\",\"highlightColor\":\"fff2e0\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/p18xY8q", null, null, null, null, (long) 34, (long) 981, (long) 1041, (long) 881, (long) 396, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            // Sticker 1812 is the only category 34 sticker with style 398 and with its own set of
            // filter colours. The other three use style 396.
            stickerList.add(new Sticker((long) 1812, (long) 1812, "normal", "", false, 0, "male", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-10 08:42:36"),BobbleApp.timestampFormat.parse("2015-12-21 11:19:15"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 4, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"fede9f\",\"shadeColor\":\"f7c37f\",\"highlightColor\":\"ffebc3\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/pg17zan", null, null, null, null, (long) 34, (long) 981, (long) 1045, (long) 885, (long) 398, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1813, (long) 1813, "normal", "", false, 1, "female", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-10 08:42:36"),BobbleApp.timestampFormat.parse("2015-12-21 11:19:15"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 5, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"ffe2c0\",\"shadeColor\":\"ffd590\",\"highlightColor\":\"fff2e0\"}}", "[\"background\",\"text\",\"character\",\"face\"]", "http://short.example/pQlzvBq", null, null, null, null, (long) 34, (long) 981, (long) 1046, (long) 886, (long) 396, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            // Category 44 stickers all use background 981 and one of styles 385, 387 or 389, each
            // tied to font 39.
            stickerList.add(new Sticker((long) 1907, (long) 1907, "normal", "", false, 1, "male", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-10 13:33:05"),BobbleApp.timestampFormat.parse("2015-12-21 11:24:39"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 1, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"fae5c8\",\"shadeColor\":\"edcb9a\",\"highlightColor\":\"fcf1e2\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/nwg2MGn", null, null, null, null, (long) 44, (long) 981, (long) 1140, (long) 980, (long) 385, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            // Sticker 1908 uses character 1141, which is marked all, and text 981. The text and
            // the background share the number 981 but are resolved in their own tables.
            stickerList.add(new Sticker((long) 1908, (long) 1908, "normal", "", false, 0, "all", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-10 13:33:05"),BobbleApp.timestampFormat.parse("2015-12-21 11:24:39"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 1, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"fae5c8\",\"shadeColor\":\"edcb9a\",\"highlightColor\":\"fcf1e2\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/nZ6mERn", null, null, null, null, (long) 44, (long) 981, (long) 1141, (long) 981, (long) 385, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1942, (long) 1942, "normal", "", false, 2, "female", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-17 06:56:26"),BobbleApp.timestampFormat.parse("2015-12-21 11:24:39"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 5, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"fae5c8\",\"shadeColor\":\"edcb9a\",\"highlightColor\":\"fcf1e2\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/4kgABW4", null, null, null, null, (long) 44, (long) 981, (long) 1164, (long) 1004, (long) 387, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1943, (long) 1943, "normal", "", false, 4, "female", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-17 06:56:26"),BobbleApp.timestampFormat.parse("2015-12-21 11:24:39"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 5, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"fae5c8\",\"shadeColor\":\"edcb9a\",\"highlightColor\":\"fcf1e2\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/p18xJEq", null, null, null, null, (long) 44, (long) 981, (long) 1165, (long) 1005, (long) 387, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1944, (long) 1944, "normal", "", false, 3, "female", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-17 06:56:26"),BobbleApp.timestampFormat.parse("2015-12-21 11:24:39"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 5, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"fae5c8\",\"shadeColor\":\"edcb9a\",\"highlightColor\":\"fcf1e2\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/q7E5JO4", null, null, null, null, (long) 44, (long) 981, (long) 1166, (long) 1006, (long) 387, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1945, (long) 1945, "normal", "", false, 5, "male", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-17 06:56:26"),BobbleApp.timestampFormat.parse("2015-12-21 11:24:39"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 1, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"fae5c8\",\"shadeColor\":\"edcb9a\",\"highlightColor\":\"fcf1e2\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/pg17DDn", null, null, null, null, (long) 44, (long) 981, (long) 1167, (long) 1007, (long) 385, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1946, (long) 1946, "normal", "", false, 6, "female", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-17 06:56:26"),BobbleApp.timestampFormat.parse("2015-12-21 11:24:39"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 5, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"fae5c8\",\"shadeColor\":\"edcb9a\",\"highlightColor\":\"fcf1e2\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/qye81Pq", null, null, null, null, (long) 44, (long) 981, (long) 1168, (long) 1008, (long) 389, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1947, (long) 1947, "normal", "", false, 7, "male", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-17 06:56:26"),BobbleApp.timestampFormat.parse("2015-12-21 11:24:39"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 1, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"fae5c8\",\"shadeColor\":\"edcb9a\",\"highlightColor\":\"fcf1e2\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/pQlz2wq", null, null, null, null, (long) 44, (long) 981, (long) 1169, (long) 1009, (long) 385, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            // Category 59 stickers alternate female and male. The female ones use style 383 and
            // the male ones 384, and both styles use font 23.
            stickerList.add(new Sticker((long) 1948, (long) 1948, "normal", "", false, 7, "female", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-17 07:23:18"),BobbleApp.timestampFormat.parse("2015-12-21 11:25:33"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 7, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"f5e0c2\",\"shadeColor\":\"f5e0c2\",\"highlightColor\":\"f5e0c2\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/4ADL7ep", null, null, null, null, (long) 59, (long) 981, (long) 1170, (long) 1010, (long) 383, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1949, (long) 1949, "normal", "", false, 1, "male", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-17 07:23:18"),BobbleApp.timestampFormat.parse("2015-12-21 11:25:33"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 3, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"f5e0c2\",\"shadeColor\":\"f5e0c2\",\"highlightColor\":\"f5e0c2\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/qj7Q6Gp", null, null, null, null, (long) 59, (long) 981, (long) 1171, (long) 1011, (long) 384, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1950, (long) 1950, "normal", "", false, 0, "female", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-17 07:23:18"),BobbleApp.timestampFormat.parse("2015-12-21 11:25:33"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 6, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"f5e0c2\",\"shadeColor\":\"f5e0c2\",\"highlightColor\":\"f5e0c2\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/nlyjOQq", null, null, null, null, (long) 59, (long) 981, (long) 1172, (long) 1012, (long) 383, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1951, (long) 1951, "normal", "", false, 2, "male", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-17 07:23:18"),BobbleApp.timestampFormat.parse("2015-12-21 11:25:33"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 1, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"f5e0c2\",\"shadeColor\":\"f5e0c2\",\"highlightColor\":\"f5e0c2\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/nwg2aGn", null, null, null, null, (long) 59, (long) 981, (long) 1173, (long) 1013, (long) 384, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1952, (long) 1952, "normal", "", false, 3, "female", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-17 07:23:18"),BobbleApp.timestampFormat.parse("2015-12-21 11:25:33"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 6, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"f5e0c2\",\"shadeColor\":\"f5e0c2\",\"highlightColor\":\"f5e0c2\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/nZ6maRn", null, null, null, null, (long) 59, (long) 981, (long) 1174, (long) 1014, (long) 383, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1953, (long) 1953, "normal", "", false, 4, "male", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-17 07:23:18"),BobbleApp.timestampFormat.parse("2015-12-21 11:25:33"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 3, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"f5e0c2\",\"shadeColor\":\"f5e0c2\",\"highlightColor\":\"f5e0c2\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/4DryQyq", null, null, null, null, (long) 59, (long) 981, (long) 1175, (long) 1015, (long) 384, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1954, (long) 1954, "normal", "", false, 5, "female", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-17 07:23:18"),BobbleApp.timestampFormat.parse("2015-12-21 11:25:33"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 6, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"f5e0c2\",\"shadeColor\":\"f5e0c2\",\"highlightColor\":\"f5e0c2\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/4KPDK5n", null, null, null, null, (long) 59, (long) 981, (long) 1176, (long) 1016, (long) 383, null, null, null, "",  (long) 12, true, (long) 0, null, null));
            stickerList.add(new Sticker((long) 1955, (long) 1955, "normal", "", false, 6, "male", false, 2, 1, "#40000000", 2, "solid", "#FFFFFF",null,null,BobbleApp.timestampFormat.parse("2015-12-17 07:23:18"),BobbleApp.timestampFormat.parse("2015-12-21 11:25:33"), false, true, true, true, null, null, "sent", null, null, "https://assets.cdn.example/watermark/sticker_branding.png", (long) 3, "{\"bobbleType\":\"old\",\"filterProperties\":{\"mainColor\":\"f5e0c2\",\"shadeColor\":\"f5e0c2\",\"highlightColor\":\"f5e0c2\"}}", "[\"background\",\"character\",\"text\",\"face\"]", "http://short.example/nGbjl34", null, null, null, null, (long) 59, (long) 981, (long) 1177, (long) 1017, (long) 384, null, null, null, "",  (long) 12, true, (long) 0, null, null));
        } catch (Exception e) {
            // The exception is swallowed, so seedDatabase saves only the stickers built before the
            // failure.
            e.printStackTrace();
        }
        // Returned as built, with the reference fields still holding server ids.
        return stickerList;
    }

    /**
     * Builds the 34 sticker texts that are saved through StickerTextRepository, one for each
     * sticker. Each entry repeats its server id in the first two arguments and its name in two
     * string fields. seedDatabase matches on getServerId, both when saving a text and when
     * resolving a sticker's text field.
     */
    public static List<ThemeCacheEntry> createTexts() {
        // Filled in source order. Texts are saved second, after characters and before backgrounds.
        List<ThemeCacheEntry> textList = new ArrayList<>();
        // As in the other builders, a single try means one bad timestamp truncates the list at
        // that entry.
        try {

            // Texts 1010 to 1017 pair in order with stickers 1948 to 1955.
            textList.add(new ThemeCacheEntry((long) 1010, (long) 1010, "sticker_text_567262cb677b3", null, "sticker_text_567262cb677b3", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:24:23"), false));
            textList.add(new ThemeCacheEntry((long) 1011, (long) 1011, "sticker_text_567262cf66bbd", null, "sticker_text_567262cf66bbd", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:24:23"), false));
            textList.add(new ThemeCacheEntry((long) 1012, (long) 1012, "sticker_text_567262d2a1366", null, "sticker_text_567262d2a1366", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:24:23"), false));
            textList.add(new ThemeCacheEntry((long) 1013, (long) 1013, "sticker_text_567262d6b0594", null, "sticker_text_567262d6b0594", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:24:23"), false));
            textList.add(new ThemeCacheEntry((long) 1014, (long) 1014, "sticker_text_567262da6a1c9", null, "sticker_text_567262da6a1c9", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:24:23"), false));
            textList.add(new ThemeCacheEntry((long) 1015, (long) 1015, "sticker_text_567262de383b5", null, "sticker_text_567262de383b5", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:24:23"), false));
            textList.add(new ThemeCacheEntry((long) 1016, (long) 1016, "sticker_text_567262e1dd703", null, "sticker_text_567262e1dd703", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:24:23"), false));
            textList.add(new ThemeCacheEntry((long) 1017, (long) 1017, "sticker_text_567262e547b56", null, "sticker_text_567262e547b56", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:24:23"), false));
            // Text 980 pairs with sticker 1907 and text 981 with sticker 1908. Texts 1004 to 1009
            // that follow pair with stickers 1942 to 1947.
            textList.add(new ThemeCacheEntry((long) 980, (long) 980, "sticker_text_56697f01c4932", null, "sticker_text_56697f01c4932", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:24:44"), false));
            textList.add(new ThemeCacheEntry((long) 981, (long) 981, "sticker_text_56697f0c0cd54", null, "sticker_text_56697f0c0cd54", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:24:44"), false));
            textList.add(new ThemeCacheEntry((long) 1004, (long) 1004, "sticker_text_56725c86c36bd", null, "sticker_text_56725c86c36bd", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:24:44"), false));
            textList.add(new ThemeCacheEntry((long) 1005, (long) 1005, "sticker_text_56725c8b0cb71", null, "sticker_text_56725c8b0cb71", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:24:44"), false));
            textList.add(new ThemeCacheEntry((long) 1006, (long) 1006, "sticker_text_56725c8e57bc7", null, "sticker_text_56725c8e57bc7", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:24:44"), false));
            textList.add(new ThemeCacheEntry((long) 1007, (long) 1007, "sticker_text_56725c920d9b2", null, "sticker_text_56725c920d9b2", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:24:44"), false));
            textList.add(new ThemeCacheEntry((long) 1008, (long) 1008, "sticker_text_56725c954a578", null, "sticker_text_56725c954a578", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:24:44"), false));
            textList.add(new ThemeCacheEntry((long) 1009, (long) 1009, "sticker_text_56725c98d240e", null, "sticker_text_56725c98d240e", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:24:44"), false));
            // Texts 845, 846, 849, 850, 855 and 1003 pair in order with the category 31 stickers
            // 1772, 1773, 1776, 1777, 1782 and 1941.
            textList.add(new ThemeCacheEntry((long) 845, (long) 845, "sticker_text_5669261a48d43", null, "sticker_text_5669261a48d43", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:25:59"), false));
            textList.add(new ThemeCacheEntry((long) 846, (long) 846, "sticker_text_5669261e56a23", null, "sticker_text_5669261e56a23", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:25:59"), false));
            textList.add(new ThemeCacheEntry((long) 849, (long) 849, "sticker_text_5669262ae304d", null, "sticker_text_5669262ae304d", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:25:59"), false));
            textList.add(new ThemeCacheEntry((long) 850, (long) 850, "sticker_text_5669262e67013", null, "sticker_text_5669262e67013", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:25:59"), false));
            textList.add(new ThemeCacheEntry((long) 855, (long) 855, "sticker_text_56692642bcff3", null, "sticker_text_56692642bcff3", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:25:59"), false));
            textList.add(new ThemeCacheEntry((long) 1003, (long) 1003, "sticker_text_567258ad0a1b6", null, "sticker_text_567258ad0a1b6", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:25:59"), false));
            // Texts 792, 794, 799 and 800 pair with the category 26 stickers 1719, 1721, 1726 and
            // 1727.
            textList.add(new ThemeCacheEntry((long) 792, (long) 792, "sticker_text_56686fc2ede78", null, "sticker_text_56686fc2ede78", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:26:37"), false));
            textList.add(new ThemeCacheEntry((long) 794, (long) 794, "sticker_text_56686fcf54811", null, "sticker_text_56686fcf54811", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:26:37"), false));
            textList.add(new ThemeCacheEntry((long) 799, (long) 799, "sticker_text_56686ff09e7a9", null, "sticker_text_56686ff09e7a9", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:26:37"), false));
            textList.add(new ThemeCacheEntry((long) 800, (long) 800, "sticker_text_56686ff75b7f7", null, "sticker_text_56686ff75b7f7", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:26:37"), false));
            // Texts 817, 818, 821 and 822 pair with the category 28 stickers 1744, 1745, 1748 and
            // 1749.
            textList.add(new ThemeCacheEntry((long) 817, (long) 817, "sticker_text_56687d6239e79", null, "sticker_text_56687d6239e79", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:27:29"), false));
            textList.add(new ThemeCacheEntry((long) 818, (long) 818, "sticker_text_56687d6706258", null, "sticker_text_56687d6706258", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:27:29"), false));
            textList.add(new ThemeCacheEntry((long) 821, (long) 821, "sticker_text_56687d7329f4a", null, "sticker_text_56687d7329f4a", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:27:29"), false));
            textList.add(new ThemeCacheEntry((long) 822, (long) 822, "sticker_text_56687d76e4e85", null, "sticker_text_56687d76e4e85", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:27:29"), false));
            // Texts 878, 881, 885 and 886 pair with the category 34 stickers 1805, 1808, 1812 and
            // 1813.
            textList.add(new ThemeCacheEntry((long) 878, (long) 878, "sticker_text_56693ac70edbf", null, "sticker_text_56693ac70edbf", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:27:49"), false));
            textList.add(new ThemeCacheEntry((long) 881, (long) 881, "sticker_text_56693ad9cd5a0", null, "sticker_text_56693ad9cd5a0", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:27:49"), false));
            textList.add(new ThemeCacheEntry((long) 885, (long) 885, "sticker_text_56693af4d721a", null, "sticker_text_56693af4d721a", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:27:49"), false));
            textList.add(new ThemeCacheEntry((long) 886, (long) 886, "sticker_text_56693afa464dd", null, "sticker_text_56693afa464dd", false, null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:27:49"), false));
        } catch (Exception e) {
            // The exception is swallowed. A sticker whose text was dropped keeps its server id in
            // the text field after seeding.
            e.printStackTrace();
        }
        // Returned as built, possibly partial.
        return textList;
    }

    /**
     * Builds the 18 text styles, every one of which is referenced by some sticker. The first
     * argument is the id stickers use. The last argument matches a font from createFonts: 26 for
     * styles 196, 198, 204 and 400; 20 for 212 to 217; 34 for 391 and 393; 31 for 395; 37 for 396
     * and 398; 39 for 385, 387 and 389; and 23 for 383 and 384.
     */
    public static List<TextStyleEntity> createTextStyles() {
        // Filled in source order and saved in that order without any existing-row lookup.
        List<TextStyleEntity> textStyles = new ArrayList<>();
        // A single try again, so a parse failure leaves only the styles built before it.
        try {

            // Styles 196, 198 and 204 share every value except the id and the colour in the third
            // argument. They belong to the category 26 stickers.
            textStyles.add(new TextStyleEntity((long) 196, 350, "#1b2c49", false, false, false, 1, 1, 1, "#000000", "#000000", "#000000", false, 1, 1, "#000000", 1, "solid", null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:26:37"), false, (float) 1, (float) 0, (long) 26));
            textStyles.add(new TextStyleEntity((long) 198, 350, "#aa4247", false, false, false, 1, 1, 1, "#000000", "#000000", "#000000", false, 1, 1, "#000000", 1, "solid", null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:26:37"), false, (float) 1, (float) 0, (long) 26));
            textStyles.add(new TextStyleEntity((long) 204, 350, "#d74550", false, false, false, 1, 1, 1, "#000000", "#000000", "#000000", false, 1, 1, "#000000", 1, "solid", null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:26:37"), false, (float) 1, (float) 0, (long) 26));
            // Styles 212 to 217 differ from the first group in three places: the first boolean is
            // true, the int after the three booleans is 7, and the first of the three trailing
            // colours is light rather than #000000. They all use font 20.
            textStyles.add(new TextStyleEntity((long) 212, 350, "#427fa4", true, false, false, 7, 1, 1, "#fbf2a6", "#000000", "#000000", false, 1, 1, "#000000", 1, "solid", null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:27:29"), false, (float) 1, (float) 0, (long) 20));
            textStyles.add(new TextStyleEntity((long) 214, 350, "#e62f2f", true, false, false, 7, 1, 1, "#fbf2a6", "#000000", "#000000", false, 1, 1, "#000000", 1, "solid", null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:27:29"), false, (float) 1, (float) 0, (long) 20));
            textStyles.add(new TextStyleEntity((long) 216, 350, "#51c290", true, false, false, 7, 1, 1, "#fdf29f", "#000000", "#000000", false, 1, 1, "#000000", 1, "solid", null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:27:29"), false, (float) 1, (float) 0, (long) 20));
            textStyles.add(new TextStyleEntity((long) 217, 350, "#e17b24", true, false, false, 7, 1, 1, "#fdf29f", "#000000", "#000000", false, 1, 1, "#000000", 1, "solid", null, null, BobbleApp.timestampFormat.parse("2015-12-17 07:27:29"), false, (float) 1, (float) 0, (long) 20));
            // Style 400 is used only by sticker 1727.
            textStyles.add(new TextStyleEntity((long) 400, 350, "#56988f", false, false, false, 1, 1, 1, "#000000", "#000000", "#000000", false, 1, 1, "#000000", 1, "solid", null, null, BobbleApp.timestampFormat.parse("2015-12-21 11:16:34"), false, (float) 1, (float) 0, (long) 26));
            textStyles.add(new TextStyleEntity((long) 391, 350, "#d56868", false, false, false, 1, 1, 1, "#000000", "#000000", "#000000", false, 1, 1, "#000000", 1, "solid", null, null, BobbleApp.timestampFormat.parse("2015-12-21 11:18:32"), false, (float) 1, (float) 0, (long) 34));
            textStyles.add(new TextStyleEntity((long) 393, 350, "#a186be", false, false, false, 1, 1, 1, "#000000", "#000000", "#000000", false, 1, 1, "#000000", 1, "solid", null, null, BobbleApp.timestampFormat.parse("2015-12-21 11:18:32"), false, (float) 1, (float) 0, (long) 34));
            // Style 395 has the same colour as 393 but uses font 31 instead of 34.
            textStyles.add(new TextStyleEntity((long) 395, 350, "#a186be", false, false, false, 1, 1, 1, "#000000", "#000000", "#000000", false, 1, 1, "#000000", 1, "solid", null, null, BobbleApp.timestampFormat.parse("2015-12-21 11:18:32"), false, (float) 1, (float) 0, (long) 31));
            textStyles.add(new TextStyleEntity((long) 396, 350, "#ffe23f", true, false, false, 8, 1, 1, "#d97d32", "#000000", "#000000", false, 1, 1, "#000000", 1, "solid", null, null, BobbleApp.timestampFormat.parse("2015-12-21 11:19:15"), false, (float) 1, (float) 0, (long) 37));
            // Style 398 is the only entry with the second boolean true and the second int set to
            // 5. Sticker 1812 is its only user.
            textStyles.add(new TextStyleEntity((long) 398, 350, "#ffe23f", true, true, false, 8, 5, 1, "#d97d32", "#000000", "#000000", false, 1, 1, "#000000", 1, "solid", null, null, BobbleApp.timestampFormat.parse("2015-12-21 11:19:15"), false, (float) 1, (float) 0, (long) 37));
            textStyles.add(new TextStyleEntity((long) 385, 350, "#f8c51e", true, false, false, 8, 1, 1, "#000000", "#000000", "#000000", false, 1, 1, "#000000", 1, "solid", null, null, BobbleApp.timestampFormat.parse("2015-12-21 11:24:39"), false, (float) 1, (float) 0, (long) 39));
            textStyles.add(new TextStyleEntity((long) 387, 350, "#f59d1e", true, false, false, 8, 1, 1, "#000000", "#000000", "#000000", false, 1, 1, "#000000", 1, "solid", null, null, BobbleApp.timestampFormat.parse("2015-12-21 11:24:39"), false, (float) 1, (float) 0, (long) 39));
            textStyles.add(new TextStyleEntity((long) 389, 350, "#4fcdfe", true, false, false, 8, 1, 1, "#000000", "#000000", "#000000", false, 1, 1, "#000000", 1, "solid", null, null, BobbleApp.timestampFormat.parse("2015-12-21 11:24:39"), false, (float) 1, (float) 0, (long) 39));
            // Styles 383 and 384 differ from the rest in the int just before "solid", which is 4
            // instead of 1. They alternate across the category 59 stickers.
            textStyles.add(new TextStyleEntity((long) 383, 350, "#bd5459", true, false, false, 7, 1, 1, "#000000", "#000000", "#000000", false, 1, 1, "#000000", 4, "solid", null, null, BobbleApp.timestampFormat.parse("2015-12-21 11:25:33"), false, (float) 1, (float) 0, (long) 23));
            textStyles.add(new TextStyleEntity((long) 384, 350, "#75aacf", true, false, false, 7, 1, 1, "#000000", "#000000", "#000000", false, 1, 1, "#000000", 4, "solid", null, null, BobbleApp.timestampFormat.parse("2015-12-21 11:25:33"), false, (float) 1, (float) 0, (long) 23));
        } catch (Exception e) {
            // The exception is printed and swallowed, so fewer styles are saved.
            e.printStackTrace();
        }
        // Returned as built. Their font ids are plain numbers that seedDatabase never checks
        // against the font table.
        return textStyles;
    }

    /**
     * Writes all seed data in a fixed order. Characters, texts and backgrounds are saved first
     * because the sticker loop resolves its references against rows already stored. Text styles
     * and fonts follow, then stickers, then categories. For characters, texts, backgrounds and
     * stickers, an already stored row with the same server id lends its local id to the new
     * entity, so the repository save receives an entity carrying that row's id.
     */
    public static void seedDatabase(Context mContext) {

//      SEEDS ORDER SIGNIFICANT

        List<StickerCharacter> characterList = createCharacters();
        // For each character, stored rows are queried by the value of getStickerCharacterId. When
        // several rows match, the first row's id is taken.
        for (StickerCharacter character : characterList) {
            // This query runs before the save below, so it sees only rows from earlier seeding
            // runs or other sources, never this run's copy of the same character.
            List<StickerCharacter> matchingCharacters = StickerCharacterRepository.getCharacterDao().queryBuilder()
                    .where(StickerCharacterDao.Properties.serverId.eq(character.getStickerCharacterId())).list();
            // A null result and an empty result are both treated as no match. In that case the
            // entity keeps the id it was built with.
            if (matchingCharacters != null && matchingCharacters.size() != 0) {
                // Copies the stored row's local id onto the new entity, so the save carries that
                // id rather than whatever the constructor set.
                character.setId(matchingCharacters.get(0).getId());
            }
            // Saved whether or not a match was found. What happens to an entity whose id matches
            // an existing row is decided inside saveCharacter.
            StickerCharacterRepository.saveCharacter(character);
        }

        // Texts come second. Their rows must exist before the sticker loop resolves text server
        // ids.
        List<ThemeCacheEntry> textList = createTexts();
        for (ThemeCacheEntry text : textList) {
            // Texts are matched on getServerId against the ServerId column. The sticker loop uses
            // the same column later to resolve its text field.
            List<ThemeCacheEntry> matchingTexts = StickerTextRepository.getStickerTextDao().queryBuilder().where(StickerTextDao.Properties.ServerId.eq(text.getServerId())).list();
            // Null or empty means no stored text; the entity is then saved with the id it was
            // built with.
            if (matchingTexts != null && matchingTexts.size() != 0) {
                // Carries the existing row's id onto the new entity. Only the first match is used.
                text.setId(matchingTexts.get(0).getId());
            }
            // Saved in every case, whether or not a match was found.
            StickerTextRepository.saveStickerText(text);
        }

        // Backgrounds come third and must be stored before stickers resolve their background
        // fields.
        List<SyncRecord> backgroundList = createBackgrounds();
        for (SyncRecord background : backgroundList) {
            // Matched on getServerId against the ServerId column. For background 981 this finds
            // the single row later shared by 24 stickers.
            List<SyncRecord> matchingBackgrounds = StickerBackgroundRepository.getBackgroundDao().queryBuilder().where(StickerBackgroundDao.Properties.ServerId.eq(background.getServerId())).list();
            // An empty or null result leaves the record id unchanged.
            if (matchingBackgrounds != null && matchingBackgrounds.size() != 0) {
                // Backgrounds keep their local id through getRecordId and setRecordId rather than
                // getId and setId, so this loop cannot simply copy the character or text loop.
                background.setRecordId(matchingBackgrounds.get(0).getRecordId());
            }
            // Saved after the optional id copy, whether or not a match was found.
            StickerBackgroundRepository.saveBackground(background);
        }

        // Text styles are saved as built, with no existing-row lookup. Any handling of a style
        // already stored takes place inside saveTextStyle.
        List<TextStyleEntity> textStyleList = createTextStyles();
        for (TextStyleEntity textStyle : textStyleList) {
            // Each style keeps its font id as a plain number. Fonts are saved just after this, so
            // nothing here requires the font row to exist first.
            StyleManager.saveTextStyle(textStyle);
        }

        // Fonts are also saved without lookups. Each entity goes to saveFont exactly as
        // createFonts built it.
        List<Font2> fontList = createFonts();
        for (Font2 font : fontList) {
            // Only seven fonts are saved, and every style above refers to one of them.
            FontRepository.saveFont(font);
        }

        // Each sticker's character, text and background fields hold server ids when built, and
        // each is replaced by the local id of the matching stored row. Example: sticker 1945 has
        // character 1167, text 1007 and background 981. If the stored character with server id
        // 1167 has local id 42, the character field becomes 42 before saving. The text and
        // background fields change in the same way.
        List<Sticker> stickerList = createStickers();
        for (Sticker sticker : stickerList) {
            // getCharacterId is read before setCharacterId overwrites it, so the lookup must come
            // first. Running it after the overwrite would search the serverId column for a local
            // id.
            List<StickerCharacter> matchingCharacters = StickerCharacterRepository.getCharacterDao().queryBuilder()
                    .where(StickerCharacterDao.Properties.serverId.eq(sticker.getCharacterId())).list();
            // With no stored character for this server id, for example because createCharacters
            // stopped early on a parse failure, the field keeps the server id.
            if (matchingCharacters != null && matchingCharacters.size() != 0) {
                // From here on the field holds a local id, not the server id it was built with.
                sticker.setCharacterId(matchingCharacters.get(0).getId());
            }
            // Same pattern for the text: query the ServerId column with the text field's server
            // id, then replace it with the first match's local id.
            List<ThemeCacheEntry> matchingTexts = StickerTextRepository.getStickerTextDao().queryBuilder().where(StickerTextDao.Properties.ServerId.eq(sticker.getTextId())).list();
            // With no match, the text field is saved still holding the server id.
            if (matchingTexts != null && matchingTexts.size() != 0) {
                sticker.setTextId(matchingTexts.get(0).getId());
            }
            // Backgrounds resolve through getRecordId. The 24 stickers that use background 981 all
            // receive the same local background id.
            List<SyncRecord> matchingBackgrounds = StickerBackgroundRepository.getBackgroundDao().queryBuilder().where(StickerBackgroundDao.Properties.ServerId.eq(sticker.getBackgroundId())).list();
            // With no match, the background field keeps its server id.
            if (matchingBackgrounds != null && matchingBackgrounds.size() != 0) {
                sticker.setBackgroundId(matchingBackgrounds.get(0).getRecordId());
            }
            // The existing-sticker lookup chains two where conditions: the same server id, and a
            // category id other than 1. Category 1 is the first category in createCategories. A
            // stored copy filed under category 1 is never matched, so this sticker keeps the local
            // id it was built with unless a copy exists in another category.
            List<Sticker> matchingStickers = StickerRepository.getStickerDao().queryBuilder().where(StickerDao.Properties.serverId.eq(sticker.getStickerId())).where(StickerDao.Properties.stickerCategoryId.notEq(1L)).list();
            if (matchingStickers != null && matchingStickers.size() != 0) {
                // Copies the first matching row's local id onto the sticker. The query sets no
                // ordering, so which row counts as first is not fixed when several qualify.
                sticker.setLocalId(matchingStickers.get(0).getLocalId());
            }
            // Saved only after all three references and the local id are set. Saving earlier would
            // store server ids in the reference fields or miss the existing row.
            StickerRepository.saveSticker(sticker);
        }

        // Categories come last and are saved without lookups. The density prefix is read inside
        // createCategories at this point, so banner addresses reflect the density stored in
        // preferences when seeding runs.
        List<StickerPack> categoryList = createCategories(mContext);
        for (StickerPack category : categoryList) {
            // Each category, including id 1, is passed to saveCategory exactly as built. Any
            // handling of a category already stored happens inside that method.
            StickerCategoryRepository.saveCategory(category);
        }

    }
}
