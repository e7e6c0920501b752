package com.quadarix.bobbleapp.model;

/**
 * One entry of "stickers" in the getExpressionsWigsInfo response: the server sticker id with the
 * expression and wig ids it is missing locally. Field names are the JSON keys.
 */
public class ExpressionWigMissingDataModel {
    public Long stickerId;
    public Long stickerExpressionV2Primary;
    public Long stickerExpressionV2Secondary;
    public Long stickerWig;
}
