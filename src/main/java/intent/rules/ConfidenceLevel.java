/*
 * Ranks how strongly an intent matched, with snake_case labels used in the result JSON.
 */
package intent.rules;

/**
 * Declared order is not rank order, so avoid comparisons by ordinal.
 */
public enum ConfidenceLevel {
    NoConfidence,
    HighConfidence,
    MediumConfidence,
    LowConfidence;

    @Override
    public String toString() {
        switch (this) {
            case NoConfidence:
                return "no_confidence";
            case LowConfidence:
                return "low_confidence";
            case HighConfidence:
                return "high_confidence";
            case MediumConfidence:
                return "medium_confidence";
        }
        // Empty String
        return "";
    }
}
