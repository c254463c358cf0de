/*
 * Tests MainActivity's home screen. open stores a customer, two stores and priced products locally
 * and then starts the activity. row lays the product list out at a fixed size so that view holders
 * exist, and the main looper's clock is advanced to let delayed paging and long presses happen.
 * The tests cover paging by 16, search, the long-press dialog, building the basket handed to
 * DeliveryAreaActivity, and the stores strip.
 */
package com.zaldalin.shopeasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

    private MainActivity activity;
    private RecyclerView products;

    @Before
    public void setUp() {
        Backend.start();
    }

    /** Stores a customer, two stores and products named by the given prefixes, each priced, and opens the home screen. */
    private void open(String... names) {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Customer customer = new Customer();
        customer.setId(1);
        db.insertCustomer(customer);
        for (int s = 1; s <= 2; s++) {
            Store store = new Store();
            store.setId(s);
            store.setName("Store " + s);
            db.insertStore(store);
        }
        for (int i = 1; i <= names.length; i++) {
            Product product = new Product();
            product.setId(i);
            // Product i is named with its prefix and i, and goes in store 1 + i % 2, so odd ids
            // are in Store 2 and even ids in Store 1; for example, product 1 is in Store 2.
            product.setName(names[i - 1] + " " + i);
            product.setStoreId(1 + i % 2);
            db.insertProduct(product);
            Price price = new Price();
            price.setId(i);
            price.setProductId(i);
            // Product 1 costs 1234.5, shown as 1,234.50; every other product costs ten times its
            // id, so product 2 costs 20.
            price.setAmount(i == 1 ? "1234.5" : String.valueOf(i * 10));
            db.insertPrice(price);
        }
        activity = Robolectric.setupActivity(MainActivity.class);
        products = activity.findViewById(R.id.shopping_rv);
    }

    private static String[] names(int rice, int salt) {
        String[] names = new String[rice + salt];
        for (int i = 0; i < names.length; i++) {
            // The first salt names are Salt and the rest are Rice; names(18, 2) makes products 1
            // and 2 Salt and products 3 to 20 Rice.
            names[i] = i < salt ? "Salt" : "Rice";
        }
        return names;
    }

    private View row(int position) {
        // Measuring and laying out at 480 by 4000 binds the top rows, so
        // findViewHolderForAdapterPosition can return them.
        products.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        products.layout(0, 0, 480, 4000);
        return products.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list to its end, which makes it fetch the next page after the delay. */
    private void scrollToEnd() {
        products.smoothScrollToPosition(products.getAdapter().getItemCount() - 1);
        // One second of looper time lets the smooth scroll reach the end; the next page arrives
        // only after a further delay, which callers advance themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Holds a finger on the view past the long-press time, then lifts it. */
    private static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Twice the long-press timeout lets the long-press callback fire before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        // The up event keeps the same down time, so it ends the same gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int shown() {
        return products.getAdapter().getItemCount();
    }

    @Test
    public void gridShowsSixteenThenLoadsTheRestAfterDelay() {
        open(names(20, 0));
        assertEquals(2, ((GridLayoutManager) products.getLayoutManager()).getSpanCount());
        // The first page holds 16 of the 20 products; scrolling alone adds none until two more
        // seconds pass, after which all 20 show.
        assertEquals(16, shown());
        scrollToEnd();
        assertEquals(16, shown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(20, shown());
    }

    @Test
    public void searchNarrowsToNameMatchesAndPagesThroughThem() {
        open(names(18, 2));
        ((SearchView) activity.findViewById(R.id.fragment_serach_view)).setQuery("Rice", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16, shown());
        scrollToEnd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(18, shown());
        for (ProductModel product : ((ShoppingAdapter) products.getAdapter()).getProductList()) {
            assertTrue(product.getName().startsWith("Rice"));
        }
    }

    @Test
    public void longPressShowsProductDialog() {
        open(names(3, 0));
        longPress(row(0));
        // the press shows the product and leaves the basket alone
        assertEquals("", ((TextView) row(0).findViewById(R.id.shopping_count_text)).getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rice 1", ((TextView) dialog.findViewById(R.id.product_name)).getText().toString());
        assertEquals("Store 2", ((TextView) dialog.findViewById(R.id.product_store)).getText().toString());
        assertEquals("1,234.50", ((TextView) dialog.findViewById(R.id.product_price)).getText().toString());
    }

    @Test
    public void tapsToggleBasketAndButtonPassesWhatIsLeft() {
        open(names(3, 0));
        View fab = activity.findViewById(R.id.search_order_fab);
        // With an empty basket the button opens nothing.
        fab.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        TextView cartText = row(0).findViewById(R.id.shopping_count_text);
        // Each tap toggles a product; after taps on rows 0, 1 and 0 only product 2 remains, with
        // quantity 1 and amount 20.0, which is its price of 20 times one.
        row(0).performClick();
        assertEquals("Added to cart", cartText.getText().toString());
        row(1).performClick();
        row(0).performClick();
        assertEquals("", cartText.getText().toString());
        fab.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeliveryAreaActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<CheckoutModel> basket = next.getParcelableArrayListExtra("selectedProducts");
        assertEquals(1, basket.size());
        assertEquals(2, basket.get(0).getId());
        assertEquals("1", basket.get(0).getQuantity());
        assertEquals("20.0", basket.get(0).getAmount());
    }

    @Test
    public void cartLabelFollowsEachRowsProductAndUnpricedProductStaysOut() {
        open(names(3, 0));
        // Product 4 is stored with no price.
        Product unpriced = new Product();
        unpriced.setId(4);
        unpriced.setName("Rice 4");
        new DatabaseHelper(activity).insertProduct(unpriced);
        row(0).performClick();
        // the search binds the holder that says "Added to cart" to another product
        ((SearchView) activity.findViewById(R.id.fragment_serach_view)).setQuery("4", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown());
        View row = row(0);
        assertEquals("", ((TextView) row.findViewById(R.id.shopping_count_text)).getText().toString());
        // Tapping the unpriced product leaves it out of the basket, and its label stays empty.
        row.performClick();
        assertEquals("", ((TextView) row(0).findViewById(R.id.shopping_count_text)).getText().toString());
        ((SearchView) activity.findViewById(R.id.fragment_serach_view)).setQuery("3", false);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping Rice 3 adds it, so the basket holds product 1 and then product 3.
        row(0).performClick();
        activity.findViewById(R.id.search_order_fab).performClick();
        ArrayList<CheckoutModel> basket = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra("selectedProducts");
        assertEquals(2, basket.size());
        assertEquals(3, basket.get(1).getId());
    }

    @Test
    public void storesStripShowsStoredStores() {
        open(names(1, 0));
        RecyclerView stores = activity.findViewById(R.id.stores_rv);
        // The 1000-pixel width is enough to bind both store items side by side.
        stores.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        stores.layout(0, 0, 1000, 300);
        for (int i = 0; i < 2; i++) {
            View store = stores.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("Store " + (i + 1), ((TextView) store.findViewById(R.id.store_name)).getText().toString());
        }
    }
}
