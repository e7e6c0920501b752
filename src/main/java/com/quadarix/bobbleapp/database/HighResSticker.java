package com.quadarix.bobbleapp.database;

/**
 * Row of the HIGH_RES_STICKER table: the schema holds only its key.
 */
public class HighResSticker {
    private Long id;

    public HighResSticker() {
    }

    public HighResSticker(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
