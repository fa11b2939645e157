// Stand-in for OkGo's request base (com.lzy.okgo.request.base.Request): tag, query params and an
// asynchronous execute through OkHttp, with the callbacks on the main thread. When the system
// property okgo.backend is set (e.g. http://127.0.0.1:8080), scheme://host[:port]/path?query is sent
// to <backend>/<host>/path?query instead.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> {
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Added to the URL as a query string; a later value for the same key replaces the earlier. */
    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params, boolean... isReplace) {
        // isReplace is ignored, so a key always keeps only its latest value; in OkGo, false keeps
        // the earlier value and adds the new one beside it.
        this.params.putAll(params);
        return (R) this;
    }

    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> callback.onStart(this));
        HttpUrl httpUrl;
        try {
            HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet())
                builder.addQueryParameter(e.getKey(), e.getValue());
            httpUrl = builder.build();
            String backend = System.getProperty("okgo.backend");
            if (backend != null && !backend.isEmpty()) {
                httpUrl = HttpUrl.get(backend).newBuilder()
                        .addPathSegment(httpUrl.host())
                        .addEncodedPathSegments(httpUrl.encodedPath().substring(1))
                        .encodedQuery(httpUrl.encodedQuery())
                        .build();
            }
        } catch (IllegalArgumentException e) {
            main.post(() -> callback.onError(new Response<T>(null)));
            return;
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(httpUrl).tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call (cancelTag) reports nothing.
                if (!call.isCanceled()) main.post(() -> callback.onError(new Response<T>(null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    final T body = callback.convertResponse(r);
                    // onFinish is never called here, unlike OkGo, which calls it after onSuccess
                    // or onError.
                    main.post(() -> callback.onSuccess(new Response<>(body)));
                } catch (Throwable t) {
                    onFailure(call, t instanceof IOException ? (IOException) t : new IOException(t));
                }
            }
        });
    }
}
