/*
 * Holds one keyboard layout of a language, filled from JSON by field name and passed between
 * Android components as a Parcelable. Its fields are plain strings, two flags and a suggestion
 * array, reached through getters and setters. writeToParcel and the Parcel constructor form one
 * sequence: the constructor reads fields in the order they were written, and Android reaches it
 * through CREATOR. A field added to the parcel must go at the same position in both methods, or
 * every later value lands in the wrong field.
 */
package com.quadarix.bobbleapp.languages.data.network.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiLanguageLayouts implements Parcelable {

    private String identifier;

    private String fullname;

    private String description;

    private String[] defaultSuggestions;

    private String type;

    private String shortname;

    /**
     * Reached through getTransliterationModelFileURL and setTransliterationModelFileURL, whose
     * names differ from the field; JSON still uses the key transliterationModelURL because binding
     * is by field name.
     */
    private String transliterationModelURL;

    private String transliterationModelFileChecksum;

    private String transliterationMappingURL;

    private String transliterationRegexMappingURL;

    private String transliterationCharacterMappingURL;

    private boolean autoSelect;

    private String characterIdentifier;

    private String previewImageURL;

    private String darkModePreviewImageURL;

    /**
     * Declared above its field; reads the isPopular flag, which the JSON key isPopular or
     * setPopular sets.
     */
    public boolean isPopular() {
        return isPopular;
    }

    private boolean isPopular;

    private long id;

    private String transliterationMappingFileChecksum;

    private String transliterationCharacterMappingFileChecksum;

    /**
     * Leaves every field at its default of null, false or 0; Gson builds the object through this
     * constructor before assigning fields.
     */
    public ApiLanguageLayouts() {
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getFullname() {
        return fullname;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Stores the caller's array without copying, so edits through either reference show in both.
     */
    public void setDefaultSuggestions(String[] defaultSuggestions) {
        this.defaultSuggestions = defaultSuggestions;
    }

    public String[] getDefaultSuggestions() {
        return defaultSuggestions;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getShortname() {
        return shortname;
    }


    /**
     * Covers seven fields; the URLs, checksums and both flags are left out.
     */
    @Override
    public String toString() {
        return "ClassPojo [identifier = " + identifier + ", fullname = " + fullname + ", description = " + description + ", defaultSuggestions = " + defaultSuggestions + ", id = " + id + ", type = " + type + ", shortname = " + shortname + "]";
    }

    public String getTransliterationModelFileURL() {
        return transliterationModelURL;
    }

    public void setTransliterationModelFileURL(String transliterationModelURL) {
        this.transliterationModelURL = transliterationModelURL;
    }

    public String getTransliterationMappingURL() {
        return transliterationMappingURL;
    }

    public void setTransliterationMappingURL(String transliterationMappingURL) {
        this.transliterationMappingURL = transliterationMappingURL;
    }

    public String getTransliterationRegexMappingURL() {
        return transliterationRegexMappingURL;
    }

    public void setTransliterationRegexMappingURL(String transliterationRegexMappingURL) {
        this.transliterationRegexMappingURL = transliterationRegexMappingURL;
    }

    public String getTransliterationMappingFileChecksum() {
        return transliterationMappingFileChecksum;
    }

    public void setTransliterationMappingFileChecksum(String transliterationMappingFileChecksum) {
        this.transliterationMappingFileChecksum = transliterationMappingFileChecksum;
    }

    public String getTransliterationCharacterMappingFileChecksum() {
        return transliterationCharacterMappingFileChecksum;
    }

    public void setTransliterationCharacterMappingFileChecksum(String transliterationCharacterMappingFileChecksum) {
        this.transliterationCharacterMappingFileChecksum = transliterationCharacterMappingFileChecksum;
    }

    public String getTransliterationCharacterMappingURL() {
        return transliterationCharacterMappingURL;
    }

    public void setTransliterationCharacterMappingURL(String transliterationCharacterMappingURL) {
        this.transliterationCharacterMappingURL = transliterationCharacterMappingURL;
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    public boolean isAutoSelect() {
        return autoSelect;
    }

    public String getCharacterIdentifier() {
        return characterIdentifier;
    }

    public void setCharacterIdentifier(String characterIdentifier) {
        this.characterIdentifier = characterIdentifier;
    }

    public void setPopular(boolean popular) {
        isPopular = popular;
    }

    public String getPreviewImageURL() {
        return previewImageURL;
    }

    public void setPreviewImageURL(String previewImageURL) {
        this.previewImageURL = previewImageURL;
    }

    public String getDarkModePreviewImageURL() {
        return darkModePreviewImageURL;
    }

    public void setDarkModePreviewImageURL(String darkModePreviewImageURL) {
        this.darkModePreviewImageURL = darkModePreviewImageURL;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        // writeString accepts null, and readString returns null for that slot, so unset string
        // fields survive the round trip.
        dest.writeString(this.type);
        dest.writeString(this.identifier);
        dest.writeString(this.shortname);
        dest.writeString(this.fullname);
        dest.writeString(this.description);
        // writeStringArray writes a length before the elements and accepts a null array, which
        // createStringArray on the read side turns back into null.
        dest.writeStringArray(this.defaultSuggestions);
        dest.writeString(this.transliterationMappingURL);
        dest.writeString(this.transliterationRegexMappingURL);
        dest.writeString(this.transliterationCharacterMappingURL);
        dest.writeString(this.transliterationMappingFileChecksum);
        dest.writeString(this.transliterationCharacterMappingFileChecksum);
        dest.writeInt(this.autoSelect ? 1 : 0);
        dest.writeInt(this.isPopular ? 1 : 0);
        dest.writeString(this.characterIdentifier);
        dest.writeString(this.transliterationModelURL);
        dest.writeString(this.previewImageURL);
        dest.writeString(this.darkModePreviewImageURL);
    }

    /**
     * Outside this package and its subclasses, instances come from a parcel only through CREATOR;
     * each read advances the parcel's position, so these statements cannot be reordered.
     */
    protected ApiLanguageLayouts(Parcel in) {
        this.id = in.readLong();
        this.type = in.readString();
        this.identifier = in.readString();
        this.shortname = in.readString();
        this.fullname = in.readString();
        this.description = in.readString();
        this.defaultSuggestions = in.createStringArray();
        this.transliterationMappingURL = in.readString();
        this.transliterationRegexMappingURL = in.readString();
        this.transliterationCharacterMappingURL = in.readString();
        this.transliterationMappingFileChecksum = in.readString();
        this.transliterationCharacterMappingFileChecksum = in.readString();
        this.autoSelect = in.readByte() != 0;
        this.isPopular = in.readByte() != 0;
        this.characterIdentifier = in.readString();
        this.transliterationModelURL = in.readString();
        this.previewImageURL = in.readString();
        this.darkModePreviewImageURL = in.readString();

    }

    /**
     * Android finds this public static CREATOR field by name when unparcelling, and
     * createFromParcel hands the parcel to the constructor above.
     */
    public static final Creator<ApiLanguageLayouts> CREATOR = new Creator<ApiLanguageLayouts>() {
        @Override
        public ApiLanguageLayouts createFromParcel(Parcel source) {
            return new ApiLanguageLayouts(source);
        }

        @Override
        public ApiLanguageLayouts[] newArray(int size) {
            return new ApiLanguageLayouts[size];
        }
    };
}
