/*
 * Turns an ApiRequest into an RxJava Observable that runs the HTTP exchange synchronously on the
 * subscribing thread and emits one parsed result. createCallObservable builds the OkHttp call up
 * front, and CloneCallObservable clones it for each subscription. createDeferredObservable builds
 * a multipart POST call only when subscribed. Both stream types store the call on the shared
 * request and give the subscriber a CancelDisposable around it. They report timing to the
 * analytics listener, map HTTP errors and parse failures to onError, and finish by passing the
 * response to SourceCloseUtil.
 */
package app.request;

import android.net.TrafficStats;

import com.androidnetworking.common.ANResponse;
import com.androidnetworking.common.ConnectionClassManager;
import com.androidnetworking.error.ANError;
import com.androidnetworking.internal.InternalNetworking;
import com.androidnetworking.internal.RequestProgressBody;
import com.androidnetworking.utils.SourceCloseUtil;
import com.androidnetworking.utils.Utils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;

public class RequestExecutor {

    /**
     * Builds the OkHttp request from the URL, headers, method and cache control, then creates the
     * call once. The call is not executed here; each subscription only clones it.
     */
    public static <T> Observable<T> createCallObservable(ApiRequest request) {

        Request.Builder builder = new Request.Builder()
            .url(request.getUrl());

        InternalNetworking.addHeadersToRequestBuilder(builder, request);

        // Maps the request's method code to an OkHttp verb; for example, code 5 sends the request
        // body as PATCH. A code outside 0 to 6 leaves OkHttp's default GET.
        switch (request.getMethod()) {
            case 0:
                builder = builder.get();
                break;
            case 1:
                builder = builder.post(request.getRequestBody());
                break;
            case 2:
                builder = builder.put(request.getRequestBody());
                break;
            case 3:
                builder = builder.delete(request.getRequestBody());
                break;
            case 4:
                builder = builder.head();
                break;
            case 5:
                builder = builder.patch(request.getRequestBody());
                break;
            case 6:
                builder = builder.method("OPTIONS", null);
                break;
        }

        if (request.getCacheControl() != null) {
            builder.cacheControl(request.getCacheControl());
        }

        Request okRequest = builder.build();
        // A request-specific client is rebuilt to use the shared client's cache, so its responses
        // go through the same cache as requests on the shared client.
        if (request.getOkHttpClient() != null) {
            request.setCall(request.getOkHttpClient().newBuilder().cache(InternalNetworking.sHttpClient.cache()).build().newCall(okRequest));
        } else {
            request.setCall(InternalNetworking.sHttpClient.newCall(okRequest));
        }

        return new CloneCallObservable<T>(request);
    }

    /**
     * Nothing is built until subscription, so each subscriber creates its own call and replaces
     * the one stored on the request.
     */
    public static <T> Observable<T> createDeferredObservable(ApiRequest request) {
        return new DeferredRequestObservable<T>(request);
    }

    static final class DeferredRequestObservable<T> extends Observable<T> {

        private final ApiRequest request;

        DeferredRequestObservable(ApiRequest request) {
            this.request = request;
        }

