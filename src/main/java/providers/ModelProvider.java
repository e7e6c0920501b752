/*
 * Holds one static Quirks set built from ProviderList when the class loads, and looks entries up
 * in it by class.
 */
package providers;

import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.Quirks;

public class ModelProvider {
    private static final Quirks provider = new Quirks(ProviderList.createProviders());

    public static <T extends Quirk> T getModel(Class<T> kl){
        return provider.get(kl);
    }

}
