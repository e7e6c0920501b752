package com.quadarix.bobbleapp.api;

import java.util.Map;

/**
 * Sticker character of an API response, read by Gson under its field names.
 */
public class ApiStickerCharacter {
    private Long stickerCharacterId;
    private String stickerCharacterName;
    private String stickerCharacterImageHDPI;
    private String stickerCharacterImageXHDPI;
    private boolean imageModified;
    private boolean stickerCharacterUseForFly;
    private String stickerCharacterGender;
    private float stickerCharacterFaceX;
    private float stickerCharacterFaceY;
    private float stickerCharacterFaceAngle;
    private int stickerCharacterTextLeft;
    private int stickerCharacterTextTop;
    private int stickerCharacterTextRight;
    private int stickerCharacterTextBottom;
    private float stickerCharacterTextAngle;
    private String updatedAt;
    private String stickerCharacterStatus;
    private Long stickerCharacterExpression;
    private boolean changeFaceColor;
    private String faceColor;
    private Long stickerCharacterFaceTone;
    private Integer stickerCharacterFaceHeight;
    private Map<String, String> maskImageTemplateColors;
    private Map<String, String> maskImageReplacementColors;

    public Long getStickerCharacterId() {
        return stickerCharacterId;
    }

    public String getStickerCharacterName() {
        return stickerCharacterName;
    }

    public String getStickerCharacterImageHDPI() {
        return stickerCharacterImageHDPI;
    }

    public String getStickerCharacterImageXHDPI() {
        return stickerCharacterImageXHDPI;
    }

    public boolean isImageModified() {
        return imageModified;
    }

    public boolean isStickerCharacterUseForFly() {
        return stickerCharacterUseForFly;
    }

    public String getStickerCharacterGender() {
        return stickerCharacterGender;
    }

    public float getStickerCharacterFaceX() {
        return stickerCharacterFaceX;
    }

    public float getStickerCharacterFaceY() {
        return stickerCharacterFaceY;
    }

    public float getStickerCharacterFaceAngle() {
        return stickerCharacterFaceAngle;
    }

    public int getStickerCharacterTextLeft() {
        return stickerCharacterTextLeft;
    }

    public int getStickerCharacterTextTop() {
        return stickerCharacterTextTop;
    }

    public int getStickerCharacterTextRight() {
        return stickerCharacterTextRight;
    }

    public int getStickerCharacterTextBottom() {
        return stickerCharacterTextBottom;
    }

    public float getStickerCharacterTextAngle() {
        return stickerCharacterTextAngle;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getStickerCharacterStatus() {
        return stickerCharacterStatus;
    }

    public Long getStickerCharacterExpression() {
        return stickerCharacterExpression;
    }

    public boolean getChangeFaceColor() {
        return changeFaceColor;
    }

    public String getFaceColor() {
        return faceColor;
    }

    public Long getStickerCharacterFaceTone() {
        return stickerCharacterFaceTone;
    }

    public Integer getStickerCharacterFaceHeight() {
        return stickerCharacterFaceHeight;
    }

    public Map<String, String> getMaskImageTemplateColors() {
        return maskImageTemplateColors;
    }

    public Map<String, String> getMaskImageReplacementColors() {
        return maskImageReplacementColors;
    }
}
