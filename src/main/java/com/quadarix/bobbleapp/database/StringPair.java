/*
 * Holds two mutable strings, either of which may be null; with no equals or hashCode of its own,
 * two pairs compare equal only when they are the same object.
 */
package com.quadarix.bobbleapp.database;

public class StringPair {

    private String first;
    private String second;

    public StringPair() {

    }

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
