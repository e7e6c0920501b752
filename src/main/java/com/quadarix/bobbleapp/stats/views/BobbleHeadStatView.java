/*
 * Shows one sticker image, chosen by the sticker id passed at construction, in an ImageView
 * inflated from intro_stat_view. init inflates the layout and calls loadSticker, which first looks
 * the id up in StickerRepository and renders it directly when found. Otherwise fetchSticker parses
 * the JSON kept in YearlyReviewPrefs, fills the EntityCache maps with characters, expressions,
 * wigs and accessories, then builds the matching sticker and renders it. Both paths pass a head
 * from HeadStore to InviteStickerLauncher, whose Uri callback puts the image into the view and
 * makes it visible.
 */
package com.quadarix.bobbleapp.stats.views;

import org.greenrobot.greendao.AbstractDao;
import app.stickers.InviteStickerLauncher;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.api.ApiAccessory;
import com.quadarix.bobbleapp.api.ApiExpressionV2;
import com.quadarix.bobbleapp.api.ApiSticker;
import com.quadarix.bobbleapp.api.ApiStickerCharacter;
import com.quadarix.bobbleapp.api.ApiWigV2;
import com.quadarix.bobbleapp.database.AccessoryEntity;
import com.quadarix.bobbleapp.database.ExpressionEntity;
import com.quadarix.bobbleapp.database.FaceTone;
import com.quadarix.bobbleapp.database.FaceToneDao;
import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobbleapp.database.StickerCharacter;
import com.quadarix.bobbleapp.database.WigV2;

import app.analytics.EntityCache;

import app.dao.AccessoryDao;
import app.dao.FaceToneRepository;
import app.dao.StickerRepository;

import app.head.HeadStore;

import app.prefs.YearlyReviewPrefs;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils2;
import app.util.FileUtils2;
import app.util.MediaUtils;

