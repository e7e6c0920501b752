/*
 * An OkHttp interceptor that passes each request down the chain unchanged.
 */
package app.request;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

final class RequestCall implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
