/*
 * Tests PasswordResetActivity: reset opens the screen, fills in contact and username and clicks
 * reset. The outcome is read from Backend.dialogText, or from a toast when the input is refused
 * before any request.
 */
package com.zaldalin.shopeasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    private static void reset(String contact, String username) {
        // Each call opens a fresh activity, so nothing entered carries over from an earlier reset.
        PasswordResetActivity activity = Robolectric.setupActivity(PasswordResetActivity.class);
        ((EditText) activity.findViewById(R.id.contact_forgot)).setText(contact);
        ((EditText) activity.findViewById(R.id.username_forgot)).setText(username);
        activity.findViewById(R.id.reset_forgot).performClick();
    }

    @Test
    public void knownCustomerIsToldTheEmail() throws Exception {
        // a customer of its own, since a reset changes the password
        Backend.post("customer/insert.php", "username=carol&password=carolpass1&contact=0995550001&identityNo=CC1&district=Zomba&email=carol@localhost");
        // The reset succeeds only when contact and username belong to the same customer, and the
        // dialog then names that customer's email.
        reset("0995550001", "carol");
        Backend.await(() -> Backend.dialogText() != null);
        assertTrue(Backend.dialogText().contains("carol@localhost"));
    }

    @Test
    public void contactOfAnotherCustomerIsRefused() throws Exception {
        // This contact and username do not belong together, so the dialog asks the user to verify.
        reset("0991234567", "bob");
        Backend.await(() -> Backend.dialogText() != null);
        assertTrue(Backend.dialogText().startsWith("Failed to reset your password, please verify"));
    }

    @Test
    public void serverErrorIsReportedAsFailedReset() throws Exception {
        // With the reset endpoint failing, the dialog reports that it cannot connect.
        Backend.breakEndpoints("passwordReset/reset.php");
        reset("0991234567", "alice");
        Backend.await(() -> Backend.dialogText() != null);
        assertTrue(Backend.dialogText().startsWith("Failed to reset your password, cannot connect"));
    }

    @Test
    public void blankUsernameToastsWithoutRequest() {
        // A single space counts as blank; the toast shows and no dialog follows, which means no
        // request was made.
        reset("0991234567", " ");
        assertEquals("Cannot Submit Empty Credentials", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
