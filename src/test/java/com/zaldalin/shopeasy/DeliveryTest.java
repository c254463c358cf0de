/*
 * Tests the delivery flow on Robolectric against the test server helper Backend. An order is
 * created on the server, a deliverer status is posted to it, and DeliveryService is polled by
 * calling onHandleIntent directly. ConfirmOrderActivity is then opened with the order id and
 * delivery-details id that the service's notification intent carries. setUp calls Backend.start
 * and opens a DatabaseHelper on the Robolectric application before each test, and tearDown cancels
 * the service's pending poll. Results that arrive asynchronously are waited for with Backend.await
 * instead of being asserted at once.
 */
package com.zaldalin.shopeasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

    /**
     * Notification texts the poll is expected to post, looked up with Backend.notice: TAKEN for an
     * order marked Taken, CONFIRM for one marked Delivered.
     */
    private static final String TAKEN = "Your Order is Now Being Taken Care of!!!";
    private static final String CONFIRM = "Confirm Your Order Delivery!!!";
    /**
     * Local database that the activity and the service read, created again in setUp for each test.
     */
    private DatabaseHelper db;
    private DeliveryService service;

    @Before
    public void setUp() {
        Backend.start();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // the service's next poll would run in a later test
        Field nextPoll = DeliveryService.class.getDeclaredField("nextPoll");
        nextPoll.setAccessible(true);
        // nextPoll is a static field, so it is read with a null target; it is null when no poll
        // has been scheduled, and then there is nothing to cancel.
        if (nextPoll.get(null) != null) {
            ((TimerTask) nextPoll.get(null)).cancel();
        }
    }

    /** Stores the customer and gives them an order on the server; returns the order's id. */
    private int order(int customerId, String total) throws Exception {
        // The customer is stored locally under the given id with username eve, which the
        // confirmation screen later shows as "Ordered By eve".
        Customer customer = new Customer();
        customer.setId(customerId);
        customer.setUsername("eve");
        db.insertCustomer(customer);
        // The order is posted with payment method 4 and then found again by customer and total;
        // the first match is taken, so each test uses its own customer id and total.
        Backend.post("customerOrder/insert.php", "customerId=" + customerId + "&paymentMethodId=4&total=" + total);
        return Backend.get("customerOrder/findRecentOrder.php", "customerId=" + customerId + "&total=" + total, Order[].class)[0].getId();
    }

    private static void deliverer(int orderId, String description) throws Exception {
        // Sets the deliverer's status text for an order; the tests use Taken and Delivered.
        Backend.post("deliveryDetails/update.php", "orderId=" + orderId + "&description=" + description);
    }

    private static String text(ConfirmOrderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pollNotifiesTakenThenDeliveredWithConfirmationIntent() throws Exception {
        int orderId = order(51, "60045.00");
        deliverer(orderId, "Taken");
        // Robolectric builds and creates the service, but onHandleIntent is called by hand, so
        // each call is exactly one poll run from the test.
        service = Robolectric.buildIntentService(DeliveryService.class, new Intent()).create().get();
        service.onHandleIntent(new Intent());
        Backend.await(() -> Backend.notice(TAKEN) != null);
        // The server's first order-detail summary for customer 51 gives the id that the
        // notification intent must carry as deliveryDetailsId.
        int deliveryId = Backend.get("orderDetail/findOrderDetailsByCustomerId.php", "customerId=51", OrderSummary[].class)[0].getId();
        // getSavedIntent unwraps the intent held by the notification's PendingIntent, which is
        // what a tap on the notification would start.
        Intent open = shadowOf(Backend.notice(TAKEN).contentIntent).getSavedIntent();
        assertEquals(ConfirmOrderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(orderId, open.getIntExtra("orderId", 0));
        assertEquals(deliveryId, open.getIntExtra("deliveryDetailsId", 0));

        // Second poll after the status changes; the service is expected to record Delivered
        // locally under the same deliveryId.
        deliverer(orderId, "Delivered");
        service.onHandleIntent(new Intent());
        Backend.await(() -> Backend.notice(CONFIRM) != null);
        assertEquals("Delivered", db.getConfirmOrderDelivery(deliveryId).getDescription());
    }

    @Test
    public void deliveredOrderShowsItemsAndSummaryAndConfirms() throws Exception {
        int orderId = order(52, "70045.00");
        // Two units of product 1 and a location with delivery price id 1; the asserted figures
        // follow from these, 17,000.00 for the items plus 1,500.00 delivery making 18,500.00.
        Backend.post("orderDetail/insert.php", "quantity=2&orderId=" + orderId + "&productId=1");
        Backend.post("deliveryLocation/insert.php", "name=Area 25&orderId=" + orderId + "&deliveryLocationPriceId=1");
        deliverer(orderId, "Delivered");
        // The local delivery record that the screen reads is written here directly, with the
        // server's id, instead of being written by a poll.
        ConfirmOrderDelivery record = new ConfirmOrderDelivery();
        record.setId(Backend.get("orderDetail/findOrderDetailsByCustomerId.php", "customerId=52", OrderSummary[].class)[0].getId());
        record.setOrderId(orderId);
        record.setDescription("Delivered");
        db.insertConfimOrderDelivery(record);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("orderId", orderId).putExtra("deliveryDetailsId", record.getId());
        final ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        final TableLayout table = activity.findViewById(R.id.checkout_table);
        // Waits until the single item row is added and the product total is filled, since both
        // arrive after setup returns.
        Backend.await(() -> table.getChildCount() == 1 && !text(activity, R.id.product_total).isEmpty());
        assertEquals("Rice 5kg", ((TextView) ((TableRow) table.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("MK17,000.00", text(activity, R.id.product_total));
        assertEquals("MK1,500.00", text(activity, R.id.delivery_price));
        assertEquals("MK18,500.00", text(activity, R.id.amount_total));
        assertEquals("Cash On Delivery", text(activity, R.id.payment_method_name));
        assertEquals("Ordered By eve", text(activity, R.id.deliverer));

        // On a record marked Delivered the take_order button confirms the order on the server,
        // which is then checked through the order-detail summary.
        activity.findViewById(R.id.take_order).performClick();
        Backend.await(() -> "The Successfully Confirmed the Order!!!".equals(Backend.dialogText()));
        assertEquals("Confirmed", Backend.get("orderDetail/findOrderDetailsByCustomerId.php", "customerId=52", OrderSummary[].class)[0].getConfirmation());
    }

    /** Opens the confirmation of a stored delivery record with this description, for a customer of its own. */
    private ConfirmOrderActivity confirmScreen(int customerId, int recordId, int orderId, String description) {
        // No server order exists for these ids; only the customer and the local delivery record
        // with the given description are stored before the screen opens.
        Customer customer = new Customer();
        customer.setId(customerId);
        db.insertCustomer(customer);
        ConfirmOrderDelivery record = new ConfirmOrderDelivery();
        record.setId(recordId);
        record.setOrderId(orderId);
        record.setDescription(description);
        db.insertConfimOrderDelivery(record);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("orderId", orderId).putExtra("deliveryDetailsId", recordId);
        return Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
    }

    @Test
    public void serverErrorsOnItemsAndConfirmationAreReported() throws Exception {
        // Both the item lookup and the confirm endpoint fail, so loading reports a connection
        // failure and the later click reports a failed confirmation.
        Backend.breakEndpoints("orderDetail/findOrderDetailsByOrderId.php", "deliveryDetails/confirm.php");
        ConfirmOrderActivity activity = confirmScreen(54, 910, 911, "Delivered");
        Backend.await(() -> "Failed to Connect to the Server!!".equals(Backend.dialogText()));
        // The click still tries to confirm on a Delivered record even though its items failed to
        // load.
        activity.findViewById(R.id.take_order).performClick();
        Backend.await(() -> "The Order Confirmation Failed!!!".equals(Backend.dialogText()));
    }

    @Test
    public void takenOrderOffersDismissWhichCloses() throws Exception {
        ConfirmOrderActivity activity = confirmScreen(53, 900, 901, "Taken");
        // the loading dialog closes once the (empty) items arrive
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        Button button = activity.findViewById(R.id.take_order);
        // For a record still marked Taken the button reads Dismiss, and clicking it only finishes
        // the activity.
        assertEquals("Dismiss", button.getText().toString());
        button.performClick();
        assertTrue(activity.isFinishing());
    }
}
