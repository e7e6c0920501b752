/*
 * Maps a confidence level to the lowercase word CampaignSelector searches for in a campaign's
 * stored confidence; a level with no case here maps to an empty string.
 */
package campaign;

import intent.rules.ConfidenceLevel;

public final class ConfidenceNames {

    public static String confidenceToString(ConfidenceLevel confidenceLevel) {
        String confidenceToQuery = "";
        switch (confidenceLevel) {
            case NoConfidence:
                confidenceToQuery = "no";
                break;
            case LowConfidence:
                confidenceToQuery = "low";
                break;
            case MediumConfidence:
                confidenceToQuery = "medium";
                break;
            case HighConfidence:
                confidenceToQuery = "high";
                break;
        }
        return confidenceToQuery;
    }
}
