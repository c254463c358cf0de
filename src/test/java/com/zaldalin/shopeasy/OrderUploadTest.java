/*
 * Tests the order path from PaymentActivity to the server. The activity stores an unsent order
 * with its items in the local database and starts ShopEasyService; Robolectric only records that
 * start, so the tests run the service by hand from the recorded intent. SendOrderService is
 * started directly for orders that are already stored. Helpers build the payment screen, pick a
 * payment method row, seed unsent orders and read server orders back as strings of product ids.
 * Server failures come from Backend.breakEndpoints, and asynchronous results are waited for with
 * Backend.await.
 */
package com.zaldalin.shopeasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class OrderUploadTest {

    /**
     * Notification text expected after ShopEasyService uploads an order.
     */
    private static final String SENT = "Successfully made the order transaction!!!.";
    private Application app;
    private DatabaseHelper db;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        db = new DatabaseHelper(app);
    }

    /** PaymentActivity as OrderActivity opens it, with the customer and the payment methods stored. */
    private PaymentActivity pay(int customerId, String total) {
        // The payment methods get ids 1 to 4 in list order, so row 3 is Cash On Delivery with id 4
        // and row 0 is Airtel Money with id 1.
        Customer customer = new Customer();
        customer.setId(customerId);
        db.insertCustomer(customer);
        String[] names = {"Airtel Money", "Mo626", "TNM Mpamba", "Cash On Delivery"};
        for (int i = 0; i < names.length; i++) {
            PaymentMethod method = new PaymentMethod();
            method.setId(i + 1);
            method.setName(names[i]);
            db.insertPaymentMethod(method);
        }
        ArrayList<CheckoutModel> products = new ArrayList<>();
        // The two items come to 17,000.00 plus 1,800.00; the order total is passed separately as a
        // string and is what server lookups match on.
        products.add(new CheckoutModel(1, "Rice 5kg", "2", "8500.00", "17000.00"));
        products.add(new CheckoutModel(6, "Bottled Water 500ml", "3", "600.00", "1800.00"));
        Intent intent = new Intent(app, PaymentActivity.class)
                .putExtra("directions", "Blue gate")
                .putExtra("userLocation", "Area 25 plot 7")
                .putParcelableArrayListExtra("selectedProducts", products)
                .putExtra("areaDeliveryId", 1)
                .putExtra("orderTotal", total);
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    private static void choose(PaymentActivity activity, int position) {
        RecyclerView methods = activity.findViewById(R.id.payment_method_rv);
        // Scrolling and then idling the main looper lays the row out so that its view holder
        // exists before it is clicked.
        methods.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        methods.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Runs ShopEasyService as Android would, with the intent PaymentActivity started it with. */
    private ShopEasyService runStartedService() {
        // The next recorded start must target ShopEasyService; its intent is reused, so the
        // service sees exactly what the activity or the test sent.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ShopEasyService.class.getName(), intent.getComponent().getClassName());
        ShopEasyService service = Robolectric.buildIntentService(ShopEasyService.class, intent).create().get();
        service.onHandleIntent(intent);
        return service;
    }

    /** Stores an unsent order of one product, as PaymentActivity does. */
    private void unsent(int customerId, String total, int status, int productId) {
        UnsentOrder order = new UnsentOrder();
        order.setCustomerId(customerId);
        order.setPaymentMethodId(4);
        order.setOrderTotal(total);
        order.setDeliveryAreaId(2);
        order.setUserLocation("Area 47");
        order.setDirections("Red roof");
        order.setStatus(status);
        order.setRefId(status == 1 ? "MP777" : null);
        CheckoutModel item = new CheckoutModel(productId, "Item " + productId, "1", "4200.00", "4200.00");
        // insertUnsentOrder returns the new row id, which links the single item to its order.
        item.setOrderId((int) db.insertUnsentOrder(order));
        db.insertUnsentCheckoutList(item);
    }

    private SendOrderService startSendOrderService() {
        // Start id 1 with no flags; the service is expected to stop itself once its work is done.
        return Robolectric.buildService(SendOrderService.class).create().startCommand(0, 1).get();
    }

    /** The product ids of the customer's server orders with that total, an order a string. */
    private static String[] serverOrders(int customerId, String total) throws Exception {
        // Each entry lists an order's product ids, each followed by a space; for example "4 "
        // means one item of product 4. Entries keep the order in which the server lists the
        // orders.
        Order[] orders = Backend.get("customerOrder/findRecentOrder.php", "customerId=" + customerId + "&total=" + total, Order[].class);
        String[] products = new String[orders.length];
        for (int i = 0; i < orders.length; i++) {
            products[i] = "";
            for (OrderDetail detail : Backend.get("orderDetail/findOrderDetailByOrderId.php", "orderId=" + orders[i].getId(), OrderDetail[].class)) {
                products[i] += detail.getProductId() + " ";
            }
        }
        return products;
    }

    @Test
    public void cashOrderIsStoredThenUploadedWithItemsAndLocation() throws Exception {
        PaymentActivity activity = pay(31, "20045.00");
        // Confirming before any method is chosen only shows a toast and stores nothing.
        activity.findViewById(R.id.confirm_payment).performClick();
        assertEquals("Please select the order payment method", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getUnsentOrderCount());

        // Row 3 is cash on delivery, so the stored order gets payment method 4 and status 0.
        choose(activity, 3);
        activity.findViewById(R.id.confirm_payment).performClick();
        UnsentOrder stored = db.getAllUnsentOrders().get(0);
        assertEquals(0, stored.getStatus());
        assertEquals(4, stored.getPaymentMethodId());
        assertEquals(2, db.getCheckoutModelCount());
        assertTrue(activity.isFinishing());

        runStartedService();
        Backend.await(() -> Backend.notice(SENT) != null);
        Order[] orders = Backend.get("customerOrder/findRecentOrder.php", "customerId=31&total=20045.00", Order[].class);
        assertEquals(1, orders.length);
        assertEquals(4, orders[0].getPaymentMethodId());
        final String order = "orderId=" + orders[0].getId();
        // Items and the location are uploaded after the order itself, hence this second wait; the
        // location name joins the user location and the directions with a newline.
        Backend.await(() -> Backend.get("orderDetail/findOrderDetailByOrderId.php", order, OrderDetail[].class).length == 2);
        assertEquals("Area 25 plot 7\nBlue gate",
                Backend.get("deliveryLocation/findDeliveryLocationByOrderId.php", order, DeliveryLocation[].class)[0].getName());
        assertEquals(0, db.getUnsentOrderCount());
        assertEquals(0, db.getCheckoutModelCount());
    }

    @Test
    public void orderWithReferenceGoesForApproval() throws Exception {
        PaymentActivity activity = pay(32, "30045.00");
        // Airtel Money with a reference stores status 1, which goes to the approval endpoint and
        // not to customer orders.
        choose(activity, 0);
        ((EditText) activity.findViewById(R.id.payment_reference)).setText("MP12345");
        activity.findViewById(R.id.confirm_payment).performClick();
        assertEquals(1, db.getAllUnsentOrders().get(0).getStatus());

        runStartedService();
        Backend.await(() -> Backend.notice(SENT) != null);
        assertEquals(1, Backend.get("approvalOrder/findRecentOrder.php", "customerId=32&total=30045.00", Order[].class).length);
        assertEquals(0, Backend.get("customerOrder/findRecentOrder.php", "customerId=32&total=30045.00", Order[].class).length);
        assertEquals(0, db.getUnsentOrderCount());
    }

    @Test
    public void serverErrorKeepsBothKindsOfOrderForTheNextPass() throws Exception {
        // Both insert endpoints fail, so the order of each status logs failed under the tag
        // oService and both stay stored.
        Backend.breakEndpoints("customerOrder/insert.php", "approvalOrder/insert.php");
        unsent(34, "50045.00", 0, 3);
        unsent(34, "51045.00", 1, 4);
        // The start is only recorded here; runStartedService then reads it back and runs it.
        app.startService(new Intent(app, ShopEasyService.class));
        ShopEasyService service = runStartedService();
        try {
            Backend.await(() -> ShadowLog.getLogsForTag("oService").stream().filter(log -> log.msg.equals("failed")).count() == 2);
            assertEquals(2, db.getUnsentOrderCount());
        } finally {
            // ShopEasyService keeps its repeating passes on an instance Timer, which is cancelled
            // so no pass runs after the test.
            Field timer = ShopEasyService.class.getDeclaredField("timer");
            timer.setAccessible(true);
            ((Timer) timer.get(service)).cancel();
        }
    }

    @Test
    public void ordersWithTheSameTotalAreSentOneAfterTheOther() throws Exception {
        // Two orders share one customer and total; as the test expects, one goes out per pass, and
        // the lookup then lists product 4's order first and product 3's second.
        unsent(35, "52045.00", 0, 3);
        unsent(35, "52045.00", 0, 4);
        app.startService(new Intent(app, ShopEasyService.class));
        runStartedService();
        // the second waits for the next pass, nine seconds on
        Backend.await(() -> db.getUnsentOrderCount() == 0 && serverOrders(35, "52045.00").length == 2
                && serverOrders(35, "52045.00")[0].equals("4 "));
        assertEquals("3 ", serverOrders(35, "52045.00")[1]);
    }

    @Test
    public void sendOrderServiceStopsOnceNothingIsLeftToSend() throws Exception {
        // With nothing stored, the service stops itself right after starting.
        assertTrue(shadowOf(startSendOrderService()).isStoppedBySelf());

        // a refused order stays stored for a later start
        Backend.breakEndpoints("customerOrder/insert.php");
        unsent(36, "53045.00", 0, 3);
        final SendOrderService refused = startSendOrderService();
        Backend.await(() -> shadowOf(refused).isStoppedBySelf());
        assertEquals(1, db.getUnsentOrderCount());

        // the server takes the order but its lookup fails
        Backend.breakEndpoints("customerOrder/findRecentOrder.php");
        final SendOrderService lookupFailed = startSendOrderService();
        Backend.await(() -> shadowOf(lookupFailed).isStoppedBySelf());
        assertEquals(0, db.getUnsentOrderCount());

        // of two orders with the same total only the first is sent now
        Backend.start();
        unsent(36, "54045.00", 0, 5);
        unsent(36, "54045.00", 0, 6);
        final SendOrderService sameTotal = startSendOrderService();
        // Only the first order, with product 5, is sent on this start; the order still stored
        // holds product 6.
        Backend.await(() -> shadowOf(sameTotal).isStoppedBySelf() && serverOrders(36, "54045.00")[0].equals("5 "));
        assertEquals(1, serverOrders(36, "54045.00").length);
        assertEquals(6, db.getAllUnsentCheckoutModel(db.getAllUnsentOrders().get(0).getId()).get(0).getId());
    }

    @Test
    public void sendOrderServiceUploadsStoredOrderInForeground() throws Exception {
        unsent(33, "40045.00", 0, 3);

        final SendOrderService service = startSendOrderService();
        // While sending, the service runs in the foreground with a Notify notification whose text
        // says it is sending.
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertTrue(foreground instanceof Notify);
        assertEquals("Sending your order...", String.valueOf(foreground.extras.getCharSequence(Notification.EXTRA_TEXT)));

        Backend.await(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(1, Backend.get("customerOrder/findRecentOrder.php", "customerId=33&total=40045.00", Order[].class).length);
        assertEquals(0, db.getUnsentOrderCount());
        assertEquals(0, db.getCheckoutModelCount());
        // An order sent by this service gets its own text, different from the one ShopEasyService
        // posts.
        assertTrue(Backend.notice("Successfully made the order transaction which previously failed.") != null);
    }
}
