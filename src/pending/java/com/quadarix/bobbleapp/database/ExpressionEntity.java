package com.quadarix.bobbleapp.database;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiExpressionV2;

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
}