        @Override protected void subscribeActual(Observer<? super T> observer) {

            // set once the result has been delivered; later errors go to the plugin handler
            boolean terminated = false;
            Response response = null;
            try {

                Request.Builder builder = new Request.Builder()
                    .url(request.getUrl());
                InternalNetworking.addHeadersToRequestBuilder(builder, request);

                // The body length is read before the body is wrapped in RequestProgressBody, which
                // reports upload progress to the request's listener. curLen feeds the analytics
                // below.
                RequestBody body = request.getMultiPartRequestBody();
                long curLen = body.contentLength();
                builder = builder.post(
                    new RequestProgressBody(body, request.getUploadProgressListener()));

                if (request.getCacheControl() != null) {
                    builder.cacheControl(request.getCacheControl());
                }
                Request okRequest = builder.build();

                if (request.getOkHttpClient() != null) {
                    request.setCall(request.getOkHttpClient().newBuilder().cache(InternalNetworking.sHttpClient.cache()).build().newCall(okRequest));
                } else {
                    request.setCall(InternalNetworking.sHttpClient.newCall(okRequest));
                }

                // The subscriber gets its disposable before the blocking execute, so disposing can
                // cancel the exchange while it is in progress.
                observer.onSubscribe(new CancelDisposable(request.getCall()));

                long start = System.currentTimeMillis();
                response = request.getCall().execute();
                long duration = System.currentTimeMillis() - start;
                // A pure cache hit reports zero bytes both ways. A cached response revalidated
                // over the network reports the upload size, or -1 for an empty body. A network
                // response reports the upload size and the response body length.
                if (request.getAnalyticsListener() != null) {
                    if (response.cacheResponse() != null) {
                        if (response.networkResponse() == null) {
                            Utils.sendAnalytics(
                                request.getAnalyticsListener(), duration, 0, 0, true);
                        } else {
                            Utils.sendAnalytics(
                                request.getAnalyticsListener(), duration, (curLen == 0) ? -1 : curLen, 0,
                                true);
                        }
                    } else {
                        Utils.sendAnalytics(
                            request.getAnalyticsListener(), duration,
                            curLen,
                            response.body().contentLength(), false);
                    }
                }

                // Any status of 400 or above is reported as a server error without parsing the
                // body. A canceled call emits nothing.
                if (response.code() >= 400) {
                    if (!request.getCall().isCanceled()) {
                        observer.onError(
                            Utils.getErrorForServerResponse(new ANError(response), request, response.code()));
                    }
                    return;
                }

                // parseResponse converts the body according to the response type that ApiRequest
                // set. An unsuccessful result carries its own error.
                ANResponse resp = request.parseResponse(response);

                if (!resp.isSuccess()) { // if fetching failed
                    if (!request.getCall().isCanceled()) {
                        observer.onError(resp.getError());
                    }
                    return;
                }

                // The cancel check is repeated after onNext because the subscriber may dispose
                // while it handles the value. In that case no completion is sent.
                if (!request.getCall().isCanceled()) {
                    observer.onNext((T) resp.getResult());
                }
                if (request.getCall().isCanceled()) {
                    return;
                }
                // Set before onComplete so that an exception thrown inside onComplete goes to
                // RxJavaPlugins, not to onError after the stream has already completed.
                terminated = true;
                observer.onComplete();
                return;
            } catch (IOException e) {
                if (!request.getCall().isCanceled()) {
                    observer.onError(Utils.getErrorForNetworkOnConnectionError(new ANError(e)));
                }
            } catch (Exception e) {
                // Fatal errors are rethrown. An exception from onNext arrives here with terminated
                // still false and becomes onError. If onError itself throws, both exceptions go to
                // RxJavaPlugins together.
                Exceptions.throwIfFatal(e);
                if (terminated) {
                    RxJavaPlugins.onError(e);
                } else if (!request.getCall().isCanceled()) {
                    try {
                        observer.onError(Utils.getErrorForNetworkOnConnectionError(new ANError(e)));
                    } catch (Exception e1) {
                        Exceptions.throwIfFatal(e1);
                        RxJavaPlugins.onError(new CompositeException(e, e1));
                    }
                }
            }finally {
                // Runs on every path, including the early returns, so the response reaches
                // SourceCloseUtil even when nothing was emitted. response is still null if execute
                // threw.
                SourceCloseUtil.close(response, request);
            }
        }
    }

    /**
     * Holds the unexecuted call built by createCallObservable. An OkHttp call can run only once,
     * so each subscription works on a clone, and the stream can be subscribed to repeatedly.
     */
    static final class CloneCallObservable<T> extends Observable<T> {

        private final Call call;
        private ApiRequest request;

        CloneCallObservable(ApiRequest request) {
            this.request = request;
            this.call = request.getCall();
        }

