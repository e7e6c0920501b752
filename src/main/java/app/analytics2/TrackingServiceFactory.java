package app.analytics2;

import java.security.InvalidParameterException;

public class TrackingServiceFactory {

    /**
     * "AppNext" and "AppsFlyer" are recognised; other names throw InvalidParameterException, and null
     * throws NullPointerException from the switch.
     */
    public static TrackingService create(final String service) {
        switch (service) {
            case "AppNext": return new AppNextTracker();
            case "AppsFlyer": return new AppsFlyerTracker();
        }
        throw new InvalidParameterException("Invalid type specified");
    }
}
