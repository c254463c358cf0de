/*
 * Robolectric tests of what MainActivity does when it starts. With no stored customer, it starts
 * LoginActivity and finishes itself. With a customer, a store, a product of that store and an
 * unsent order already in the database, it fills both lists, hides the search action, enqueues
 * unique work named "dbSync", and starts DeliveryService and then SendOrderService. The rows are
 * written through DatabaseHelper before the activity is built.
 */
package com.zaldalin.shopeasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void withoutCustomerOpensSignIn() {
        // Only create() runs here, so the redirect and the finish call are checked as they stand
        // after onCreate.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing is true once finish() has been called, which shows the activity closes
        // itself after the redirect.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withCustomerShowsStoresProductsMenuAndStartsWork() throws Exception {
        // Rows are written through the application context before MainActivity exists, so the
        // activity finds them during its own set-up.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Customer customer = new Customer();
        customer.setId(1);
        db.insertCustomer(customer);
        Store store = new Store();
        store.setId(1);
        store.setName("City Grocers");
        db.insertStore(store);
        Product product = new Product();
        product.setId(1);
        product.setName("Rice");
        // A store id of 1 ties the product to the store inserted above.
        product.setStoreId(1);
        db.insertProduct(product);
        UnsentOrder order = new UnsentOrder();
        order.setOrderTotal("10");
        db.insertUnsentOrder(order);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.stores_rv)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.shopping_rv)).getAdapter().getItemCount());
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_search).isVisible());
        // get() blocks on the returned future. A size of 1 means exactly one work request is
        // registered under the name "dbSync".
        assertEquals(1, WorkManager.getInstance(activity).getWorkInfosForUniqueWork("dbSync").get().size());
        // getNextStartedService removes each intent as it returns it, so these two checks also fix
        // the order: DeliveryService first, then SendOrderService.
        assertEquals(DeliveryService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(SendOrderService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
