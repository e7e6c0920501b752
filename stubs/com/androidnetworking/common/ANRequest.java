/*
 * Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry
 * serves here: the members the project calls, written from its callers, doing the HTTP work on OkHttp 4.
 */
package com.androidnetworking.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.androidnetworking.core.Core;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.BitmapRequestListener;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.androidnetworking.internal.ANRequestQueue;
import com.androidnetworking.internal.InternalNetworking;
import com.androidnetworking.internal.RequestProgressBody;
import com.androidnetworking.utils.SourceCloseUtil;
import com.androidnetworking.utils.Utils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ANRequest<T extends ANRequest> {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

    private final int mMethod;
    private final Priority mPriority;
    private final int mRequestType;
    private final String mUrl;
    private final Object mTag;
    private ResponseType mResponseType;
    private final Map<String, String> mHeadersMap;
    private final Map<String, String> mBodyParameterMap = new HashMap<>();
    private final Map<String, String> mUrlEncodedFormBodyParameterMap = new HashMap<>();
    private final Map<String, String> mMultiPartParameterMap = new HashMap<>();
    private final Map<String, String> mQueryParameterMap;
    private final Map<String, String> mPathParameterMap;
    private final Map<String, File> mMultiPartFileMap = new HashMap<>();
    private String mDirPath;
    private String mFileName;
    private String mApplicationJsonString;
    private String mStringBody;
    private File mFile;
    private byte[] mByte;
    private MediaType customMediaType;
    private final CacheControl mCacheControl;
    private final Executor mExecutor;
    private final OkHttpClient mOkHttpClient;
    private final String mUserAgent;
    private int mPercentageThresholdForCancelling;
    private Type mType;
    private Bitmap.Config mDecodeConfig = Bitmap.Config.ARGB_8888;
    private int mMaxWidth;
    private int mMaxHeight;
    private Call call;
    private volatile boolean isCancelled;
    private volatile boolean isDelivered;
    private int mProgress;
    private Object mListener;
    private AnalyticsListener mAnalyticsListener;
    private DownloadProgressListener mDownloadProgressListener;
    private UploadProgressListener mUploadProgressListener;

    public ANRequest(GetRequestBuilder builder) {
        this(RequestType.SIMPLE, builder.mMethod, builder.mPriority, builder.mUrl, builder.mTag, builder.mHeadersMap,
                builder.mQueryParameterMap, builder.mPathParameterMap, builder.mCacheControl, builder.mExecutor,
                builder.mOkHttpClient, builder.mUserAgent);
        mDecodeConfig = builder.mDecodeConfig;
        mMaxWidth = builder.mMaxWidth;
        mMaxHeight = builder.mMaxHeight;
    }

    public ANRequest(PostRequestBuilder builder) {
        this(RequestType.SIMPLE, builder.mMethod, builder.mPriority, builder.mUrl, builder.mTag, builder.mHeadersMap,
                builder.mQueryParameterMap, builder.mPathParameterMap, builder.mCacheControl, builder.mExecutor,
                builder.mOkHttpClient, builder.mUserAgent);
        mBodyParameterMap.putAll(builder.mBodyParameterMap);
        mUrlEncodedFormBodyParameterMap.putAll(builder.mUrlEncodedFormBodyParameterMap);
        mApplicationJsonString = builder.mApplicationJsonString;
        mStringBody = builder.mStringBody;
        mFile = builder.mFile;
        mByte = builder.mByte;
        customMediaType = builder.mContentType != null ? MediaType.parse(builder.mContentType) : null;
    }

    public ANRequest(DownloadBuilder builder) {
        this(RequestType.DOWNLOAD, Method.GET, builder.mPriority, builder.mUrl, builder.mTag, builder.mHeadersMap,
                builder.mQueryParameterMap, builder.mPathParameterMap, builder.mCacheControl, builder.mExecutor,
                builder.mOkHttpClient, builder.mUserAgent);
        mDirPath = builder.mDirPath;
        mFileName = builder.mFileName;
        mPercentageThresholdForCancelling = builder.mPercentageThresholdForCancelling;
    }

    public ANRequest(MultiPartBuilder builder) {
        this(RequestType.MULTIPART, Method.POST, builder.mPriority, builder.mUrl, builder.mTag, builder.mHeadersMap,
                builder.mQueryParameterMap, builder.mPathParameterMap, builder.mCacheControl, builder.mExecutor,
                builder.mOkHttpClient, builder.mUserAgent);
        mMultiPartParameterMap.putAll(builder.mMultiPartParameterMap);
        mMultiPartFileMap.putAll(builder.mMultiPartFileMap);
        customMediaType = builder.mContentType != null ? MediaType.parse(builder.mContentType) : null;
        mPercentageThresholdForCancelling = builder.mPercentageThresholdForCancelling;
    }

    private ANRequest(int requestType, int method, Priority priority, String url, Object tag, Map<String, String> headers,
                      Map<String, String> query, Map<String, String> path, CacheControl cacheControl, Executor executor,
                      OkHttpClient okHttpClient, String userAgent) {
        this.mRequestType = requestType;
        this.mMethod = method;
        this.mPriority = priority;
        this.mUrl = url;
        this.mTag = tag;
        this.mHeadersMap = headers;
        this.mQueryParameterMap = query;
        this.mPathParameterMap = path;
        this.mCacheControl = cacheControl;
        this.mExecutor = executor;
        this.mOkHttpClient = okHttpClient;
        this.mUserAgent = userAgent;
    }

    // ---- asynchronous requests: the listener hears on the main thread ----

    public void getAsJSONObject(JSONObjectRequestListener requestListener) {
        submit(ResponseType.JSON_OBJECT, requestListener);
    }

    public void getAsJSONArray(JSONArrayRequestListener requestListener) {
        submit(ResponseType.JSON_ARRAY, requestListener);
    }

    public void getAsString(StringRequestListener requestListener) {
        submit(ResponseType.STRING, requestListener);
    }

    public void getAsBitmap(BitmapRequestListener requestListener) {
        submit(ResponseType.BITMAP, requestListener);
    }

    public void getAsOkHttpResponse(OkHttpResponseListener requestListener) {
        submit(ResponseType.OK_HTTP_RESPONSE, requestListener);
    }

    public void startDownload(DownloadListener downloadListener) {
        submit(ResponseType.PREFETCH, downloadListener);
    }

    public T setAnalyticsListener(AnalyticsListener analyticsListener) {
        this.mAnalyticsListener = analyticsListener;
        return (T) this;
    }

    public T setDownloadProgressListener(DownloadProgressListener downloadProgressListener) {
        this.mDownloadProgressListener = downloadProgressListener;
        return (T) this;
    }

    public T setUploadProgressListener(UploadProgressListener uploadProgressListener) {
        this.mUploadProgressListener = uploadProgressListener;
        return (T) this;
    }

    // ---- synchronous requests, on the calling thread ----

    public ANResponse executeForJSONObject() {
        mResponseType = ResponseType.JSON_OBJECT;
        return execute();
    }

    public ANResponse executeForJSONArray() {
        mResponseType = ResponseType.JSON_ARRAY;
        return execute();
    }

    public ANResponse executeForString() {
        mResponseType = ResponseType.STRING;
        return execute();
    }

    public ANResponse executeForOkHttpResponse() {
        mResponseType = ResponseType.OK_HTTP_RESPONSE;
        return execute();
    }

    public ANResponse executeForObject(Class objectClass) {
        mType = objectClass;
        mResponseType = ResponseType.PARSED;
        return execute();
    }

    public ANResponse executeForDownload() {
        mResponseType = ResponseType.PREFETCH;
        return execute();
    }

    public void cancel(boolean forceCancel) {
        if (!forceCancel && mRequestType == RequestType.DOWNLOAD && mPercentageThresholdForCancelling != 0
                && mProgress >= mPercentageThresholdForCancelling) {
            return;
        }
        isCancelled = true;
        if (call != null) {
            call.cancel();
        }
        ANError error = new ANError();
        error.setErrorDetail("requestCancelledError");
        deliverError(error);
    }

    public boolean isCanceled() {
        return isCancelled;
    }

    // ---- what the request holds ----

    public int getMethod() {
        return mMethod;
    }

    public Priority getPriority() {
        return mPriority;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public Object getTag() {
        return mTag;
    }

    public ResponseType getResponseAs() {
        return mResponseType;
    }

    public void setResponseAs(ResponseType responseType) {
        this.mResponseType = responseType;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        this.mType = type;
    }

    public String getDirPath() {
        return mDirPath;
    }

    public String getFileName() {
        return mFileName;
    }

    public CacheControl getCacheControl() {
        return mCacheControl;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public Executor getExecutor() {
        return mExecutor;
    }

    public Call getCall() {
        return call;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public AnalyticsListener getAnalyticsListener() {
        return mAnalyticsListener;
    }

    public UploadProgressListener getUploadProgressListener() {
        return mUploadProgressListener;
    }

    public DownloadProgressListener getDownloadProgressListener() {
        return mDownloadProgressListener;
    }

    public Map<String, String> getHeaders() {
        return mHeadersMap;
    }

    public String getUrl() {
        String url = mUrl;
        for (Map.Entry<String, String> entry : mPathParameterMap.entrySet()) {
            url = url.replace("{" + entry.getKey() + "}", String.valueOf(entry.getValue()));
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null || mQueryParameterMap.isEmpty()) {
            return url;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> entry : mQueryParameterMap.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public RequestBody getRequestBody() {
        if (mApplicationJsonString != null) {
            return RequestBody.create(customMediaType != null ? customMediaType : JSON_MEDIA_TYPE, mApplicationJsonString);
        } else if (mStringBody != null) {
            return RequestBody.create(customMediaType != null ? customMediaType : MEDIA_TYPE_MARKDOWN, mStringBody);
        } else if (mFile != null) {
            return RequestBody.create(customMediaType != null ? customMediaType : MEDIA_TYPE_MARKDOWN, mFile);
        } else if (mByte != null) {
            return RequestBody.create(customMediaType != null ? customMediaType : MEDIA_TYPE_MARKDOWN, mByte);
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : mBodyParameterMap.entrySet()) {
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        for (Map.Entry<String, String> entry : mUrlEncodedFormBodyParameterMap.entrySet()) {
            builder.addEncoded(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build();
    }

    public RequestBody getMultiPartRequestBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(customMediaType == null ? MultipartBody.FORM : customMediaType);
        for (Map.Entry<String, String> entry : mMultiPartParameterMap.entrySet()) {
            builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
        }
        for (Map.Entry<String, File> entry : mMultiPartFileMap.entrySet()) {
            File file = entry.getValue();
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            MediaType type = MediaType.parse(mime != null ? mime : "application/octet-stream");
            builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(type, file));
        }
        return builder.build();
    }

    /** Turns a successful response into the result the request asks for. */
    public ANResponse parseResponse(Response response) {
        try {
            ResponseBody body = response.body();
            switch (mResponseType) {
                case JSON_OBJECT:
                    return ANResponse.success(new JSONObject(body.string()));
                case JSON_ARRAY:
                    return ANResponse.success(new JSONArray(body.string()));
                case STRING:
                    return ANResponse.success(body.string());
                case OK_HTTP_RESPONSE:
                    return ANResponse.success(response);
                case BITMAP:
                    return ANResponse.success(decodeBitmap(body.bytes()));
                case PARSED:
                    return ANResponse.success(new Gson().fromJson(body.string(), mType));
                default:
                    return ANResponse.success("prefetch");
            }
        } catch (Exception e) {
            return ANResponse.failed(Utils.getErrorForParse(new ANError(e)));
        }
    }

    /** Decodes in the requested config, scaled down by powers of two to fit the maximum size. */
    private Bitmap decodeBitmap(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while ((mMaxWidth > 0 && options.outWidth / (sample * 2) >= mMaxWidth)
                || (mMaxHeight > 0 && options.outHeight / (sample * 2) >= mMaxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = mDecodeConfig;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IllegalStateException("Not an image");
        }
        return bitmap;
    }

    // ---- the work ----

    private void submit(ResponseType responseType, Object listener) {
        this.mResponseType = responseType;
        this.mListener = listener;
        ANRequestQueue.getInstance().addRequest(this);
        Core.execute(mPriority, new Runnable() {
            @Override
            public void run() {
                final ANResponse result = execute();
                if (result.isSuccess()) {
                    deliverResponse(result.getResult());
                } else {
                    deliverError(result.getError());
                }
            }
        }, mExecutor);
    }

    private ANResponse execute() {
        Response response = null;
        try {
            if (isCancelled) {
                ANError error = new ANError();
                error.setErrorDetail("requestCancelledError");
                return ANResponse.failed(error);
            }
            response = perform();
            if (response.code() >= 400) {
                ANResponse failed = ANResponse.failed(Utils.getErrorForServerResponse(new ANError(response), this, response.code()));
                failed.setOkHttpResponse(response);
                return failed;
            }
            ANResponse result;
            if (mRequestType == RequestType.DOWNLOAD) {
                saveFile(response);
                result = ANResponse.success("success");
            } else {
                result = parseResponse(response);
            }
            result.setOkHttpResponse(response);
            return result;
        } catch (IOException e) {
            ANError error = Utils.getErrorForConnection(new ANError(e));
            if (isCancelled) {
                error.setErrorDetail("requestCancelledError");
            }
            return ANResponse.failed(error);
        } catch (RuntimeException e) {
            return ANResponse.failed(Utils.getErrorForConnection(new ANError(e)));
        } finally {
            if (mRequestType == RequestType.DOWNLOAD && response != null) {
                response.close();
            } else if (response != null) {
                SourceCloseUtil.close(response, this);
            }
            ANRequestQueue.getInstance().finish(this);
        }
    }

    private Response perform() throws IOException {
        Request.Builder builder = new Request.Builder().url(getUrl());
        InternalNetworking.addHeadersToRequestBuilder(builder, this);
        RequestBody body = null;
        if (mRequestType == RequestType.MULTIPART) {
            body = new RequestProgressBody(getMultiPartRequestBody(), mUploadProgressListener);
        } else if (mMethod != Method.GET && mMethod != Method.HEAD && mMethod != Method.OPTIONS) {
            body = getRequestBody();
        }
        switch (mMethod) {
            case Method.GET:
                builder.get();
                break;
            case Method.POST:
                builder.post(body);
                break;
            case Method.PUT:
                builder.put(body);
                break;
            case Method.DELETE:
                builder.delete(body);
                break;
            case Method.HEAD:
                builder.head();
                break;
            case Method.PATCH:
                builder.patch(body);
                break;
            case Method.OPTIONS:
                builder.method("OPTIONS", null);
                break;
            default:
                break;
        }
        if (mCacheControl != null) {
            builder.cacheControl(mCacheControl);
        }
        call = InternalNetworking.clientFor(this).newCall(builder.build());
        long start = System.currentTimeMillis();
        Response response = call.execute();
        long timeTaken = System.currentTimeMillis() - start;
        long sent = body != null && body.contentLength() > 0 ? body.contentLength() : -1;
        if (response.cacheResponse() != null && response.networkResponse() == null) {
            Utils.sendAnalytics(mAnalyticsListener, timeTaken, 0, 0, true);
        } else if (mRequestType != RequestType.DOWNLOAD) {
            long received = response.body() != null ? response.body().contentLength() : 0;
            ConnectionClassManager.getInstance().updateBandwidth(received, timeTaken);
            Utils.sendAnalytics(mAnalyticsListener, timeTaken, sent, received, false);
        }
        return response;
    }

    private void saveFile(Response response) throws IOException {
        File dir = new File(mDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        long start = System.currentTimeMillis();
        long total = response.body().contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        File target = new File(dir, mFileName);
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (isCancelled) {
                    throw new IOException("Canceled");
                }
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    mProgress = (int) (done * 100 / total);
                }
                if (mDownloadProgressListener != null) {
                    final long now = done;
                    final long all = total;
                    Core.onMain(() -> mDownloadProgressListener.onProgress(now, all));
                }
            }
        } catch (IOException e) {
            target.delete();
            throw e;
        }
        long timeTaken = System.currentTimeMillis() - start;
        ConnectionClassManager.getInstance().updateBandwidth(done, timeTaken);
        Utils.sendAnalytics(mAnalyticsListener, timeTaken, -1, done, false);
    }

    private void deliverResponse(final Object result) {
        Core.onMain(new Runnable() {
            @Override
            public void run() {
                if (isDelivered || isCancelled) {
                    return;
                }
                isDelivered = true;
                if (mListener instanceof JSONObjectRequestListener) {
                    ((JSONObjectRequestListener) mListener).onResponse((JSONObject) result);
                } else if (mListener instanceof JSONArrayRequestListener) {
                    ((JSONArrayRequestListener) mListener).onResponse((JSONArray) result);
                } else if (mListener instanceof StringRequestListener) {
                    ((StringRequestListener) mListener).onResponse((String) result);
                } else if (mListener instanceof OkHttpResponseListener) {
                    ((OkHttpResponseListener) mListener).onResponse((Response) result);
                } else if (mListener instanceof BitmapRequestListener) {
                    ((BitmapRequestListener) mListener).onResponse((Bitmap) result);
                } else if (mListener instanceof DownloadListener) {
                    ((DownloadListener) mListener).onDownloadComplete();
                }
            }
        });
    }

    private void deliverError(final ANError error) {
        if (mListener == null) {
            return;
        }
        Core.onMain(new Runnable() {
            @Override
            public void run() {
                if (isDelivered) {
                    return;
                }
                isDelivered = true;
                if (mListener instanceof JSONObjectRequestListener) {
                    ((JSONObjectRequestListener) mListener).onError(error);
                } else if (mListener instanceof JSONArrayRequestListener) {
                    ((JSONArrayRequestListener) mListener).onError(error);
                } else if (mListener instanceof StringRequestListener) {
                    ((StringRequestListener) mListener).onError(error);
                } else if (mListener instanceof OkHttpResponseListener) {
                    ((OkHttpResponseListener) mListener).onError(error);
                } else if (mListener instanceof BitmapRequestListener) {
                    ((BitmapRequestListener) mListener).onError(error);
                } else if (mListener instanceof DownloadListener) {
                    ((DownloadListener) mListener).onError(error);
                }
            }
        });
    }

    @Override
    public String toString() {
        return "ANRequest{method=" + mMethod + ", priority=" + mPriority + ", requestType=" + mRequestType
                + ", url=" + mUrl + "}";
    }

    // ---- builders ----

    public static class GetRequestBuilder<T extends GetRequestBuilder> {
        private Bitmap.Config mDecodeConfig = Bitmap.Config.ARGB_8888;
        private int mMaxWidth;
        private int mMaxHeight;
        private Priority mPriority = Priority.MEDIUM;
        private final String mUrl;
        private Object mTag;
        private final Map<String, String> mHeadersMap = new LinkedHashMap<>();
        private final Map<String, String> mQueryParameterMap = new LinkedHashMap<>();
        private final Map<String, String> mPathParameterMap = new LinkedHashMap<>();
        private CacheControl mCacheControl;
        private Executor mExecutor;
        private OkHttpClient mOkHttpClient;
        private String mUserAgent;
        private int mMethod = Method.GET;

        public GetRequestBuilder(String url) {
            this.mUrl = url;
        }

        public GetRequestBuilder(String url, int method) {
            this.mUrl = url;
            this.mMethod = method;
        }

        public T setPriority(Priority priority) {
            mPriority = priority;
            return (T) this;
        }

        public T setTag(Object tag) {
            mTag = tag;
            return (T) this;
        }

        public T addHeaders(String key, String value) {
            mHeadersMap.put(key, value);
            return (T) this;
        }

        public T addHeaders(Map<String, String> headerMap) {
            if (headerMap != null) {
                mHeadersMap.putAll(headerMap);
            }
            return (T) this;
        }

        public T addQueryParameter(String key, String value) {
            mQueryParameterMap.put(key, value);
            return (T) this;
        }

        public T addQueryParameter(Map<String, String> queryParameterMap) {
            if (queryParameterMap != null) {
                mQueryParameterMap.putAll(queryParameterMap);
            }
            return (T) this;
        }

        public T addPathParameter(String key, String value) {
            mPathParameterMap.put(key, value);
            return (T) this;
        }

        public T doNotCacheResponse() {
            mCacheControl = new CacheControl.Builder().noStore().build();
            return (T) this;
        }

        public T getResponseOnlyIfCached() {
            mCacheControl = CacheControl.FORCE_CACHE;
            return (T) this;
        }

        public T getResponseOnlyFromNetwork() {
            mCacheControl = CacheControl.FORCE_NETWORK;
            return (T) this;
        }

        public T setMaxAgeCacheControl(int maxAge, TimeUnit timeUnit) {
            mCacheControl = new CacheControl.Builder().maxAge(maxAge, timeUnit).build();
            return (T) this;
        }

        public T setExecutor(Executor executor) {
            mExecutor = executor;
            return (T) this;
        }

        public T setOkHttpClient(OkHttpClient okHttpClient) {
            mOkHttpClient = okHttpClient;
            return (T) this;
        }

        public T setUserAgent(String userAgent) {
            mUserAgent = userAgent;
            return (T) this;
        }

        public T setBitmapConfig(Bitmap.Config bitmapConfig) {
            mDecodeConfig = bitmapConfig;
            return (T) this;
        }

        public T setBitmapMaxHeight(int maxHeight) {
            mMaxHeight = maxHeight;
            return (T) this;
        }

        public T setBitmapMaxWidth(int maxWidth) {
            mMaxWidth = maxWidth;
            return (T) this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class PostRequestBuilder<T extends PostRequestBuilder> {
        private Priority mPriority = Priority.MEDIUM;
        private final String mUrl;
        private Object mTag;
        private final Map<String, String> mHeadersMap = new LinkedHashMap<>();
        private final Map<String, String> mQueryParameterMap = new LinkedHashMap<>();
        private final Map<String, String> mPathParameterMap = new LinkedHashMap<>();
        private CacheControl mCacheControl;
        private Executor mExecutor;
        private OkHttpClient mOkHttpClient;
        private String mUserAgent;
        private int mMethod = Method.POST;
        private final Map<String, String> mBodyParameterMap = new LinkedHashMap<>();
        private final Map<String, String> mUrlEncodedFormBodyParameterMap = new LinkedHashMap<>();
        private String mApplicationJsonString;
        private String mStringBody;
        private File mFile;
        private byte[] mByte;
        private String mContentType;

        public PostRequestBuilder(String url) {
            this.mUrl = url;
        }

        public PostRequestBuilder(String url, int method) {
            this.mUrl = url;
            this.mMethod = method;
        }

        public T addBodyParameter(String key, String value) {
            mBodyParameterMap.put(key, value);
            return (T) this;
        }

        public T addBodyParameter(Map<String, String> bodyParameterMap) {
            if (bodyParameterMap != null) {
                mBodyParameterMap.putAll(bodyParameterMap);
            }
            return (T) this;
        }

        public T addUrlEncodeFormBodyParameter(String key, String value) {
            mUrlEncodedFormBodyParameterMap.put(key, value);
            return (T) this;
        }

        public T addUrlEncodeFormBodyParameter(Map<String, String> bodyParameterMap) {
            if (bodyParameterMap != null) {
                mUrlEncodedFormBodyParameterMap.putAll(bodyParameterMap);
            }
            return (T) this;
        }

        public T addJSONObjectBody(JSONObject jsonObject) {
            if (jsonObject != null) {
                mApplicationJsonString = jsonObject.toString();
            }
            return (T) this;
        }

        public T addJSONArrayBody(JSONArray jsonArray) {
            if (jsonArray != null) {
                mApplicationJsonString = jsonArray.toString();
            }
            return (T) this;
        }

        public T addApplicationJsonBody(Object object) {
            if (object != null) {
                mApplicationJsonString = new Gson().toJson(object);
            }
            return (T) this;
        }

        public T addStringBody(String body) {
            mStringBody = body;
            return (T) this;
        }

        public T addFileBody(File file) {
            mFile = file;
            return (T) this;
        }

        public T addByteBody(byte[] bytes) {
            mByte = bytes;
            return (T) this;
        }

        public T setContentType(String contentType) {
            mContentType = contentType;
            return (T) this;
        }

        public T setPriority(Priority priority) {
            mPriority = priority;
            return (T) this;
        }

        public T setTag(Object tag) {
            mTag = tag;
            return (T) this;
        }

        public T addHeaders(String key, String value) {
            mHeadersMap.put(key, value);
            return (T) this;
        }

        public T addHeaders(Map<String, String> headerMap) {
            if (headerMap != null) {
                mHeadersMap.putAll(headerMap);
            }
            return (T) this;
        }

        public T addQueryParameter(String key, String value) {
            mQueryParameterMap.put(key, value);
            return (T) this;
        }

        public T addQueryParameter(Map<String, String> queryParameterMap) {
            if (queryParameterMap != null) {
                mQueryParameterMap.putAll(queryParameterMap);
            }
            return (T) this;
        }

        public T addPathParameter(String key, String value) {
            mPathParameterMap.put(key, value);
            return (T) this;
        }

        public T doNotCacheResponse() {
            mCacheControl = new CacheControl.Builder().noStore().build();
            return (T) this;
        }

        public T getResponseOnlyIfCached() {
            mCacheControl = CacheControl.FORCE_CACHE;
            return (T) this;
        }

        public T getResponseOnlyFromNetwork() {
            mCacheControl = CacheControl.FORCE_NETWORK;
            return (T) this;
        }

        public T setMaxAgeCacheControl(int maxAge, TimeUnit timeUnit) {
            mCacheControl = new CacheControl.Builder().maxAge(maxAge, timeUnit).build();
            return (T) this;
        }

        public T setExecutor(Executor executor) {
            mExecutor = executor;
            return (T) this;
        }

        public T setOkHttpClient(OkHttpClient okHttpClient) {
            mOkHttpClient = okHttpClient;
            return (T) this;
        }

        public T setUserAgent(String userAgent) {
            mUserAgent = userAgent;
            return (T) this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class DownloadBuilder<T extends DownloadBuilder> {
        private Priority mPriority = Priority.MEDIUM;
        private final String mUrl;
        private Object mTag;
        private final Map<String, String> mHeadersMap = new LinkedHashMap<>();
        private final Map<String, String> mQueryParameterMap = new LinkedHashMap<>();
        private final Map<String, String> mPathParameterMap = new LinkedHashMap<>();
        private CacheControl mCacheControl;
        private Executor mExecutor;
        private OkHttpClient mOkHttpClient;
        private String mUserAgent;
        private String mDirPath;
        private String mFileName;
        private int mPercentageThresholdForCancelling = 0;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.mUrl = url;
            this.mDirPath = dirPath;
            this.mFileName = fileName;
        }

        public T setPercentageThresholdForCancelling(int percentageThresholdForCancelling) {
            mPercentageThresholdForCancelling = percentageThresholdForCancelling;
            return (T) this;
        }

        public T setPriority(Priority priority) {
            mPriority = priority;
            return (T) this;
        }

        public T setTag(Object tag) {
            mTag = tag;
            return (T) this;
        }

        public T addHeaders(String key, String value) {
            mHeadersMap.put(key, value);
            return (T) this;
        }

        public T addHeaders(Map<String, String> headerMap) {
            if (headerMap != null) {
                mHeadersMap.putAll(headerMap);
            }
            return (T) this;
        }

        public T addQueryParameter(String key, String value) {
            mQueryParameterMap.put(key, value);
            return (T) this;
        }

        public T addQueryParameter(Map<String, String> queryParameterMap) {
            if (queryParameterMap != null) {
                mQueryParameterMap.putAll(queryParameterMap);
            }
            return (T) this;
        }

        public T addPathParameter(String key, String value) {
            mPathParameterMap.put(key, value);
            return (T) this;
        }

        public T doNotCacheResponse() {
            mCacheControl = new CacheControl.Builder().noStore().build();
            return (T) this;
        }

        public T getResponseOnlyIfCached() {
            mCacheControl = CacheControl.FORCE_CACHE;
            return (T) this;
        }

        public T getResponseOnlyFromNetwork() {
            mCacheControl = CacheControl.FORCE_NETWORK;
            return (T) this;
        }

        public T setMaxAgeCacheControl(int maxAge, TimeUnit timeUnit) {
            mCacheControl = new CacheControl.Builder().maxAge(maxAge, timeUnit).build();
            return (T) this;
        }

        public T setExecutor(Executor executor) {
            mExecutor = executor;
            return (T) this;
        }

        public T setOkHttpClient(OkHttpClient okHttpClient) {
            mOkHttpClient = okHttpClient;
            return (T) this;
        }

        public T setUserAgent(String userAgent) {
            mUserAgent = userAgent;
            return (T) this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class MultiPartBuilder<T extends MultiPartBuilder> {
        private Priority mPriority = Priority.MEDIUM;
        private final String mUrl;
        private Object mTag;
        private final Map<String, String> mHeadersMap = new LinkedHashMap<>();
        private final Map<String, String> mQueryParameterMap = new LinkedHashMap<>();
        private final Map<String, String> mPathParameterMap = new LinkedHashMap<>();
        private CacheControl mCacheControl;
        private Executor mExecutor;
        private OkHttpClient mOkHttpClient;
        private String mUserAgent;
        private final Map<String, String> mMultiPartParameterMap = new LinkedHashMap<>();
        private final Map<String, File> mMultiPartFileMap = new LinkedHashMap<>();
        private String mContentType;
        private int mPercentageThresholdForCancelling = 0;

        public MultiPartBuilder(String url) {
            this.mUrl = url;
        }

        public T addMultipartParameter(String key, String value) {
            mMultiPartParameterMap.put(key, value);
            return (T) this;
        }

        public T addMultipartParameter(Map<String, String> multiPartParameterMap) {
            if (multiPartParameterMap != null) {
                mMultiPartParameterMap.putAll(multiPartParameterMap);
            }
            return (T) this;
        }

        public T addMultipartFile(String key, File file) {
            mMultiPartFileMap.put(key, file);
            return (T) this;
        }

        public T addMultipartFile(Map<String, File> multiPartFileMap) {
            if (multiPartFileMap != null) {
                mMultiPartFileMap.putAll(multiPartFileMap);
            }
            return (T) this;
        }

        public T setContentType(String contentType) {
            mContentType = contentType;
            return (T) this;
        }

        public T setPercentageThresholdForCancelling(int percentageThresholdForCancelling) {
            mPercentageThresholdForCancelling = percentageThresholdForCancelling;
            return (T) this;
        }

        public T setPriority(Priority priority) {
            mPriority = priority;
            return (T) this;
        }

        public T setTag(Object tag) {
            mTag = tag;
            return (T) this;
        }

        public T addHeaders(String key, String value) {
            mHeadersMap.put(key, value);
            return (T) this;
        }

        public T addHeaders(Map<String, String> headerMap) {
            if (headerMap != null) {
                mHeadersMap.putAll(headerMap);
            }
            return (T) this;
        }

        public T addQueryParameter(String key, String value) {
            mQueryParameterMap.put(key, value);
            return (T) this;
        }

        public T addQueryParameter(Map<String, String> queryParameterMap) {
            if (queryParameterMap != null) {
                mQueryParameterMap.putAll(queryParameterMap);
            }
            return (T) this;
        }

        public T addPathParameter(String key, String value) {
            mPathParameterMap.put(key, value);
            return (T) this;
        }

        public T doNotCacheResponse() {
            mCacheControl = new CacheControl.Builder().noStore().build();
            return (T) this;
        }

        public T getResponseOnlyIfCached() {
            mCacheControl = CacheControl.FORCE_CACHE;
            return (T) this;
        }

        public T getResponseOnlyFromNetwork() {
            mCacheControl = CacheControl.FORCE_NETWORK;
            return (T) this;
        }

        public T setMaxAgeCacheControl(int maxAge, TimeUnit timeUnit) {
            mCacheControl = new CacheControl.Builder().maxAge(maxAge, timeUnit).build();
            return (T) this;
        }

        public T setExecutor(Executor executor) {
            mExecutor = executor;
            return (T) this;
        }

        public T setOkHttpClient(OkHttpClient okHttpClient) {
            mOkHttpClient = okHttpClient;
            return (T) this;
        }

        public T setUserAgent(String userAgent) {
            mUserAgent = userAgent;
            return (T) this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
