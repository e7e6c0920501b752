/*
 * Scores one intent rule against a token set and an optional opener string, producing an
 * IntentResult with a confidence level and a lifetime. A rule is built by adding attributes and
 * lowercased direct and booster package names. match then combines the intent's expression, the
 * attribute matches grouped by type and package lookups of the opener. Attribute matches of type
 * LIFETIME also choose the lifetime, unless a direct package has already fixed it as real time.
 */
package intent.rules;

import java.util.ArrayList;
import java.util.HashMap;

import attributes.Attribute;
import attributes.AttributeMatch;
import attributes.AttributeMatchList;
import attributes.TokenAttribute;
import expressions.Expression;
import tokens.TokenSet;

public class Intent2 {

    private final String intentName;
    private final String version;
    private final Expression expression;
    private final ArrayList<Attribute> attributes;
    private final ArrayList<String> boosterPackages;
    private final ArrayList<String> directPackages;

    public Intent2(String intentName, String version, Expression expression) {
        this.intentName = intentName;
        this.version = version;
        this.expression = expression;
        this.attributes = new ArrayList<>();
        this.boosterPackages = new ArrayList<>();
        this.directPackages = new ArrayList<>();
    }

    /**
     * Returns an invalid result when confidence stays NoConfidence, otherwise a valid result
     * carrying the grouped attribute matches.
     */
    public IntentResult match(TokenSet tokens, String opener) {
        Boolean hasConfidence = false;
        Boolean isHighConfidence = false;
        Lifetime lifetime = Lifetime.Undefined;
        ConfidenceLevel confidenceLevel = ConfidenceLevel.NoConfidence;

        HashMap<String, AttributeMatchList> localResults = new HashMap<>();
        // Attributes sharing a type merge into one list under that type key; attributes with no
        // matches add no key, so localResults.size() counts the types that matched.
        for (Attribute attr : attributes) {
            ArrayList<AttributeMatch> matches = attr.match(tokens);
            if (matches.size() > 0) {
                if (!localResults.containsKey(attr.getType())) {
                    localResults.put(attr.getType(), new AttributeMatchList());
                }
                localResults.get(attr.getType()).addAll(matches);
            }
        }

        // Checking for Booster Attribute
        for (String attributeType : localResults.keySet()) {
            // The break leaves only the inner loop, so the other types are still scanned; it only
            // skips the remaining matches of this type once both flags are set.
            for (AttributeMatch match : localResults.get(attributeType)) {
                if (match.isBooster()) {
                    isHighConfidence = true;
                }
                if (match.hasConfidence()) {
                    hasConfidence = true;
                }
                if (isHighConfidence && hasConfidence) {
                    break;
                }
            }
        }

        // Pre-Set the minimum Confidence
        if (expression.matches(tokens) || hasConfidence) {
            confidenceLevel = ConfidenceLevel.LowConfidence;

            // Raise it when attributes matched, depending on a Booster
            if (localResults.size() > 0) {
                if (isHighConfidence) {
                    confidenceLevel = ConfidenceLevel.HighConfidence;
                }
                else {
                    confidenceLevel = ConfidenceLevel.MediumConfidence;
                }
            }
        }
        else {
            // Without the expression or a confidence match, only a booster match lifts the level
            // to Low; otherwise it stays NoConfidence.
            if (localResults.size() > 0) {
                if (isHighConfidence) {
                    confidenceLevel = ConfidenceLevel.LowConfidence;
                }
            }
        }

        // The opener is lowercased to match the lowercased stored names; a direct package forces
        // High and a real-time lifetime, overriding everything above.
        if ((opener != null) && (directPackages.contains(opener.toLowerCase()))) {
            confidenceLevel = ConfidenceLevel.HighConfidence;
            lifetime = Lifetime.RealTime;
        }

        // Booster packages raise the level one step, Low to Medium or Medium to High; NoConfidence
        // and High are left alone, so a booster package cannot create a match by itself.
        if ((opener != null) && (boosterPackages.contains(opener.toLowerCase()))) {
            switch (confidenceLevel) {
                case LowConfidence:
                    confidenceLevel = ConfidenceLevel.MediumConfidence;
                    break;
                case MediumConfidence:
                    confidenceLevel = ConfidenceLevel.HighConfidence;
                    break;
            }
        }

        // Check for Lifetime Attribute
        if (lifetime != Lifetime.RealTime) {
            String[] keyList = localResults.keySet().toArray(new String[localResults.keySet().size()]);

            for (int i=0; i<keyList.length; i++) {
                if (keyList[i].equals("LIFETIME")) {

                    // Real-Time wins and stops the scan; otherwise the shortest lifetime seen wins
                    // whatever the order, e.g. matches Few-Months, In-A-Month, Few-Days give
                    // Few-Days. Unknown names leave the value unchanged.
                    for (AttributeMatch match : localResults.get(keyList[i])) {

                        if (match.getName().equals(Lifetime.RealTime.toString())) {
                            lifetime = Lifetime.RealTime;
                            break;
                        }

                        if (match.getName().equals(Lifetime.InADay.toString())) {
                            lifetime = Lifetime.InADay;
                            continue;
                        }

                        if (match.getName().equals(Lifetime.FewDays.toString())) {
                            if (lifetime.equals(Lifetime.InADay) == false) {
                                lifetime = Lifetime.FewDays;
                            }
                            continue;
                        }

                        if (match.getName().equals(Lifetime.InAMonth.toString())) {
                            if (lifetime.equals(Lifetime.InADay) == false) {
                                if (lifetime.equals(Lifetime.FewDays) == false) {
                                    lifetime = Lifetime.InAMonth;
                                }
                            }
                            continue;
                        }

                        if (match.getName().equals(Lifetime.FewMonths.toString())) {
                            if (lifetime.equals(Lifetime.InADay) == false) {
                                if (lifetime.equals(Lifetime.FewDays) == false) {
                                    if (lifetime.equals(Lifetime.InAMonth) == false) {
                                        lifetime = Lifetime.FewMonths;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (confidenceLevel != ConfidenceLevel.NoConfidence) {
            return new IntentResult(intentName, version, localResults, confidenceLevel, lifetime);
        }
        return new IntentResult(); // invalid intent result
    }

    public void addAttribute(TokenAttribute attribute) {
        attributes.add(attribute);
    }

    /**
     * Stored lowercased so lookups of the lowercased opener are case-insensitive.
     */
    public void addBoosterPackage(String boosterPackage) {
        boosterPackages.add(boosterPackage.toLowerCase());
    }

    public void addDirectPackage(String directPackage) {
        directPackages.add(directPackage.toLowerCase());
    }
}
