package app.sdk.setup;

import app.callbacks.SuggestionProvider;
import telrirex.WordPredictor;

/**
 * Hands out the one next-word predictor, made on first use; after shutdown the next request makes
 * a new one.
 */
public final class SuggestionProviderFactory {

    private static SuggestionProvider provider;

    private SuggestionProviderFactory() {
    }

    public static synchronized SuggestionProvider createSuggestionProvider() {
        if (provider == null) {
            provider = new WordPredictor();
        }
        return provider;
    }

    public static synchronized void shutdown() {
        provider = null;
    }
}
