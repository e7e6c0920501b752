package com.quadarix.bobbleapp.database;

/**
 * Row of the META_INFO table: the schema holds only its key.
 */
public class MetaInfo {
    private Long id;

    public MetaInfo() {
    }

    public MetaInfo(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
