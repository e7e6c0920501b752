package com.quadarix.bobbleapp.api;

/**
 * Text style of an API response, read by Gson under its field names.
 */
public class ApiTextStyle {
    private long textStyleId;
    private Integer textStyleFontSize;
    private String textStyleFontColor;
    private boolean textStyleShowStroke1;
    private boolean textStyleShowStroke2;
    private boolean textStyleShowStroke3;
    private Integer textStyleStroke1Width;
    private Integer textStyleStroke2Width;
    private Integer textStyleStroke3Width;
    private String textStyleStroke1Color;
    private String textStyleStroke2Color;
    private String textStyleStroke3Color;
    private boolean textStyleShowShadow;
    private Integer textStyleShadowX;
    private Integer textStyleShadowY;
    private String textStyleShadowColor;
    private Integer textStyleShadowRadius;
    private String textStyleShadowType;
    private String updatedAt;
    private String textStyleStatus;
    private Long textStyleFont;
    private Float textStyleSpacingAdd;
    private Float textStyleSpacingMultipler;

    public long getTextStyleId() {
        return textStyleId;
    }

    public Integer getTextStyleFontSize() {
        return textStyleFontSize;
    }

    public String getTextStyleFontColor() {
        return textStyleFontColor;
    }

    public boolean getTextStyleShowStroke1() {
        return textStyleShowStroke1;
    }

    public boolean getTextStyleShowStroke2() {
        return textStyleShowStroke2;
    }

    public boolean getTextStyleShowStroke3() {
        return textStyleShowStroke3;
    }

    public Integer getTextStyleStroke1Width() {
        return textStyleStroke1Width;
    }

    public Integer getTextStyleStroke2Width() {
        return textStyleStroke2Width;
    }

    public Integer getTextStyleStroke3Width() {
        return textStyleStroke3Width;
    }

    public String getTextStyleStroke1Color() {
        return textStyleStroke1Color;
    }

    public String getTextStyleStroke2Color() {
        return textStyleStroke2Color;
    }

    public String getTextStyleStroke3Color() {
        return textStyleStroke3Color;
    }

    public boolean getTextStyleShowShadow() {
        return textStyleShowShadow;
    }

    public Integer getTextStyleShadowX() {
        return textStyleShadowX;
    }

    public Integer getTextStyleShadowY() {
        return textStyleShadowY;
    }

    public String getTextStyleShadowColor() {
        return textStyleShadowColor;
    }

    public Integer getTextStyleShadowRadius() {
        return textStyleShadowRadius;
    }

    public String getTextStyleShadowType() {
        return textStyleShadowType;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getTextStyleStatus() {
        return textStyleStatus;
    }

    public Long getTextStyleFont() {
        return textStyleFont;
    }

    public Float getTextStyleSpacingAdd() {
        return textStyleSpacingAdd;
    }

    public Float getTextStyleSpacingMultipler() {
        return textStyleSpacingMultipler;
    }
}
