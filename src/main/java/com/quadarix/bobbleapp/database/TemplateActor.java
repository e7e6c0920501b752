package com.quadarix.bobbleapp.database;

import android.content.Context;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiTemplateActor;

import java.text.ParseException;
import java.util.Date;

/**
 * Actor of a template, a row of the table TemplateActorDao maps.
 */
public class TemplateActor implements Cloneable {
    private Long id;
    private Long serverId;
    private String name;
    private Integer faceHeight;
    private float neckX;
    private float neckY;
    private String bubbleText;
    private Float bubbleX;
    private Float bubbleY;
    private Float bubbleSlope;
    private Float slope;
    private Integer bubbleWidth;
    private Date serverUpdatedAt;
    private boolean isDeleted;
    private boolean showBubble;
    private Date createdAt;
    private Date modifiedAt;
    private Long serverSyncId;
    private String syncStatus;
    private boolean changeFaceColor;
    private String faceColor;
    private Long faceToneId;
    private String accessories;
    private Long expressionV2Primary;
    private Long expressionV2Secondary;
    private String actorFaceProperty;
    private Long characterId;
    private Long templateId;
    private Long expressionId;
    private Long actorWig;
    private Long actorWigV2;
    private Long bobbleHeadId;
    private transient DaoSession daoSession;

    public TemplateActor() {
    }

