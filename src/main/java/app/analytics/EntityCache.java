/*
 * Holds one process-wide set of seven public maps from a long id to a string, a font, a sticker
 * character, a text style, an expression, a wig or an accessory entity. Callers read and write the
 * maps directly; this class adds no eviction, size bound or locking around them.
 */
package app.analytics;

import com.quadarix.bobbleapp.database.AccessoryEntity;
import com.quadarix.bobbleapp.database.ExpressionEntity;
import com.quadarix.bobbleapp.database.Font2;
import com.quadarix.bobbleapp.database.StickerCharacter;
import com.quadarix.bobbleapp.database.TextStyleEntity;
import com.quadarix.bobbleapp.database.WigV2;

import java.util.LinkedHashMap;

public class EntityCache {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile EntityCache instance;
    /**
     * LinkedHashMap iterates in insertion order; putting an existing key again replaces the value
     * but keeps its place.
     */
    public LinkedHashMap<Long, String> stringById = new LinkedHashMap<>();
    public LinkedHashMap<Long, Font2> fontById = new LinkedHashMap<>();
    public LinkedHashMap<Long, StickerCharacter> stickerCharacterById = new LinkedHashMap<>();
    public LinkedHashMap<Long, TextStyleEntity> textStyleById = new LinkedHashMap<>();
    public LinkedHashMap<Long, ExpressionEntity> expressionById = new LinkedHashMap<>();
    public LinkedHashMap<Long, WigV2> wigById = new LinkedHashMap<>();
    public LinkedHashMap<Long, AccessoryEntity> accessoryById = new LinkedHashMap<>();

    private EntityCache() {
    }

    public static EntityCache getInstance() {
        if (instance == null) {
            synchronized (EntityCache.class) {
                if (instance == null) {
                    instance = new EntityCache();
                }
            }
        }
        return instance;
    }

}
