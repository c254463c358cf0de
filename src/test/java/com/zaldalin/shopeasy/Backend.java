package com.zaldalin.shopeasy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/**
 * Test helper: the shop's server stand-in, started once on a free port of 127.0.0.1 before any
 * app class reads its address, and the phone's part that the tests need.
 */
final class Backend {
    static final ShopServer SERVER = ShopServer.start(0);

    static {
        System.setProperty("shopeasy.baseUrl", "http://127.0.0.1:" + SERVER.port() + "/controllers/android/");
        // The image hosts the code names reach the stand-in, which also answers as a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(SERVER.port()));
        // Retrofit hands its callbacks to the main thread only on the phone's VM.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private Backend() {
    }

    /** Starts WorkManager for each test's new application, as the phone's startup provider does. */
    static void start() {
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
    }

    /** Posts a form to an endpoint of the stand-in, as the deliverer's side or a check does. */
    static String post(String endpoint, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("shopeasy.baseUrl") + endpoint).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString("UTF-8");
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out");
    }
}
