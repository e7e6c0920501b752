/*
 * Wraps a Fast Android Networking request so its result comes back as an RxJava stream.
 * PostBuilder and GetBuilder build the ApiRequest. Each as* method records the wanted response
 * type on the request and passes the request to RequestExecutor. The executor uses a cloned-call
 * stream for request type 0 and a deferred multipart upload stream for type 2. The single, maybe
 * and completable methods adapt those streams.
 */
package app.request;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import org.json.JSONObject;

public class ApiRequest extends ANRequest<ApiRequest> {

    public ApiRequest(PostBuilder builder) {
        super(builder);
    }

    public ApiRequest(GetBuilder builder) {
        super(builder);
    }

    /**
     * The response type must be set before the executor runs, because the request's parseResponse
     * uses it to turn the body into the emitted value. Request types other than 0 and 2 get null.
     */
    public Observable<JSONObject> asJsonObject() {
        setResponseAs(ResponseType.JSON_OBJECT);

        if (getRequestType() == 0) {
            return RequestExecutor.createCallObservable(this);
        }else if (getRequestType() == 2) {
            return RequestExecutor.createDeferredObservable(this);
        }
        return null;
    }

    /**
     * Stores the target class next to the PARSED response type so that parsing can map the body
     * onto that type.
     */
    public <T> Observable<T> asParsed(Class<T> type) {
        setType(type);
        setResponseAs(ResponseType.PARSED);
        if (getRequestType() == 0) {
            return RequestExecutor.createCallObservable(this);
        }else if (getRequestType() == 2) {
            return RequestExecutor.createDeferredObservable(this);
        }
        return null;
    }

    public Observable<String> asString() {
        setResponseAs(ResponseType.STRING);
        if (getRequestType() == 0) {
            return RequestExecutor.createCallObservable(this);
        }else if (getRequestType() == 2) {
            return RequestExecutor.createDeferredObservable(this);
        }
        return null;
    }

    public Single<JSONObject> singleJsonObject() {
        return asJsonObject().singleOrError();
    }

    public <T> Single<T> singleParsed(Class<T> type) {
        return asParsed(type).singleOrError();
    }

    /**
     * The response is still fetched and parsed as a string, and only its value is dropped. The
     * Completable reports just success or failure.
     */
    public Completable ignoreResult() {
        return asString().ignoreElements();
    }

    public Maybe<String> maybeString() {
        return asString().singleElement();
    }

    public Single<String> singleString() {
        return asString().singleOrError();
    }

    /**
     * Build the RxRequest
     */
    public static class PostBuilder extends ANRequest.PostRequestBuilder<PostBuilder> {

        public PostBuilder(String baseUrl) {
            super(baseUrl);
        }

        @Override public ApiRequest build() {
            return new ApiRequest(this);
        }
    }

    public static class GetBuilder extends ANRequest.GetRequestBuilder<GetBuilder> {

        public GetBuilder(String baseUrl) {
            super(baseUrl);
        }

        @Override public ApiRequest build() {
            return new ApiRequest(this);
        }
    }
}
