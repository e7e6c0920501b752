/*
 * Holds one lazily created, process-wide list of distinct, non-blank words in the order they were
 * first added.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.List;

import app.util.ConditionUtils;

public class TypedWordList {

    private static volatile TypedWordList instance;
    private final List<String> words;

    private TypedWordList() {
        words = new ArrayList<>();
    }

    /**
     * Double-checked locking relies on the volatile field so other threads never see a half-built
     * instance.
     */
    public static TypedWordList getInstance() {
        if (instance == null) {
            synchronized (TypedWordList.class) {
                if (instance == null) {
                    instance = new TypedWordList();
                }
            }
        }
        return instance;
    }

    public void add(final String word) {
        // Blank strings and repeats are dropped, and contains is a linear scan, so each add costs
        // time proportional to the list size.
        if (ConditionUtils.isNotBlank(word) && !words.contains(word)) {
            words.add(word);
        }
    }


}