        @Override protected void subscribeActual(Observer<? super T> observer) {

            Call clone = call.clone();

            // set once the result has been delivered; later errors go to the plugin handler
            boolean terminated = false;

            // The disposable wraps the clone, so disposing one subscription cancels only its own
            // exchange.
            observer.onSubscribe(new CancelDisposable(clone));
            Response response = null;
            try {
                long start = System.currentTimeMillis();
                // TrafficStats counts bytes received by the whole device, so the difference below
                // also includes any other traffic during the call.
                long rbegin = TrafficStats.getTotalRxBytes();
                response = clone.execute();
                long duration = System.currentTimeMillis() - start;
                if (response.cacheResponse() != null) {

                    if (request.getAnalyticsListener() != null) {
                        if (response.networkResponse() == null) {
                            // CACHE-HIT
                            Utils.sendAnalytics(request.getAnalyticsListener(), duration, 0, 0, true);
                        } else {
                            // Network RESPONSE
                            Utils.sendAnalytics(request.getAnalyticsListener(), duration,
                                ((request.getRequestBody() != null) && (request.getRequestBody().contentLength() != 0)) ? request.getRequestBody()
                                    .contentLength() : -1, 0, true);
                        }
                    }
                } else {
                    // Only responses not served from the cache update the bandwidth estimate.
                    // TrafficStats returns -1 when unsupported, and the body length is used then.
                    // For example, counters of 10000 and 14000 over 200 ms feed 4000 bytes and 200
                    // ms to ConnectionClassManager.
                    long rend = TrafficStats.getTotalRxBytes();

                    // bytes received by the device, or the body length when the counter is unavailable
                    long diff = (rbegin == -1 || rend == -1) ? response.body()
                        .contentLength() : rend - rbegin;
                    ConnectionClassManager.getInstance().updateBandwidth(diff, duration);

                    Utils.sendAnalytics(request.getAnalyticsListener(), duration,
                        ((request.getRequestBody() != null) && (request.getRequestBody().contentLength() != 0)) ? request.getRequestBody()
                            .contentLength() : -1, response.body().contentLength(), false);
                }

                if (response.code() >= 400) {
                    if (!clone.isCanceled()) {
                        observer.onError(
                            Utils.getErrorForServerResponse(new ANError(response), request, response.code()));
                    }
                    return;
                }

                ANResponse resp = request.parseResponse(response);

                if (!resp.isSuccess()) { // if fetching failed
                    if (!clone.isCanceled()) {
                        observer.onError(resp.getError());
                    }
                    return;
                }

                if (!clone.isCanceled()) {
                    observer.onNext((T) resp.getResult());
                }
                if (clone.isCanceled()) {
                    return;
                }
                terminated = true;
                observer.onComplete();
                return;
            } catch (IOException e) {
                if (!clone.isCanceled()) {
                    observer.onError(Utils.getErrorForNetworkOnConnectionError(new ANError(e)));
                }
            } catch (Exception e) {
                Exceptions.throwIfFatal(e);
                if (terminated) {
                    RxJavaPlugins.onError(e);
                } else if (!clone.isCanceled()) {
                    try {
                        observer.onError(Utils.getErrorForNetworkOnConnectionError(new ANError(e)));
                    } catch (Exception e1) {
                        Exceptions.throwIfFatal(e1);
                        RxJavaPlugins.onError(new CompositeException(e, e1));
                    }
                }
            }finally {
                SourceCloseUtil.close(response, request);
            }
        }
    }

    /**
     * Ties Rx disposal to OkHttp cancellation. isDisposed reads the call's canceled state, so a
     * call canceled elsewhere also counts as disposed.
     */
    private static final class CancelDisposable implements Disposable {
        private final Call call;

        private CancelDisposable(Call call) {
            this.call = call;
        }

        @Override public void dispose() {
            call.cancel();
        }

        @Override public boolean isDisposed() {
            return call.isCanceled();
        }
    }
}
