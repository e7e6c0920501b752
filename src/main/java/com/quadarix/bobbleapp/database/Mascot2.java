package com.quadarix.bobbleapp.database;

/**
 * Row of the MASCOT table: the schema holds only its key.
 */
public class Mascot2 {
    private Long id;

    public Mascot2() {
    }

    public Mascot2(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
