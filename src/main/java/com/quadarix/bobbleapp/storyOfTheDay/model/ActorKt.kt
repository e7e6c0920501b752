/*
 * Flattens an Actor, its nested head details and their position into one flat ActorEntity row. A
 * missing level leaves all of its columns null.
 */
@file:JvmName("ActorKt")

package com.quadarix.bobbleapp.storyOfTheDay.model

import app.model.ActorEntity

fun Actor.toActorEntity(): ActorEntity {
    // Every nested read uses ?., so a missing customHeadDetails or position gives null columns
    // instead of throwing. Accessory ids are stored comma-joined: ids 3 and 7 become "3,7", and an
    // empty list gives an empty string.
    return ActorEntity(
        id = this.id,
        characterId = this.characterId,
        accessoryIds = this.customHeadDetails?.accessoryIds?.joinToString(","),
        isPrimary = this.isPrimary,
        expressionId = this.customHeadDetails?.expressionId,
        headType = this.customHeadDetails?.headType,
        highlightColor = this.customHeadDetails?.hightlightColor,
        mainColor = this.customHeadDetails?.mainColor,
        originalHeight = this.customHeadDetails?.originalHeight,
        originalWidth = this.customHeadDetails?.originalWidth,
        shadeColor = this.customHeadDetails?.shadeColor,
        wigId = this.customHeadDetails?.wigId,
        gender = this.gender,
        headAngle = this.customHeadDetails?.position?.angle,
        headHeight = this.customHeadDetails?.position?.height,
        headX = this.customHeadDetails?.position?.x,
        headY = this.customHeadDetails?.position?.y
    )
}