    /** Builds an actor from the server's record, under the server's id, in the template of that id. */
    public TemplateActor(ApiTemplateActor apiActor, Context context) {
        this.id = apiActor.getActorId();
        this.serverId = apiActor.getActorId();
        this.name = apiActor.getActorName();
        this.faceHeight = apiActor.getActorFaceHeight();
        this.neckX = apiActor.getActorNeckX();
        this.neckY = apiActor.getActorNeckY();
        this.bubbleText = apiActor.getActorTextBubble();
        this.bubbleX = apiActor.getActorTextBubbleX();
        this.bubbleY = apiActor.getActorTextBubbleY();
        this.bubbleSlope = apiActor.getActorTextBubbleAngle();
        this.slope = apiActor.getActorFaceAngle();
        this.bubbleWidth = apiActor.getActorTextBubbleMaxWidth();
        try {
            this.serverUpdatedAt = BobbleApp.timestampFormat.parse(apiActor.getUpdatedAt());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.isDeleted = "delete".equals(apiActor.getActorStatus());
        this.showBubble = apiActor.isActorShowTextBubble();
        this.changeFaceColor = apiActor.getChangeFaceColor();
        this.faceColor = apiActor.getFaceColor();
        this.faceToneId = apiActor.getActorFaceTone();
        this.accessories = apiActor.getActorAccessories();
        this.expressionV2Primary = apiActor.getActorExpressionV2Primary();
        this.expressionV2Secondary = apiActor.getActorExpressionV2Secondary();
        this.actorFaceProperty = apiActor.getActorFaceProperties();
        this.characterId = apiActor.getActorCharacter();
        this.templateId = apiActor.getActorTemplateId();
        this.expressionId = apiActor.getActorExpression();
        this.actorWig = apiActor.getActorWig();
        this.actorWigV2 = apiActor.getActorWigV2();
    }

    public TemplateActor(Long id, Long serverId, String name, Integer faceHeight, float neckX, float neckY, String bubbleText, Float bubbleX, Float bubbleY, Float bubbleSlope, Float slope, Integer bubbleWidth, Date serverUpdatedAt, boolean isDeleted, boolean showBubble, Date createdAt, Date modifiedAt, Long serverSyncId, String syncStatus, boolean changeFaceColor, String faceColor, Long faceToneId, String accessories, Long expressionV2Primary, Long expressionV2Secondary, String actorFaceProperty, Long characterId, Long templateId, Long expressionId, Long actorWig, Long actorWigV2, Long bobbleHeadId) {
        this.id = id;
        this.serverId = serverId;
        this.name = name;
        this.faceHeight = faceHeight;
        this.neckX = neckX;
        this.neckY = neckY;
        this.bubbleText = bubbleText;
        this.bubbleX = bubbleX;
        this.bubbleY = bubbleY;
        this.bubbleSlope = bubbleSlope;
        this.slope = slope;
        this.bubbleWidth = bubbleWidth;
        this.serverUpdatedAt = serverUpdatedAt;
        this.isDeleted = isDeleted;
        this.showBubble = showBubble;
        this.createdAt = createdAt;
        this.modifiedAt = modifiedAt;
        this.serverSyncId = serverSyncId;
        this.syncStatus = syncStatus;
        this.changeFaceColor = changeFaceColor;
        this.faceColor = faceColor;
        this.faceToneId = faceToneId;
        this.accessories = accessories;
        this.expressionV2Primary = expressionV2Primary;
        this.expressionV2Secondary = expressionV2Secondary;
        this.actorFaceProperty = actorFaceProperty;
        this.characterId = characterId;
        this.templateId = templateId;
        this.expressionId = expressionId;
        this.actorWig = actorWig;
        this.actorWigV2 = actorWigV2;
        this.bobbleHeadId = bobbleHeadId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getFaceHeight() {
        return faceHeight;
    }

    public void setFaceHeight(Integer faceHeight) {
        this.faceHeight = faceHeight;
    }

    public float getNeckX() {
        return neckX;
    }

    public void setNeckX(float neckX) {
        this.neckX = neckX;
    }

    public float getNeckY() {
        return neckY;
    }

    public void setNeckY(float neckY) {
        this.neckY = neckY;
    }

    public String getBubbleText() {
        return bubbleText;
    }

    public void setBubbleText(String bubbleText) {
        this.bubbleText = bubbleText;
    }

    public Float getBubbleX() {
        return bubbleX;
    }

    public void setBubbleX(Float bubbleX) {
        this.bubbleX = bubbleX;
    }

    public Float getBubbleY() {
        return bubbleY;
    }

    public void setBubbleY(Float bubbleY) {
        this.bubbleY = bubbleY;
    }

    public Float getBubbleSlope() {
        return bubbleSlope;
    }

    public void setBubbleSlope(Float bubbleSlope) {
        this.bubbleSlope = bubbleSlope;
    }

    public Float getSlope() {
        return slope;
    }

    public void setSlope(Float slope) {
        this.slope = slope;
    }

    public Integer getBubbleWidth() {
        return bubbleWidth;
    }

    public void setBubbleWidth(Integer bubbleWidth) {
        this.bubbleWidth = bubbleWidth;
    }

    public Date getServerUpdatedAt() {
        return serverUpdatedAt;
    }

    public void setServerUpdatedAt(Date serverUpdatedAt) {
        this.serverUpdatedAt = serverUpdatedAt;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean getShowBubble() {
        return showBubble;
    }

    public void setShowBubble(boolean showBubble) {
        this.showBubble = showBubble;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public Long getServerSyncId() {
        return serverSyncId;
    }

    public void setServerSyncId(Long serverSyncId) {
        this.serverSyncId = serverSyncId;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public boolean getChangeFaceColor() {
        return changeFaceColor;
    }

    public void setChangeFaceColor(boolean changeFaceColor) {
        this.changeFaceColor = changeFaceColor;
    }

    public String getFaceColor() {
        return faceColor;
    }

    public void setFaceColor(String faceColor) {
        this.faceColor = faceColor;
    }

    public Long getFaceToneId() {
        return faceToneId;
    }

    public void setFaceToneId(Long faceToneId) {
        this.faceToneId = faceToneId;
    }

    public String getAccessories() {
        return accessories;
    }

    public void setAccessories(String accessories) {
        this.accessories = accessories;
    }

    public Long getExpressionV2Primary() {
        return expressionV2Primary;
    }

    public void setExpressionV2Primary(Long expressionV2Primary) {
        this.expressionV2Primary = expressionV2Primary;
    }

    public Long getExpressionV2Secondary() {
        return expressionV2Secondary;
    }

    public void setExpressionV2Secondary(Long expressionV2Secondary) {
        this.expressionV2Secondary = expressionV2Secondary;
    }

    public String getActorFaceProperty() {
        return actorFaceProperty;
    }

    public void setActorFaceProperty(String actorFaceProperty) {
        this.actorFaceProperty = actorFaceProperty;
    }

    public Long getCharacterId() {
        return characterId;
    }

    public void setCharacterId(Long characterId) {
        this.characterId = characterId;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public Long getExpressionId() {
        return expressionId;
    }

    public void setExpressionId(Long expressionId) {
        this.expressionId = expressionId;
    }

    public Long getActorWig() {
        return actorWig;
    }

    public void setActorWig(Long actorWig) {
        this.actorWig = actorWig;
    }

    public Long getActorWigV2() {
        return actorWigV2;
    }

    public void setActorWigV2(Long actorWigV2) {
        this.actorWigV2 = actorWigV2;
    }

    public Long getBobbleHeadId() {
        return bobbleHeadId;
    }

    public void setBobbleHeadId(Long bobbleHeadId) {
        this.bobbleHeadId = bobbleHeadId;
    }

    /**
     * A copy with a null id, so saving it adds a new row instead of replacing the source row. Its
     * Date fields are the same instances as the source's, and it has no DAO session attached.
     */
    @Override
    public Object clone() {
        return new TemplateActor(null, serverId, name, faceHeight, neckX, neckY, bubbleText, bubbleX, bubbleY, bubbleSlope, slope, bubbleWidth, serverUpdatedAt, isDeleted, showBubble, createdAt, modifiedAt, serverSyncId, syncStatus, changeFaceColor, faceColor, faceToneId, accessories, expressionV2Primary, expressionV2Secondary, actorFaceProperty, characterId, templateId, expressionId, actorWig, actorWigV2, bobbleHeadId);
    }

    /** Called by TemplateActorDao when it attaches this entity. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
