package com.quadarix.bobbleapp.database;

/**
 * Row of the INDIVIDUAL_UPDATED table: the schema holds only its key.
 */
public class IndividualUpdated {
    private Long id;

    public IndividualUpdated() {
    }

    public IndividualUpdated(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
