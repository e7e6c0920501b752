package app.request;

import app.sdkbridge.CrossAppInterfaceImpl;

/**
 * Static entry points that only create the matching builder for a URL. With the setting
 * `app.api.host` (for example `http://127.0.0.1:8080`), as for the SDK's base URLs, a request goes
 * to that host instead of the one its URL names.
 */
public class RequestFactory {
    public static ApiRequest.PostBuilder post(String url) {
        return new ApiRequest.PostBuilder(onHost(url));
    }

    public static ApiRequest.GetBuilder get(String url) {
        return new ApiRequest.GetBuilder(onHost(url));
    }

    private static String onHost(String url) {
        String host = System.getProperty(CrossAppInterfaceImpl.HOST_PROPERTY, "").replaceAll("/+$", "");
        return host.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", host);
    }
}
