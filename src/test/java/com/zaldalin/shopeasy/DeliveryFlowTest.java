package com.zaldalin.shopeasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DeliveryFlowTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    private static ArrayList<CheckoutModel> products() {
        ArrayList<CheckoutModel> list = new ArrayList<>();
        list.add(new CheckoutModel(1, "Rice", "1", "200", "200"));
        list.add(new CheckoutModel(2, "Salt", "1", "50", "50"));
        return list;
    }

    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void insertArea(int id, String area, String price) {
        AreaDeliveryPrice areaDeliveryPrice = new AreaDeliveryPrice();
        areaDeliveryPrice.setId(id);
        areaDeliveryPrice.setArea(area);
        areaDeliveryPrice.setPrice(price);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertAreaDeliveryPrice(areaDeliveryPrice);
    }

    private static View row(Activity activity, int rvId, int position) {
        RecyclerView rv = activity.findViewById(rvId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void areaRowOpensLocationWithAreaAndProducts() {
        insertArea(3, "Area 3", "50");
        insertArea(7, "Area 7", "1500");
        DeliveryAreaActivity activity = open(DeliveryAreaActivity.class,
                new Intent().putParcelableArrayListExtra("selectedProducts", products()));
        View second = row(activity, R.id.delivery_area_rv, 1);
        assertEquals("Area 7", ((TextView) second.findViewById(R.id.area_name)).getText().toString());
        assertEquals("1,500.00", ((TextView) second.findViewById(R.id.area_price)).getText().toString());
        second.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("areaDeliveryId", -1));
        assertEquals(2, next.<CheckoutModel>getParcelableArrayListExtra("selectedProducts").size());
    }

    @Test
    public void locationIsRequiredThenOpensOrder() {
        LocationActivity activity = open(LocationActivity.class, new Intent().putExtra("areaDeliveryId", 3)
                .putParcelableArrayListExtra("selectedProducts", products()));
        activity.findViewById(R.id.next).performClick();
        assertEquals("Please enter your delivery location", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.user_location)).setText(" Area 3, plot 12 ");
        ((EditText) activity.findViewById(R.id.directions)).setText("Blue gate");
        activity.findViewById(R.id.next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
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
        OrderActivity activity = open(OrderActivity.class, new Intent().putExtra("areaDeliveryId", 9)
                .putParcelableArrayListExtra("selectedProducts", products()));
        assertTrue(activity.isFinishing());
        assertEquals("An Error Ocurred Please Try Again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkoutNeedsPaymentMethodThenOpensDeliveryArea() {
        ArrayList<CheckoutModel> list = products();
        list.set(0, new CheckoutModel(1, "Rice", "6", "200", "1200"));
        CheckoutActivity activity = open(CheckoutActivity.class, new Intent().putParcelableArrayListExtra("selectedProducts", list));
        assertEquals("1,250.00", ((TextView) activity.findViewById(R.id.checkout_total)).getText().toString());
        activity.findViewById(R.id.pay_button).performClick();
        assertEquals("Please select the order payment method", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        row(activity, R.id.checkout_payment_method_rv, 0).findViewById(R.id.payment_method).performClick();
        activity.findViewById(R.id.pay_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeliveryAreaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Airtel Money", next.getStringExtra("paymentMethod"));
        assertEquals("1250.00", next.getStringExtra("total"));
        assertEquals(2, next.<CheckoutModel>getParcelableArrayListExtra("selectedProducts").size());
    }
}
