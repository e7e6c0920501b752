/*
 * Mutable holder for one String, which stays null until setValue runs.
 */
package analytics2;

public class StringHolder {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
