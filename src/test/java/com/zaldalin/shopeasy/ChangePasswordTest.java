/*
 * Robolectric tests of the change-password screen against the local test server, each starting
 * from fresh state via Backend.start(). change() saves the customer locally, fills both fields and
 * clicks submit. Cases that reach the server then wait until a result dialog appears, while the
 * two input checks assert at once because their dialogs show without any request.
 */
package com.zaldalin.shopeasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** Stores the customer, types both passwords and submits. */
    private static ChangePasswordActivity change(int customerId, String oldPassword, String newPassword) {
        Customer customer = new Customer();
        customer.setId(customerId);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertCustomer(customer);
        ChangePasswordActivity activity = Robolectric.setupActivity(ChangePasswordActivity.class);
        ((EditText) activity.findViewById(R.id.old_password)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.new_password)).setText(newPassword);
        activity.findViewById(R.id.change_password).performClick();
        return activity;
    }

    @Test
    public void changesPasswordOnServerAndFinishes() throws Exception {
        // a customer of its own, so no other test's password changes
        Backend.post("customer/insert.php", "username=dave&password=davepass1&contact=0995550002&identityNo=DD1&district=Mzuzu&email=dave@localhost");
        // Logs in over HTTP to learn the id the server assigned to the new customer.
        int id = Backend.get("customer/login.php", "username=dave&password=davepass1", Customer.class).getId();
        final ChangePasswordActivity activity = change(id, "davepass1", "davepass2new");
        Backend.await(() -> Backend.dialogText() != null);
        assertEquals("Your password has been successfully changed.", Backend.dialogText());
        // Dismissing the dialog is what lets the activity finish, so the wait below depends on
        // this click.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Backend.await(() -> activity.isFinishing());
        assertNotNull(Backend.get("customer/login.php", "username=dave&password=davepass2new", Customer.class));
    }

    @Test
    public void wrongOldPasswordIsReported() throws Exception {
        // Customer 2 is the preset account checked by the login below; because the old password
        // given is wrong, its password must stay unchanged.
        change(2, "notbobspass", "newpassword1");
        Backend.await(() -> Backend.dialogText() != null);
        assertTrue(Backend.dialogText().contains("your old password does not match"));
        // A null login result shows the server never stored the new password.
        assertNull(Backend.get("customer/login.php", "username=bob&password=newpassword1", Customer.class));
    }

    @Test
    public void serverErrorIsReportedAsFailedChange() throws Exception {
        // Redirects only the update request to a path answering 404, so the screen takes its error
        // branch.
        Backend.breakEndpoints("customer/updatePassword.php");
        change(2, "hunter2pass", "newpassword1");
        Backend.await(() -> Backend.dialogText() != null);
        assertEquals("Failed to change your password, Please try again.", Backend.dialogText());
    }

    @Test
    public void newPasswordUnderEightCharactersAfterTrimIsRefused() {
        // Trimmed, "1234567" has 7 characters, one short of the minimum, although the raw text
        // with its spaces has 11.
        change(2, "hunter2pass", "  1234567  ");
        assertEquals("The new password must have at least 8 characters.", Backend.dialogText());
    }

    @Test
    public void emptyOldPasswordIsRefused() {
        change(2, "", "newpassword1");
        assertEquals("You cannot submit empty credentials.", Backend.dialogText());
    }
}
