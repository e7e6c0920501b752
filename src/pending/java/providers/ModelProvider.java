package providers;

import u.l1_2;
import u.m1_2;

public class ModelProvider {
    /**
     * Built once, at class load, from the providers that apply to this device.
     */
    private static final m1_2 provider = new m1_2(ProviderList.createProviders());

    public static <T extends l1_2> T getModel(Class<T> kl){
        return provider.b(kl);
    }

}
