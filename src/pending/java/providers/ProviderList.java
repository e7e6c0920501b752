package providers;

import java.util.ArrayList;
import java.util.List;

import u.l1_2;

public class ProviderList {

    /**
     * ScaleProvider is added before DeviceScaleProvider; the list may be empty.
     */
    static List<l1_2> createProviders(){
        List<l1_2> models = new ArrayList<>();
        if (ScaleProvider.isSpecialDevice()){
            models.add(new ScaleProvider());
        }
        if (DeviceScaleProvider.isSupported()){
            models.add(new DeviceScaleProvider());
        }
        return models;
    }
}
