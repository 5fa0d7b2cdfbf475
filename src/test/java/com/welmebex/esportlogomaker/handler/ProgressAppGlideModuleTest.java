/*
 * Checks that ProgressAppGlideModule reports download progress for a URL registered with expect. A
 * JDK HttpServer on a free local port serves the bundled wall_1.png, and a listener records each
 * (bytesRead, contentLength) pair. Glide then loads the URL as a bitmap, and the test waits for
 * the load and for a report that covers the whole file.
 */
package com.welmebex.esportlogomaker.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.sun.net.httpserver.HttpServer;
import com.welmebex.esportlogomaker.Loop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgressAppGlideModuleTest {
    @Test
    public void urlLoadsReportTheirProgressToTheListenerForThatUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] image;
        try (InputStream stream = app.getAssets().open("wall/wall_1.png")) {
            image = stream.readAllBytes();
        }
        // Port 0 lets the system pick a free port, which is read back later from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logo.png", exchange -> {
            // Sending the exact length sets Content-Length, which the last report must carry as
            // contentLength.
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png";
            List<long[]> progress = new ArrayList<>();
            ProgressAppGlideModule.expect(url, new ProgressAppGlideModule.ProgressListener() {
                @Override
                public float getGranularity() {
                    return 0;
                }

                @Override
                public void onProgress(long bytesRead, long contentLength) {
                    progress.add(new long[]{bytesRead, contentLength});
                }
            });
            FutureTarget<Bitmap> target = Glide.with(app).asBitmap().load(url).submit();
            assertTrue(Loop.until(target::isDone));
            assertEquals(90, target.get().getWidth());
            // The final report may arrive after the target is done, so the test waits until the
            // last bytesRead equals the file size.
            assertTrue(Loop.until(() -> !progress.isEmpty() && progress.get(progress.size() - 1)[0] == image.length));
            assertEquals(image.length, progress.get(progress.size() - 1)[1]);
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
