package tokens;

import java.util.HashMap;

/**
 * The tokens that the intent rules test for, each under the id the rules refer to it by.
 */
public class TokenRegistry {
    private final HashMap<Long, String> tokens = new HashMap<>();

    public void register(Long id, String token) {
        tokens.put(id, token);
    }
}
