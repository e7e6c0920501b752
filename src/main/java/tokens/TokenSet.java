package tokens;

import java.util.HashSet;
import java.util.Set;

/**
 * The ids of the tokens found in one input, as registered in a TokenRegistry.
 */
public class TokenSet {
    private final Set<Long> ids;

    public TokenSet(Set<Long> ids) {
        this.ids = new HashSet<>(ids);
    }

    public boolean contains(long id) {
        return ids.contains(id);
    }
}
