/*
 * Robolectric tests that walk the order flow screen by screen: checkout with a payment choice,
 * then delivery area, location, order summary and payment. Each test builds an activity from an
 * intent carrying the selected products and other extras, clicks its buttons, and reads the intent
 * it starts next to check what is passed on. Helpers lay out a RecyclerView to reach its rows,
 * address the quantity and amount cells of the table, and type into those cells as a keyboard
 * would. Two tests run under the German locale, where totals must still use a dot for decimals,
 * and then check that a closed screen stops redrawing.
 */
package com.zaldalin.shopeasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeliveryFlowTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * Two rows, Rice 1 x 200 and Salt 1 x 50, so the products total is 250.
     */
    private static ArrayList<CheckoutModel> products() {
        ArrayList<CheckoutModel> list = new ArrayList<>();
        list.add(new CheckoutModel(1, "Rice", "1", "200", "200"));
        list.add(new CheckoutModel(2, "Salt", "1", "50", "50"));
        return list;
    }

    /**
     * Builds the activity from an intent with the given extras and drives it through create, start
     * and resume via setup().
     */
    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Saves a delivery area and its price in the local database, where the order and area screens
     * look it up by id.
     */
    private static void insertArea(int id, String area, String price) {
        AreaDeliveryPrice areaDeliveryPrice = new AreaDeliveryPrice();
        areaDeliveryPrice.setId(id);
        areaDeliveryPrice.setArea(area);
        areaDeliveryPrice.setPrice(price);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertAreaDeliveryPrice(areaDeliveryPrice);
    }

    /**
     * A RecyclerView creates no row views until it is measured and laid out, so it gets a 480 by
     * 800 frame first; a row outside that frame would have no view holder, and the lookup would
     * fail.
     */
    private static View row(Activity activity, int rvId, int position) {
        RecyclerView rv = activity.findViewById(rvId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A cell of the activity's table of products: column 1 is the quantity, 3 the amount. */
    private static TextView cell(Activity activity, int row, int column) {
        TableLayout table = activity.findViewById(R.id.checkout_table);
        return (TextView) ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    /** Types a quantity as the keyboard does, into the focused field. */
    private static void type(Activity activity, int row, String quantity) {
        cell(activity, row, 1).requestFocus();
        cell(activity, row, 1).setText(quantity);
    }

    /**
     * Sends a lone ACTION_DOWN at point (1, 1) of that row's quantity cell, with no up event, so
     * no click is performed.
     */
    private static void touch(Activity activity, int row) {
        cell(activity, row, 1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /**
     * Edits by keyboard, first with no field touched, then in the second row after a touch on the
     * first, in a locale that writes 50 as "50,00": Rice 3 x 200 and Salt 4 x 50.
     */
    private static void editQuantities(Activity activity, int totalId) throws Exception {
        final TextView total = activity.findViewById(totalId);
        type(activity, 0, "3");
        touch(activity, 0);
        type(activity, 1, "4");
        // Rice 3 x 200 = 600 plus Salt 4 x 50 = 200 gives 800; the wait covers a redraw that comes
        // later rather than at once.
        Backend.await(() -> "800.00".equals(total.getText().toString()));
        assertEquals("600.00", cell(activity, 0, 3).getText().toString());
        assertEquals("200.00", cell(activity, 1, 3).getText().toString());
    }

    /** A closed screen's timer no longer redraws it after an edit. */
    private static void closeThenEdit(ActivityController<? extends Activity> controller, int totalId) throws Exception {
        // The screen is destroyed first; typing 5 into the Rice row afterwards would change the
        // total to 5 x 200 + 200 = 1200 if a redraw still ran.
        controller.pause().stop().destroy();
        type(controller.get(), 0, "5");
        // Real time passes and the main looper is drained, so any delayed redraw would have run
        // before the check.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("800.00", ((TextView) controller.get().findViewById(totalId)).getText().toString());
    }

    @Test
    public void orderQuantityEditsByKeyboardUpdateTheirRowInAnyLocale() throws Exception {
        // Area 3 costs 50, so the total due becomes 800 + 50 delivery + 24 = 874, where 24 is 3%
        // of 800, the same rate as 7.50 on 250 in the order test.
        insertArea(3, "Area 3", "50");
        Locale locale = Locale.getDefault();
        // Germany writes decimals with a comma; the old default is restored in finally so later
        // tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("areaDeliveryId", 3)
                    .putParcelableArrayListExtra("selectedProducts", products());
            ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, intent).setup();
            OrderActivity activity = controller.get();
            editQuantities(activity, R.id.order_products_total);
            assertEquals("874.00", ((TextView) activity.findViewById(R.id.order_total_due)).getText().toString());
            activity.findViewById(R.id.next).performClick();
            // The total due passed on is the edited one, not the 307.50 that the original
            // quantities give.
            assertEquals("874.00", shadowOf(activity).getNextStartedActivity().getStringExtra("orderTotal"));
            closeThenEdit(controller, R.id.order_products_total);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void checkoutQuantityEditsByKeyboardKeepProductsInAnyLocale() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
                    .putParcelableArrayListExtra("selectedProducts", products());
            ActivityController<CheckoutActivity> controller = Robolectric.buildActivity(CheckoutActivity.class, intent).setup();
            CheckoutActivity activity = controller.get();
            editQuantities(activity, R.id.checkout_total);
            // A payment method must be chosen before the pay button starts the next screen; here
            // the row at position 3 is chosen.
            row(activity, R.id.checkout_payment_method_rv, 3).findViewById(R.id.payment_method).performClick();
            activity.findViewById(R.id.pay_button).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The passed total is the edited 800.00, written without grouping, just as "1250.00"
            // is in the last test.
            assertEquals("800.00", next.getStringExtra("total"));
            ArrayList<CheckoutModel> passed = next.getParcelableArrayListExtra("selectedProducts");
            assertEquals(2, passed.get(1).getId());
            // Salt's price stays "50" as given, not reformatted to "50,00" under the German
            // locale.
            assertEquals("50", passed.get(1).getPrice());
            closeThenEdit(controller, R.id.checkout_total);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void areaRowOpensLocationWithAreaAndProducts() {
        insertArea(3, "Area 3", "50");
        insertArea(7, "Area 7", "1500");
        DeliveryAreaActivity activity = open(DeliveryAreaActivity.class,
                new Intent().putParcelableArrayListExtra("selectedProducts", products()));
        View second = row(activity, R.id.delivery_area_rv, 1);
        assertEquals("Area 7", ((TextView) second.findViewById(R.id.area_name)).getText().toString());
        // The raw price "1500" is shown with grouping and two decimals.
        assertEquals("1,500.00", ((TextView) second.findViewById(R.id.area_price)).getText().toString());
        second.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), next.getComponent().getClassName());
        // The clicked row's area id, 7, and the product list travel on to the location screen.
        assertEquals(7, next.getIntExtra("areaDeliveryId", -1));
        assertEquals(2, next.<CheckoutModel>getParcelableArrayListExtra("selectedProducts").size());
    }

    @Test
    public void locationIsRequiredThenOpensOrder() {
        LocationActivity activity = open(LocationActivity.class, new Intent().putExtra("areaDeliveryId", 3)
                .putParcelableArrayListExtra("selectedProducts", products()));
        activity.findViewById(R.id.next).performClick();
        // With the location empty, the screen shows only a toast and starts nothing.
        assertEquals("Please enter your delivery location", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.user_location)).setText(" Area 3, plot 12 ");
        ((EditText) activity.findViewById(R.id.directions)).setText("Blue gate");
        activity.findViewById(R.id.next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        // Surrounding spaces are trimmed before the location is passed on.
        assertEquals("Area 3, plot 12", next.getStringExtra("userLocation"));
        assertEquals("Blue gate", next.getStringExtra("directions"));
        assertEquals(3, next.getIntExtra("areaDeliveryId", -1));
        assertEquals(2, next.<CheckoutModel>getParcelableArrayListExtra("selectedProducts").size());
    }

    @Test
    public void orderShowsTotalsAndPassesTotalDueToPayment() {
        insertArea(3, "Area 3", "50");
        OrderActivity activity = open(OrderActivity.class, new Intent().putExtra("areaDeliveryId", 3)
                .putExtra("userLocation", "Plot 12").putExtra("directions", "Blue gate")
                .putParcelableArrayListExtra("selectedProducts", products()));
        // From products(): 200 + 50 = 250, a 3% charge of 7.50 and area 3's delivery price of 50,
        // so the total due is 307.50.
        assertEquals("250.00", ((TextView) activity.findViewById(R.id.order_products_total)).getText().toString());
        assertEquals("7.50", ((TextView) activity.findViewById(R.id.admin_cost)).getText().toString());
        assertEquals("50.00", ((TextView) activity.findViewById(R.id.order_delivery_price)).getText().toString());
        assertEquals("307.50", ((TextView) activity.findViewById(R.id.order_total_due)).getText().toString());
        activity.findViewById(R.id.next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("307.50", next.getStringExtra("orderTotal"));
        assertEquals(3, next.getIntExtra("areaDeliveryId", -1));
        assertEquals("Plot 12", next.getStringExtra("userLocation"));
        assertEquals(2, next.<CheckoutModel>getParcelableArrayListExtra("selectedProducts").size());
    }

    @Test
    public void orderWithUnknownAreaEndsWithError() {
        // No area with id 9 is stored, so the screen finishes at once with an error toast.
        OrderActivity activity = open(OrderActivity.class, new Intent().putExtra("areaDeliveryId", 9)
                .putParcelableArrayListExtra("selectedProducts", products()));
        assertTrue(activity.isFinishing());
        assertEquals("An Error Ocurred Please Try Again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkoutNeedsPaymentMethodThenOpensDeliveryArea() {
        ArrayList<CheckoutModel> list = products();
        // Rice becomes 6 x 200 = 1200, so the total is 1200 + 50 = 1250.
        list.set(0, new CheckoutModel(1, "Rice", "6", "200", "1200"));
        CheckoutActivity activity = open(CheckoutActivity.class, new Intent().putParcelableArrayListExtra("selectedProducts", list));
        assertEquals("1,250.00", ((TextView) activity.findViewById(R.id.checkout_total)).getText().toString());
        activity.findViewById(R.id.pay_button).performClick();
        assertEquals("Please select the order payment method", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Row 0 is the method whose name arrives in the paymentMethod extra checked below.
        row(activity, R.id.checkout_payment_method_rv, 0).findViewById(R.id.payment_method).performClick();
        activity.findViewById(R.id.pay_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeliveryAreaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Airtel Money", next.getStringExtra("paymentMethod"));
        // The checkout screen shows "1,250.00", but it passes the total ungrouped as "1250.00".
        assertEquals("1250.00", next.getStringExtra("total"));
        assertEquals(2, next.<CheckoutModel>getParcelableArrayListExtra("selectedProducts").size());
    }
}
