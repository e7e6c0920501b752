package app.analytics2;

/**
 * A plain stand-in for the Appnext ad SDK's service, which is not rebuilt here: starting and
 * stopping it do nothing, as on a device where that ad service is absent.
 */
public class AppNextTracker extends TrackingService {

    @Override
    protected void start2() {
    }

    @Override
    protected void stop2() {
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }
}
