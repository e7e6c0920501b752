package com.quadarix.bobbleapp.model;

/**
 * A piece of content that the suggestions and the panels list side by side (stickers, animations):
 * each has a type, which a subclass may keep in its own column.
 */
public abstract class Content {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
