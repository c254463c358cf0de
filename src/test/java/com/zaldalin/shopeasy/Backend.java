package com.zaldalin.shopeasy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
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

    /** The workers WorkManager has handed on; they run only while a test awaits. */
    private static final List<Runnable> WORK = Collections.synchronizedList(new ArrayList<Runnable>());

    /**
     * Starts WorkManager for each test's new application, as the phone's startup provider does
     * (initialize() would keep the first test's instance, and so its application's database).
     */
    static void start() {
        ShopEasyAPIClient.retrofit = null;
        ShopEasyService.SENDING.clear();
        WORK.clear();
        Configuration configuration = new Configuration.Builder().setExecutor(WORK::add).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    /** Makes the app's calls to these endpoints reach a path of the stand-in that answers 404. */
    static void breakEndpoints(final String... endpoints) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            for (String endpoint : endpoints) {
                if (request.url().encodedPath().endsWith(endpoint)) {
                    request = request.newBuilder().url(request.url().resolve("/missing/" + endpoint)).build();
                }
            }
            return chain.proceed(request);
        }).build();
        ShopEasyAPIClient.retrofit = new Retrofit.Builder().baseUrl(ShopEasyAPIClient.BASE_URL).client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build();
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

    /** Posts a form to an endpoint of the stand-in and reads its JSON reply as the given type. */
    static <T> T get(String endpoint, String form, Class<T> type) throws Exception {
        return new Gson().fromJson(post(endpoint, form), type);
    }

    /** The message (R.id.transaction_detail) of the latest dialog shown, or null. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.transaction_detail);
        return message == null ? null : message.getText().toString();
    }

    /** The posted notification with this text, or null. */
    static Notification notice(String text) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return notification;
            }
        }
        return null;
    }

    /** Runs the main looper and the queued work until the condition holds, for at most 15 seconds. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            while (!WORK.isEmpty()) {
                new Thread(WORK.remove(0)).start();
            }
            if (condition.call()) {
                return;
            }
        }
        fail("timed out");
    }
}
