/*
 * Records selected ids and returns them as an insertion-ordered set.
 */
package app.callbacks;

import java.util.LinkedHashSet;

public interface SelectionStore {
    void select(String id);
    boolean hasSelection();
    LinkedHashSet<String> getSelection();
}
