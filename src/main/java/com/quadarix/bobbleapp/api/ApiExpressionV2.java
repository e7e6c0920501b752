package com.quadarix.bobbleapp.api;

import com.quadarix.bobbleapp.BobbleApp;

import java.util.List;

/**
 * The type Api expression v2.
 */
public class ApiExpressionV2 {
    /**
     * Data holder for one expression. The variants list is stored as a raw List and is read back
     * only as JSON text, through getExtendedExpressionInfo.
     */
    private long expressionId;

    private String expressionName;

    private String expressionCategory;

    private String expressionInfo;

    /**
     * Raw List: element types are not checked, so each stored element is serialized by its runtime
     * type.
     */
    private List expressionVariantsInfo;


    private String createdAt;

    private String updatedAt;


    /**
     * Gets created at.
     *
     * @return the created at
     */
    public String getCreatedAt() {
        return this.createdAt;
    }

    /**
     * Gets expression category.
     *
     * @return the expression category
     */
    public String getExpressionCategory() {
        return this.expressionCategory;
    }

    /**
     * Gets expression id.
     *
     * @return the expression id
     */
    public long getExpressionId() {
        return this.expressionId;
    }

    /**
     * Gets expression info.
     *
     * @return the expression info
     */
    public String getExpressionInfo() {
        return this.expressionInfo;
    }

    /**
     * Gets expression name.
     *
     * @return the expression name
     */
    public String getExpressionName() {
        return this.expressionName;
    }

    /**
     * Gets extended expression info.
     *
     * @return the extended expression info
     */
    public String getExtendedExpressionInfo() {
        // Serializes the variants list with the app-wide Gson on every call, so the result matches
        // the list's current contents. A null list gives the text "null", not a null reference.
        return BobbleApp.getInstance().getGson().toJson(this.expressionVariantsInfo, List.class);
    }

    /**
     * Gets updated at.
     *
     * @return the updated at
     */
    public String getUpdatedAt() {
        return this.updatedAt;
    }

    /**
     * Sets created at.
     *
     * @param createdAt the created at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Sets expression category.
     *
     * @param expressionCategory the expression category
     */
    public void setExpressionCategory(String expressionCategory) {
        this.expressionCategory = expressionCategory;
    }

    /**
     * Sets expression id.
     *
     * @param expressionId the expression id
     */
    public void setExpressionId(long expressionId) {
        this.expressionId = expressionId;
    }

    /**
     * Sets expression info.
     *
     * @param expressionInfo the expression info
     */
    public void setExpressionInfo(String expressionInfo) {
        this.expressionInfo = expressionInfo;
    }

    /**
     * Sets expression name.
     *
     * @param expressionName the expression name
     */
    public void setExpressionName(String expressionName) {
        this.expressionName = expressionName;
    }

    /**
     * Sets extended expression info.
     *
     * @param expressionVariantsInfo the expression variants info
     */
    public void setExtendedExpressionInfo(List expressionVariantsInfo) {
        // This setter takes a List but the matching getter returns a JSON string, so the two do
        // not round-trip. The list is kept by reference, so later changes to it appear in the next
        // getExtendedExpressionInfo call.
        this.expressionVariantsInfo = expressionVariantsInfo;
    }

    /**
     * Sets updated at.
     *
     * @param updatedAt the updated at
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
