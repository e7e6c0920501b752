/*
 * Static shortcuts that start a POST or GET ApiRequest builder for a URL.
 */
package app.request;

public class RequestFactory {
    public static ApiRequest.PostBuilder post(String url) {
        return new ApiRequest.PostBuilder(url);
    }

    public static ApiRequest.GetBuilder get(String url) {
        return new ApiRequest.GetBuilder(url);
    }
}
