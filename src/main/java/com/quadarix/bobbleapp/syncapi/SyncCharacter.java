/*
 * Builds a snapshot of one locally stored character in the shape the sync service uses. The
 * constructor copies the appearance, chat-bubble and sharing fields from a database Character. It
 * also works out how many seconds ago the character was last used and labels the record "add",
 * "delete" or "modify" from its shared id and downloaded flag. The remaining members are plain
 * accessors. A few fields, such as the face id, image URL and update time, stay null unless a
 * caller sets them after construction.
 */
package com.quadarix.bobbleapp.syncapi;

public class SyncCharacter {
    /**
     * Never filled by the constructor, so it stays null until setCharacterFaceId is called.
     */
    private Long characterFace;
    /**
     * Like updatedAt below, this is only ever set through its setter, never from the source
     * Character.
     */
    private String characterImageUrl;
    private String updatedAt;
    private String characterName;
    private String characterGender;
    /**
     * Primitive long, unlike the other ids, so it can never be null in the snapshot.
     */
    private long characterCategory;
    private Long characterExpression;
    private Long characterBody;
    private Long characterBackground;
    private Long characterCloth;
    private String characterChatBubble;
    private boolean characterShowChatBubble;
    private Float characterChatBubbleX;
    private Float characterChatBubbleY;
    private Integer characterChatBubbleWidth;
    private Long characterSyncServerId;
    /**
     * Whole seconds between the source's last-used date and the moment of construction, or 0 when
     * there is no such date.
     */
    private long secondsSinceModified;
    /**
     * The constructor sets "add", "delete" or "modify", but setCharacterStatus accepts any string.
     */
    private String characterStatus;
    private String characterRelationship;
    private String characterShareUrl;
    private Long originCharacterId;
    private Long originPhoneNumber;
    private Long refererCharacterId;
    private Long refererPhoneNumber;
    private String ageSegmentIdentifier;

    /**
     * Reads every value from the given Character once, so later edits to that Character are not
     * seen here.
     */
    public SyncCharacter(com.quadarix.bobbleapp.database.Character character) {
        this.characterName = character.getName();
        this.characterGender = character.getGender();
        this.characterCategory = character.getCategoryId();
        this.characterExpression = character.getExpressionId();
        this.characterBody = character.getBodyId();
        this.characterBackground = character.getBackgroundId();
        this.characterCloth = character.getClothId();
        this.characterChatBubble = character.getChatBubble();
        this.characterShowChatBubble = character.getShowChatBubble();
        this.characterChatBubbleX = character.getChatBubbleX();
        this.characterChatBubbleY = character.getChatBubbleY();
        this.characterChatBubbleWidth = character.getChatBubbleWidth();
        this.characterSyncServerId = character.getSharedId();

        // Integer division truncates: a date 90,500 ms before now gives 90. A last-used date later
        // than the clock gives a negative value.
        if (character.getLastUsedDate() != null) {
            this.secondsSinceModified = (System.currentTimeMillis() - character.getLastUsedDate().getTime()) / 1000;
        } else {
            this.secondsSinceModified = 0;
        }
        // A character without a shared id has not reached the server yet, so it is sent as an
        // addition whatever its other flags are.
        if (character.getSharedId() == null) {
            this.characterStatus = "add";
        } else {
            // Once a shared id exists, the downloaded flag alone decides between "delete" and
            // "modify".
            if (character.getDownloaded()) {
                this.characterStatus = "delete";
            } else {
                this.characterStatus = "modify";
            }

        }
        // The relationship value is taken from the source's keywords.
        this.characterRelationship = character.getKeywords();
        this.characterShareUrl = character.getShareUrl();
        // These four ids come from getTextsId, getTextColorId, getBackgroundColorId and
        // getExtraId, in that order, so the pairing must be kept if either side is renamed.
        this.originCharacterId = character.getTextsId();
        this.originPhoneNumber = character.getTextColorId();
        this.refererCharacterId = character.getBackgroundColorId();
        this.refererPhoneNumber = character.getExtraId();
        // When the source has no behaviour value, the field keeps its default of null.
        if (character.getBehaviour() != null) {
            this.ageSegmentIdentifier = character.getBehaviour();
        }

    }


    public String getAgeSegmentIdentifier() {
        return ageSegmentIdentifier;
    }

    public Long getCharacterBackgroundId() {
        return characterBackground;
    }

    public Long getCharacterBodyId() {
        return characterBody;
    }

    public long getCharacterCategoryId() {
        return characterCategory;
    }

