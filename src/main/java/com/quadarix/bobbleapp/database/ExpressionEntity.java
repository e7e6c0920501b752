package com.quadarix.bobbleapp.database;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiExpressionV2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * Expression row of the EXPRESSION_V2 table, built from stored values or from an ApiExpressionV2
 * response. The variants list is kept as its JSON text in additionalExpressionInfo.
 */
public class ExpressionEntity {
    private long id;
    private String name;
    private String category;
    private String info;
    private Date updatedAt;
    private Date createdAt;
    private String additionalExpressionInfo;
    /** Deformation time of the last render that used this expression; not stored. */
    private transient long deformationTime;

    public ExpressionEntity() {
    }

    public ExpressionEntity(long id, String name, String category, String info, Date updatedAt,
            Date createdAt, String additionalExpressionInfo) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.info = info;
        this.updatedAt = updatedAt;
        this.createdAt = createdAt;
        this.additionalExpressionInfo = additionalExpressionInfo;
    }

    public ExpressionEntity(ApiExpressionV2 apiExpression) {
        id = apiExpression.getExpressionId();
        name = apiExpression.getExpressionName();
        category = apiExpression.getExpressionCategory();
        info = apiExpression.getExpressionInfo();
        additionalExpressionInfo = apiExpression.getExtendedExpressionInfo();
        try {
            DateFormat timestampFormat = BobbleApp.timestampFormat;
            updatedAt = timestampFormat.parse(apiExpression.getUpdatedAt());
            createdAt = timestampFormat.parse(apiExpression.getCreatedAt());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getAdditionalExpressionInfo() {
        return additionalExpressionInfo;
    }

    public void setAdditionalExpressionInfo(String additionalExpressionInfo) {
        this.additionalExpressionInfo = additionalExpressionInfo;
    }

    /** The expression's kind, its category (for example "deformation.v1"). */
    public String getType() {
        return category;
    }

    public long getDeformationTime() {
        return deformationTime;
    }

    public void setDeformationTime(long deformationTime) {
        this.deformationTime = deformationTime;
    }

    /**
     * The info of the variant whose type is key, as JSON text, or null when no variant has it or
     * the variants can't be read.
     */
    public Object getExpression(String key) {
        if (additionalExpressionInfo == null || key == null) {
            return null;
        }
        try {
            JSONArray variants = new JSONArray(additionalExpressionInfo);
            for (int i = 0; i < variants.length(); i++) {
                JSONObject variant = variants.optJSONObject(i);
                if (variant != null && key.equals(variant.optString("type")) && variant.has("info")) {
                    return variant.get("info").toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The expression's own info, used when no variant fits. */
    public String getFallback() {
        return info;
    }
}
