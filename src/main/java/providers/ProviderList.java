/*
 * Builds the list of device quirk objects, adding a ScaleProvider and a DeviceScaleProvider only
 * when the static check of each one passes.
 */
package providers;

import java.util.ArrayList;
import java.util.List;

import androidx.camera.core.impl.Quirk;

public class ProviderList {

    static List<Quirk> createProviders(){
        List<Quirk> models = new ArrayList<>();
        if (ScaleProvider.isSpecialDevice()){
            models.add(new ScaleProvider());
        }
        if (DeviceScaleProvider.isSupported()){
            models.add(new DeviceScaleProvider());
        }
        return models;
    }
}
