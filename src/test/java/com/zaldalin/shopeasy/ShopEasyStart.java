package com.zaldalin.shopeasy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;

import shopserver.ShopServer;

/**
 * The start, not a test: runs the stand-in for the shop's server (its images on port 80 too),
 * opens the app through its launcher intent and does the phone's part, which Robolectric only
 * records: it installs the startup provider, runs the services the app starts and shows the
 * screens the app opens. It signs in as a seed customer, runs the main looper for a while so the
 * sync and the services run, and saves each screen to target/.
 * Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ShopEasyStart {

    @Test
    public void start() throws Exception {
        int port = URI.create(System.getProperty("shopeasy.baseUrl")).getPort();
        ShopServer.main(new String[]{String.valueOf(port), "80"});
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launcher);
        screen = open(shadowOf(screen).getNextStartedActivity());
        save(screen, "start-signed-out.png");

        ((EditText) screen.findViewById(R.id.username)).setText(System.getProperty("shopeasy.user", "alice"));
        ((EditText) screen.findViewById(R.id.password)).setText(System.getProperty("shopeasy.password", "secret123"));
        screen.findViewById(R.id.sign_in).performClick();
        run(Duration.ofSeconds(3));
        screen = open(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.policy_accept).performClick();
        screen = open(shadowOf(screen).getNextStartedActivity());
        run(Duration.ofSeconds(20));
        // The stores and products the sync stored show on the home screen when it opens again.
        screen = open(launcher);
        run(Duration.ofSeconds(3));
        save(screen, "start-home.png");
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        runServices();
        return activity;
    }

    private static void runServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().startCommand(0, 1);
            } else {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            }
        }
    }

    private static void run(Duration duration) throws Exception {
        // The main looper's clock goes on with the real one, so delayed posts and animations run.
        for (long end = System.currentTimeMillis() + duration.toMillis(); System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            runServices();
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // A first frame starts the images' cross-fades, which the frame a second later shows done.
        view.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/" + name);
    }
}
