/*
 * Robolectric tests of LoginActivity's sign-in, each typing credentials and pressing the button
 * through the shared signIn helper, then checking the outcome. A matching login stores customer 1
 * with a hashed password and starts PrivacyPolicyActivity with extra "set" equal to 1. A wrong
 * password shows the failure dialog text, stores no customer and starts nothing. A blank password
 * gives a toast and no dialog. setUp calls Backend.start before every test.
 */
package com.zaldalin.shopeasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * setupActivity takes the activity through create, start and resume, so the views exist. Both
     * fields are filled before the click, so the click handler reads the given text.
     */
    private static LoginActivity signIn(String username, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.sign_in).performClick();
        return activity;
    }

    @Test
    public void signInStoresCustomerAndOpensPolicy() throws Exception {
        final LoginActivity activity = signIn("alice", "secret123");
        // The database and the next started activity are read only after this condition holds.
        Backend.await(() -> activity.isFinishing());
        Customer stored = new DatabaseHelper(activity).getAllCustomers().get(0);
        // In the hash check below, 24 Base64 characters encode 16 bytes and 44 encode 32, so it
        // expects a 16-byte part and a 32-byte part joined by a colon.
        assertEquals(1, stored.getId());
        // the password is kept only as a salted hash
        assertTrue(stored.getPassword().matches("[A-Za-z0-9+/=]{24}:[A-Za-z0-9+/=]{44}"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of reading as 0.
        assertEquals(1, next.getIntExtra("set", -1));
    }

    @Test
    public void wrongPasswordShowsFailureAndStoresNothing() throws Exception {
        LoginActivity activity = signIn("alice", "secret1234");
        Backend.await(() -> Backend.dialogText() != null);
        assertEquals("Failed to sign in, your username or password is wrong.", Backend.dialogText());
        assertEquals(0, new DatabaseHelper(activity).getCustomerCount());
        // Null means the failed sign-in started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void blankPasswordToastsWithoutRequest() {
        // Three spaces count as blank input, so the check expects the text to be trimmed before it
        // is tested for emptiness.
        signIn("alice", "   ");
        assertEquals("Cannot Submit Empty Credentials", ShadowToast.getTextOfLatestToast());
        // Both checks run right after the click, with no wait, so the toast must be raised inside
        // the click handler.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