    public String getCharacterChatBubble() {
        return characterChatBubble;
    }

    public Integer getCharacterChatBubbleWidth() {
        return characterChatBubbleWidth;
    }

    public Float getCharacterChatBubbleX() {
        return characterChatBubbleX;
    }

    public Float getCharacterChatBubbleY() {
        return characterChatBubbleY;
    }

    public Long getCharacterClothId() {
        return characterCloth;
    }

    public Long getCharacterExpressionId() {
        return characterExpression;
    }

    /**
     * Null unless setCharacterFaceId was called, because the constructor never fills it.
     */
    public Long getCharacterFaceId() {
        return characterFace;
    }

    public String getCharacterGender() {
        return characterGender;
    }

    public String getCharacterName() {
        return characterName;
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

    /**
     * Returns the image URL from setImageUrl; the constructor leaves it null.
     */
    public String getImageUrl() {
        return characterImageUrl;
    }

    public Long getOriginCharacterId() {
        return originCharacterId;
    }

    public Long getOriginPhoneNumber() {
        return originPhoneNumber;
    }

    public Long getRefererCharacterId() {
        return refererCharacterId;
    }

    public Long getRefererPhoneNumber() {
        return refererPhoneNumber;
    }

    public String getRelation() {
        return characterRelationship;
    }

    /**
     * Fixed when the object is built and does not grow as time passes; only setSecondSinceModified
     * changes it.
     */
    public long getSecondSinceModified() {
        return secondsSinceModified;
    }

    /**
     * Taken from the source's shared id; null here matches the "add" status chosen at
     * construction.
     */
    public Long getServerSyncId() {
        return characterSyncServerId;
    }

    /**
     * Null unless setUpdatedAt was called.
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setAgeSegmentIdentifier(String ageSegmentIdentifier) {
        this.ageSegmentIdentifier = ageSegmentIdentifier;
    }

    public void setCharacterBackgroundId(Long backgroundId) {
        this.characterBackground = backgroundId;
    }

    public void setCharacterBodyId(Long bodyId) {
        this.characterBody = bodyId;
    }

    public void setCharacterCategoryId(long categoryId) {
        this.characterCategory = categoryId;
    }

    public void setCharacterChatBubble(String chatBubble) {
        this.characterChatBubble = chatBubble;
    }

    public void setCharacterChatBubbleWidth(Integer chatBubbleWidth) {
        this.characterChatBubbleWidth = chatBubbleWidth;
    }

    public void setCharacterChatBubbleX(Float chatBubbleX) {
        this.characterChatBubbleX = chatBubbleX;
    }

    public void setCharacterChatBubbleY(Float chatBubbleY) {
        this.characterChatBubbleY = chatBubbleY;
    }

    public void setCharacterClothId(Long clothId) {
        this.characterCloth = clothId;
    }

    public void setCharacterExpressionId(Long expressionId) {
        this.characterExpression = expressionId;
    }

    public void setCharacterFaceId(Long faceId) {
        this.characterFace = faceId;
    }

    public void setCharacterGender(String gender) {
        this.characterGender = gender;
    }

    public void setCharacterName(String name) {
        this.characterName = name;
    }

    public void setCharacterShowChatBubble(boolean showChatBubble) {
        this.characterShowChatBubble = showChatBubble;
    }

    /**
     * Does not check the value against the three statuses the constructor uses.
     */
    public void setCharacterStatus(String characterStatus) {
        this.characterStatus = characterStatus;
    }

    public void setImageUrl(String imageUrl) {
        this.characterImageUrl = imageUrl;
    }

    public void setOriginCharacterId(Long originCharacterId) {
        this.originCharacterId = originCharacterId;
    }

    public void setOriginPhoneNumber(Long originPhoneNumber) {
        this.originPhoneNumber = originPhoneNumber;
    }

    public void setRefererCharacterId(Long refererCharacterId) {
        this.refererCharacterId = refererCharacterId;
    }

    public void setRefererPhoneNumber(Long refererPhoneNumber) {
        this.refererPhoneNumber = refererPhoneNumber;
    }

    /**
     * Replaces the computed age outright; nothing recomputes it from a date.
     */
    public void setSecondSinceModified(long secondSinceModified) {
        this.secondsSinceModified = secondSinceModified;
    }

    /**
     * Changing the id does not recompute characterStatus, so the two can disagree after this call.
     */
    public void setServerSyncId(Long serverSyncId) {
        this.characterSyncServerId = serverSyncId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }


}
