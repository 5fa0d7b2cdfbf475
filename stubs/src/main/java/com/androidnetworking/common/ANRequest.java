package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the networking library's request: a POST sent through OkHttp, whose reply is
 * handed to the listener on the main thread.
 */
public class ANRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Request request;

    ANRequest(Request request) {
        this.request = request;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final ANError error = new ANError(e.getMessage(), e);
                handler.post(() -> listener.onError(error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + ": " + body);
                    }
                    final JSONObject json = new JSONObject(body);
                    handler.post(() -> listener.onResponse(json));
                } catch (Exception e) {
                    final ANError error = new ANError(e.getMessage(), e);
                    handler.post(() -> listener.onError(error));
                } finally {
                    response.close();
                }
            }
        });
    }

    public static class PostRequestBuilder {
        private final String url;
        private String body = "";

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addStringBody(String body) {
            this.body = body;
            return this;
        }

        /**
         * The tag is dropped here; in the library it lets AndroidNetworking.cancel(tag) cancel the
         * request.
         */
        public PostRequestBuilder setTag(Object tag) {
            return this;
        }

        /**
         * Priority is ignored here, while the library uses it to order its request queue.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), body)).build());
        }
    }
}
