/*
 * Glide module that replaces Glide's URL loader with an OkHttp one. Its network interceptor wraps
 * every response body so that each read reports cumulative bytes. Reports go to
 * ProgressDispatcher, which finds the listener registered through expect by URL string and
 * throttles updates by that listener's granularity. It posts surviving updates to the main thread.
 * The listener and throttle entries live in static maps shared by all dispatchers, and are removed
 * once the bytes read reach the content length. Call expect before the load starts, or early reads
 * find no listener.
 */
package com.welmebex.esportlogomaker.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

@GlideModule
public class ProgressAppGlideModule extends AppGlideModule {

    /**
     * Registers listener for the download progress of url; it is dropped when that download ends.
     */
    public static void expect(String url, ProgressListener listener) {
        // The key is later matched against the request's HttpUrl.toString(), so it must equal that
        // exact string.
        ProgressDispatcher.listeners.put(url, listener);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(new OkHttpClient.Builder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                // A new dispatcher is made per response, but its listener and percent maps are
                // static, so every response shares them.
                ProgressDispatcher progressDispatcher = new ProgressDispatcher();
                return response.newBuilder().body(new ProgressResponseBody(request.url(), response.body(), progressDispatcher)).build();
            }
        }).build()));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Turning this off stops Glide from looking for modules declared in the AndroidManifest.
        return false;
    }

    private static class ProgressDispatcher implements ResponseProgressListener {
        private static final Map<String, ProgressListener> listeners = new HashMap<>();
        private static final Map<String, Long> lastPercents = new HashMap<>();
        /**
         * Bound to the main looper, so listener callbacks run on the UI thread whatever OkHttp
         * thread does the read.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        // Notifies only when the progress step, scaled by the granularity, has changed
        private boolean shouldNotify(String key, long bytesRead, long contentLength, float granularity) {
            // The first read, the last read and a granularity of zero always notify.
            if (granularity == 0.0f || bytesRead == 0 || contentLength == bytesRead) {
                return true;
            }
            // With granularity 1, reading 2500 of 10000 bytes gives step 25 and 2550 gives 25
            // again, which is skipped. With granularity 10, 2500 gives 2.5, which truncates to 2.
            Long percent = (long) (bytesRead * 100.0f / contentLength / granularity);
            Long lastPercent = lastPercents.get(key);
            if (lastPercent == null || !percent.equals(lastPercent)) {
                lastPercents.put(key, percent);
                return true;
            }
            return false;
        }

        static void forget(String key) {
            listeners.remove(key);
            lastPercents.remove(key);
        }

        @Override
        public void onProgress(HttpUrl url, final long bytesRead, final long contentLength) {
            final String key = url.toString();
            final ProgressListener listener = listeners.get(key);
            if (listener == null) {
                return;
            }
            // Entries are dropped on completion, but the listener was already fetched, so the
            // final update still gets through. When the server sends no length, contentLength is
            // -1 and this branch runs on the first read.
            if (contentLength <= bytesRead) {
                forget(key);
            }
            if (shouldNotify(key, bytesRead, contentLength, listener.getGranularity())) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(bytesRead, contentLength);
                    }
                });
            }
        }
    }

    public interface ProgressListener {
        /**
         * Size of one notification step, in percent of the content length.
         */
        float getGranularity();

        void onProgress(long bytesRead, long contentLength);
    }

    private interface ResponseProgressListener {
        void onProgress(HttpUrl url, long bytesRead, long contentLength);
    }

    private static class ProgressResponseBody extends ResponseBody {
        private BufferedSource bufferedSource;
        private final ResponseProgressListener listener;
        private final ResponseBody responseBody;
        private final HttpUrl url;

        ProgressResponseBody(HttpUrl url, ResponseBody responseBody, ResponseProgressListener listener) {
            this.url = url;
            this.responseBody = responseBody;
            this.listener = listener;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    long contentLength = ProgressResponseBody.this.responseBody.contentLength();
                    if (bytesRead == -1) {
                        // At end of stream the total is set to the content length, so the last
                        // report marks completion for the dispatcher.
                        this.totalBytesRead = contentLength;
                    } else {
                        this.totalBytesRead += bytesRead;
                    }
                    ProgressResponseBody.this.listener.onProgress(ProgressResponseBody.this.url, this.totalBytesRead, contentLength);
                    return bytesRead;
                }
            };
        }

        @Override
        public long contentLength() {
            return this.responseBody.contentLength();
        }

        @Override
        public MediaType contentType() {
            return this.responseBody.contentType();
        }

        @Override
        public BufferedSource source() {
            if (this.bufferedSource == null) {
                // The source is wrapped only once, so all reads go through a single running
                // counter.
                this.bufferedSource = Okio.buffer(wrapSource(this.responseBody.source()));
            }
            return this.bufferedSource;
        }
    }
}
