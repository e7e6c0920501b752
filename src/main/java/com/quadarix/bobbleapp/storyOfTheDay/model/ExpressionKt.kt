/*
 * Converts an Expression to an ExpressionEntity by filling an ApiExpressionV2 and wrapping it,
 * with both timestamps left empty.
 */
@file:JvmName("ExpressionKt")

package com.quadarix.bobbleapp.storyOfTheDay.model

import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.api.ApiExpressionV2
import com.quadarix.bobbleapp.database.ExpressionEntity

fun Expression.toExpressionEntity(): ExpressionEntity {
    val apiExpressionV2 = ApiExpressionV2().apply {
        expressionId = this@toExpressionEntity.id
        expressionCategory = this@toExpressionEntity.category
        // A null info is stored as an empty string rather than null.
        expressionInfo = this@toExpressionEntity.info?.toString() ?: ""
        expressionName = this@toExpressionEntity.name
        updatedAt = ""
        createdAt = ""
        // A null variantsInfo is parsed from "[]", which gives an empty list.
        BobbleApp.getInstance().gson.fromJson(
            this@toExpressionEntity.variantsInfo?.toString() ?: "[]",
            List::class.java
        ).also {
            setExtendedExpressionInfo(it)
        }
    }
    return ExpressionEntity(apiExpressionV2)
}
