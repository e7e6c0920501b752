package attributes;

/**
 * A value of an intent's attribute that the input matched, with whether it counts toward the
 * intent's confidence and whether it boosts it.
 */
public class AttributeMatch {
    private final String name;
    private final boolean hasConfidence;
    private final boolean isBooster;

    public AttributeMatch(String name, boolean hasConfidence, boolean isBooster) {
        this.name = name;
        this.hasConfidence = hasConfidence;
        this.isBooster = isBooster;
    }

    public String getName() {
        return name;
    }

    public boolean hasConfidence() {
        return hasConfidence;
    }

    public boolean isBooster() {
        return isBooster;
    }
}