public class BobbleHeadStatView
  extends ConstraintLayout
{
  /**
   * Kept for layout inflation, Glide requests and the liveness check before loading.
   */
  private Context context;
  /**
   * Stays hidden until a render callback supplies a Uri; both callbacks set it to VISIBLE.
   */
  private ImageView logoImageView;
  private long stickerId;
  
  public BobbleHeadStatView(Context context, long stickerId)
  {
    super(context);
    this.context = context;
    this.stickerId = stickerId;
    // stickerId must be assigned before init, because init goes straight on to loadSticker, which
    // reads it.
    init();
  }
  
  public BobbleHeadStatView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.context = context;
    // This constructor never assigns stickerId, so loadSticker looks up the default value of zero.
    init();
  }
  
  // Parses the stored stats data, caches its entities and shows the sticker with the given id.
  private void fetchSticker(long stickerId)
  {
    try
    {
      // If the stored string is not valid JSON, this throws and the outer catch ends the method. A
      // later JSONException keeps whatever was cached before it.
      JSONObject data = new JSONObject(YearlyReviewPrefs.getInstance().getStickerData());
      EntityCache entityCache = EntityCache.getInstance();
      Gson gson = BobbleApp.getInstance().getGson();
      // Each top-level array is optional, and an absent key just skips that kind of entity.
      if (data.has("stickerCharacters"))
      {
        JSONArray characters = data.getJSONArray("stickerCharacters");
        for (int i = 0; i < characters.length(); i++)
        {
          ApiStickerCharacter apiCharacter = gson.fromJson(((JSONObject)characters.get(i)).toString(), ApiStickerCharacter.class);
          StickerCharacter character = new StickerCharacter(apiCharacter, this.context);
          // The character's face tone is matched against the FaceToneId column. When a row is
          // found, the value is replaced with that row's own id, so the character stores the local
          // row key.
          if (character.getFaceTone() != null)
          {
            AbstractDao faceToneDao = FaceToneRepository.getFaceToneDao();
            if (faceToneDao != null)
            {
              List faceTones = faceToneDao.queryBuilder().where(FaceToneDao.Properties.FaceToneId.eq(character.getFaceTone())).list();
              if ((faceTones != null) && (faceTones.size() > 0)) {
                character.setFaceTone(((FaceTone)faceTones.get(0)).getId());
              }
            }
          }
          character.setImageModified(false);
          // Entries are keyed by character id, so a duplicate id in the array overwrites the
          // earlier entry.
          entityCache.stickerCharacterById.put(character.getStickerCharacterId(), character);
        }
      }
      if (data.has("expressionsV2"))
      {
        JSONArray expressions = data.getJSONArray("expressionsV2");
        for (int i = 0; i < expressions.length(); i++)
        {
          ApiExpressionV2 apiExpression = gson.fromJson(((JSONObject)expressions.get(i)).toString(), ApiExpressionV2.class);
          ExpressionEntity expression = new ExpressionEntity(apiExpression);
          entityCache.expressionById.put(expression.getId(), expression);
        }
      }
      if (data.has("wigsV2"))
      {
        JSONArray wigs = data.getJSONArray("wigsV2");
        for (int i = 0; i < wigs.length(); i++)
        {
          ApiWigV2 apiWig = gson.fromJson(((JSONObject)wigs.get(i)).toString(), ApiWigV2.class);
          WigV2 wig = new WigV2(apiWig);
          // The wig info is itself a JSON array string. For each element that has a url, a path
          // under resources/wigsV2 is built and passed to hasDrawableResource.
          if ((wig.getWigInfo() != null) && (!wig.getWigInfo().isEmpty()))
          {
            JSONArray images = new JSONArray(wig.getWigInfo());
            for (int k = 0; k < images.length(); k++)
            {
              JSONObject image = (JSONObject)images.get(k);
              if (image.has("url"))
              {
                String url = image.getString("url");
                FileUtils2.hasDrawableResource(this.context, MediaUtils.buildPathFromFile(this.context, url, "resources", "wigsV2"));
              }
            }
          }
          entityCache.wigById.put(wig.getWigId(), wig);
        }
      }
      if (data.has("accessories"))
      {
        JSONArray accessories = data.getJSONArray("accessories");
        for (int i = 0; i < accessories.length(); i++)
        {
          ApiAccessory apiAccessory = gson.fromJson(((JSONObject)accessories.get(i)).toString(), ApiAccessory.class);
          AccessoryEntity accessory = new AccessoryEntity(apiAccessory);
          // The accessory is saved through AccessoryDao as well as cached in memory.
          AccessoryDao.save(accessory);
          // getString throws a JSONException when the images JSON has no "front" key, which stops
          // processing of every later accessory and the stickers.
          String frontUrl = new JSONObject(apiAccessory.getAccessoryImages()).getString("front");
          FileUtils2.hasDrawableResource(this.context, MediaUtils.buildPathFromFile(this.context, frontUrl, "resources", "accessories"));
          entityCache.accessoryById.put(accessory.getAccessoryId(), accessory);
        }
      }
      if (data.has("stickers"))
      {
        JSONArray stickers = data.getJSONArray("stickers");
        for (int i = 0; i < stickers.length(); i++)
        {
          JSONObject stickerJson = (JSONObject)stickers.get(i);
          if ((stickerJson.has("stickerId")) && (stickerJson.getLong("stickerId") == stickerId))
          {
            String stickerStats = YearlyReviewPrefs.getInstance().getStickerStats(stickerJson.getLong("stickerId"));
            // Without saved stats for this sticker, nothing is cached for it and nothing is shown.
            if (stickerStats == null) {
              return;
            }
            // The stats string is cached under the sticker id, next to the entity maps filled
            // above.
            EntityCache.getInstance().stringById.put(stickerJson.getLong("stickerId"), stickerStats);
            String watermarkUrl;
            if (stickerJson.has("watermarkOriginalUrl")) {
              watermarkUrl = stickerJson.getString("watermarkOriginalUrl");
            } else {
              watermarkUrl = null;
            }
            try
            {
              ApiSticker apiSticker = gson.fromJson(stickerJson.toString(), ApiSticker.class);
              Sticker sticker = new Sticker(apiSticker);
              sticker.setTemplate(true);
              sticker.setCharacterId(apiSticker.getStickerCharacter());
              // A watermark stored as the literal string "null" counts as absent, the same as a
              // missing key.
              if ((watermarkUrl != null) && (!watermarkUrl.equals("null"))) {
                sticker.setShareWatermark(watermarkUrl);
              }
              // The bobble type becomes the head variant passed to findHead. For example, a type
              // of 2 gives variant 2, and a null type passes null.
              Integer headVariant;
              if (sticker.getBobbleType() != null) {
                headVariant = Integer.valueOf(sticker.getBobbleType().intValue());
              } else {
                headVariant = null;
              }
              // The Uri callback goes through loadImageWithGlide, which loads only while the
              // context is alive.
              InviteStickerLauncher.createInviteSticker(HeadStore.INSTANCE.findHead(sticker.getGender(), headVariant), sticker, "", true, uri -> loadImageWithGlide(uri));
            }
            catch (Exception e)
            {
              // Any failure while building or rendering the sticker is printed, and the method
              // then returns without showing anything.
              e.printStackTrace();
            }
            return;
          }
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  private void init()
  {
    // Inflating with this view as the root attaches the layout's children here, so the logo view
    // can be found inside it.
    this.logoImageView = ((ImageView)LayoutInflater.from(this.context).inflate(R.layout.intro_stat_view, this).findViewById(R.id.logo_imageview));
    loadSticker();
  }
  
  private void loadImageWithGlide(Uri uri)
  {
    // When AppUtils2 reports the context as not alive, the Glide request and the visibility change
    // are both skipped.
    if (AppUtils2.isContextAlive(this.context))
    {
      Glide.with(this.context).load(uri).into(this.logoImageView);
      this.logoImageView.setVisibility(View.VISIBLE);
    }
  }
  
  private void loadSticker()
  {
    // The local store is checked first, and the JSON parsing path runs only when no sticker with
    // this id exists.
    Sticker sticker = StickerRepository.findSticker(this.stickerId);
    if (sticker == null)
    {
      fetchSticker(this.stickerId);
      return;
    }
    showCachedSticker(sticker);
  }
  
  /**
   * Maps the bobble type to a head variant the same way as fetchSticker. The resulting Uri is set
   * directly on the view without Glide and without a liveness check.
   */
  private void showCachedSticker(Sticker sticker)
  {
    Integer headVariant;
    if (sticker.getBobbleType() == null) {
      headVariant = null;
    } else {
      headVariant = Integer.valueOf(sticker.getBobbleType().intValue());
    }
    InviteStickerLauncher.createInviteSticker(HeadStore.INSTANCE.findHead(sticker.getGender(), headVariant), sticker, "", true, uri -> showImageUri(uri));
  }
  
  private void showImageUri(Uri uri)
  {
    this.logoImageView.setImageURI(uri);
    this.logoImageView.setVisibility(View.VISIBLE);
  }
}
