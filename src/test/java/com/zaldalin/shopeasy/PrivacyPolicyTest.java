/*
 * Tests PrivacyPolicyActivity in its two modes. With the extra set=1, as on first run, it loads
 * the bundled privacyPolicy.html into its WebView, and accepting opens MainActivity and finishes.
 * Without the extra, as when opened from the menu, the accept button is hidden.
 */
package com.zaldalin.shopeasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void firstRunLoadsPolicyAndAcceptOpensHome() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class).putExtra("set", 1);
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        // Robolectric's WebView only records the URL it is given, so the asset is also opened
        // below to prove it exists.
        assertEquals("file:///android_asset/privacyPolicy.html",
                shadowOf((WebView) activity.findViewById(R.id.privacy_policy)).getLastLoadedUrl());
        try (InputStream in = activity.getAssets().open("privacyPolicy.html")) {
            // read returns -1 at end of stream, so any other value means the file has at least one
            // byte.
            assertTrue(in.read() != -1);
        }
        activity.findViewById(R.id.policy_accept).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openedFromMenuHasNoAcceptButton() {
        // Built with no extras, so the activity takes its menu mode.
        PrivacyPolicyActivity activity = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.policy_accept).getVisibility());
    }
}
