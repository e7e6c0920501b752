/*
 * Holds one character's values: long values for category, face, body, cloth, expression and
 * background, plus name, images at four density labels, gender, status, share link and priority.
 * It also holds chat-bubble settings, relation, timestamps and an image-modified flag. Most
 * accessors pass fields through unchanged, but the chat-bubble members normalise nulls: width, X
 * and Y map null to 0, and the text getter maps null to an empty string. setCharacterChatBubble
 * reads characterShowChatBubble, so the show flag must be set first for the text to be kept.
 */
package com.quadarix.bobbleapp.api;

public class ApiCharacter {

    private long characterId;

    private long characterCategory;

    private String characterName;

    private String characterImageHDPI;

    private String characterImageXHDPI;

    private String characterImageMDPI;

    private String characterImageXXHDPI;

    private String characterGender;

    private long characterFace;

    private long characterBody;

    private long characterCloth;

    private long characterExpression;

    private long characterBackground;

    private String characterStatus;

    /**
     * This field is public, so it can be read or written directly as well as through its getter
     * and setter. All other fields are private.
     */
    public String characterShareUrl;

    private int characterPriority;

    /**
     * Defaults to false, which makes setCharacterChatBubble store an empty string until
     * setCharacterShowChatBubble(true) has run.
     */
    private boolean characterShowChatBubble;

    private String characterChatBubble;

    private String relation;

    /**
     * These are boxed so a missing value can be null, but the getters and setters below map null
     * to 0, so callers see 0 rather than null.
     */
    private Float characterChatBubbleX;

    private Float characterChatBubbleY;

    private Integer characterChatBubbleWidth;

    private String createdAt;

    private String updatedAt;

    /**
     * This primitive flag stays false until setImageModified(true) is called. Note that the setter
     * name drops the is prefix.
     */
    private boolean isImageModified;

    public Integer getCharacterChatBubbleWidth() {
        // Mixing the int 0 with the Integer field makes this expression an int, which is boxed
        // back on return. The null check runs first, so unboxing never meets null.
        return characterChatBubbleWidth==null?0:characterChatBubbleWidth;
    }

    public Float getCharacterChatBubbleX() {
        // Mixing the int 0 with a Float promotes the result to float, so a null field yields 0.0f.
        // The Y getter behaves the same way.
        return characterChatBubbleX==null?0:characterChatBubbleX;
    }

    public Float getCharacterChatBubbleY() {
        return characterChatBubbleY==null?0:characterChatBubbleY;
    }

    public void setCharacterChatBubble(String characterChatBubble) {
        // Order matters here. With show false, any text, null included, is replaced by ""; for
        // example, setCharacterChatBubble("Hi") before setCharacterShowChatBubble(true) leaves "",
        // and turning show on later does not bring "Hi" back. With show true, the argument is
        // stored as given, null included.
        if(!characterShowChatBubble)
            this.characterChatBubble="";
        else
            this.characterChatBubble = characterChatBubble;
    }

    public void setCharacterChatBubbleWidth(Integer characterChatBubbleWidth) {
        // A null width becomes 0, so after this setter runs the field is never null.
        if(characterChatBubbleWidth==null)
            this.characterChatBubbleWidth=0;
        else
            this.characterChatBubbleWidth = characterChatBubbleWidth;
    }
    public void setCharacterChatBubbleX(Float characterChatBubbleX) {
        // Null becomes 0f; setCharacterChatBubbleY does the same for Y.
        if(characterChatBubbleX==null)
            this.characterChatBubbleX=0f;
        else
            this.characterChatBubbleX = characterChatBubbleX;
    }

    public void setCharacterChatBubbleY(Float characterChatBubbleY) {
        if(characterChatBubbleY==null)
            this.characterChatBubbleY=0f;
        else
            this.characterChatBubbleY = characterChatBubbleY;
    }

    public long getCharacterBackground() {
        return characterBackground;
    }

    public long getCharacterBody() {
        return characterBody;
    }

    public long getCharacterCategory() {
        return characterCategory;
    }

    public String getCharacterChatBubble() {
        // Returns "" for a null field. That happens when show was true and null was passed, or
        // when no setter ran.
        return characterChatBubble==null?"":characterChatBubble;
    }

    public long getCharacterCloth() {
        return characterCloth;
    }

    public long getCharacterExpression() {
        return characterExpression;
    }

    public long getCharacterFace() {
        return characterFace;
    }

    public String getCharacterGender() {
        return characterGender;
    }

    public long getCharacterId() {
        return characterId;
    }

    public String getCharacterImageHDPI() {
        return characterImageHDPI;
    }

    public String getCharacterImageMDPI() {
        return characterImageMDPI;
    }

    public String getCharacterImageXHDPI() {
        return characterImageXHDPI;
    }

    public String getCharacterImageXXHDPI() {
        return characterImageXXHDPI;
    }

    public String getCharacterName() {
        return characterName;
    }

    public int getCharacterPriority() {
        return characterPriority;
    }

    public String getCharacterShareUrl() {
        return characterShareUrl;
    }

    public boolean getCharacterShowChatBubble() {
        return characterShowChatBubble;
    }

    public String getCharacterStatus() {
        return characterStatus;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getRelation() {
        return relation;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isImageModified() {
        return isImageModified;
    }

    public void setCharacterBackground(long characterBackground) {
        this.characterBackground = characterBackground;
    }

    public void setCharacterBody(long characterBody) {
        this.characterBody = characterBody;
    }

    public void setCharacterCategory(long characterCategory) {
        this.characterCategory = characterCategory;
    }

    public void setCharacterCloth(long characterCloth) {
        this.characterCloth = characterCloth;
    }

    public void setCharacterExpression(long characterExpression) {
        this.characterExpression = characterExpression;
    }

    public void setCharacterFace(long characterFace) {
        this.characterFace = characterFace;
    }

    public void setCharacterGender(String characterGender) {
        this.characterGender = characterGender;
    }

    public void setCharacterId(long characterId) {
        this.characterId = characterId;
    }

    public void setCharacterImageHDPI(String characterImageHDPI) {
        this.characterImageHDPI = characterImageHDPI;
    }

    public void setCharacterImageMDPI(String characterImageMDPI) {
        this.characterImageMDPI = characterImageMDPI;
    }

    public void setCharacterImageXHDPI(String characterImageXHDPI) {
        this.characterImageXHDPI = characterImageXHDPI;
    }

    public void setCharacterImageXXHDPI(String characterImageXXHDPI) {
        this.characterImageXXHDPI = characterImageXXHDPI;
    }

    public void setCharacterName(String characterName) {
        this.characterName = characterName;
    }

    public void setCharacterPriority(int characterPriority) {
        this.characterPriority = characterPriority;
    }

    public void setCharacterShareUrl(String characterShareUrl) {
        this.characterShareUrl = characterShareUrl;
    }

    public void setCharacterShowChatBubble(boolean characterShowChatBubble) {
        // Changing this flag does not revisit characterChatBubble, so text stored before the
        // change stays as it was.
        this.characterShowChatBubble = characterShowChatBubble;
    }

    public void setCharacterStatus(String characterStatus) {
        this.characterStatus = characterStatus;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setImageModified(boolean imageModified) {
        isImageModified = imageModified;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
