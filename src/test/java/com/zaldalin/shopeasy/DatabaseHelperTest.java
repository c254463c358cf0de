/*
 * Robolectric tests of DatabaseHelper on a fresh application database per test. Rows go in through
 * the helper and come back through its getters, counters and paged queries, which are checked for
 * ids, update counts, order and null on missing rows.
 */
package com.zaldalin.shopeasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private DatabaseHelper db;

    @Before
    public void setUp() {
        Backend.start();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storesPricesAndCustomersCanBeKeptUpdatedAndDeleted() {
        Store store = new Store();
        store.setId(4);
        store.setName("City Grocers");
        // insertStore returns the row id, here the id set on the store, 4.
        assertEquals(4, db.insertStore(store));
        store.setName("Town Grocers");
        assertEquals(1, db.updateStore(store));
        assertEquals("Town Grocers", db.getStore(4).getName());
        assertEquals(1, db.getStoreCount());
        db.deleteStore(4);
        assertNull(db.getStore(4));
        assertEquals(0, db.getStoreCount());

        Price price = new Price();
        price.setId(7);
        price.setProductId(9);
        price.setAmount("120");
        long priceId = db.insertPrice(price);
        assertEquals(7, priceId);
        price.setAmount("150");
        assertEquals(1, db.updatePrice(price));
        assertEquals("150", db.getPriceByProductId(9).getAmount());
        assertEquals("150", db.getPrice(priceId).getAmount());
        // No price exists for product 8, so the lookup gives null rather than an empty Price.
        assertNull(db.getPriceByProductId(8));
        db.deletePrice(priceId);
        assertEquals(0, db.getPriceCount());

        for (int id = 1; id <= 2; id++) {
            Customer customer = new Customer();
            customer.setId(id);
            customer.setUsername("user" + id);
            db.insertCustomer(customer);
        }
        List<Customer> customers = db.getAllCustomers();
        assertEquals(2, customers.size());
        // The second entry is user2, matching both insertion order and id order.
        assertEquals("user2", customers.get(1).getUsername());
    }

    @Test
    public void upgradeDropsAndRecreatesEveryTable() {
        Store store = new Store();
        store.setId(4);
        db.insertStore(store);
        // Calling onUpgrade by hand from version 1 to 2 empties the stores table, and inserting id
        // 4 again then succeeds because the old row is gone.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.getStoreCount());
        assertEquals(4, db.insertStore(store));
        ProductStore productStore = new ProductStore();
        productStore.setId(3);
        assertEquals(3, db.insertProductStore(productStore));
        assertEquals(1, db.getProductStoreCount());
    }

    @Test
    public void productsPageAndSearchByNameStoreAndCategory() {
        for (int i = 1; i <= 20; i++) {
            Product product = new Product();
            product.setId(i);
            // Products 1 to 3 are "Soy milk", 4 to 20 "Rice"; 1 to 5 belong to store 1; ids
            // divisible by 4 (4, 8, 12, 16, 20) get category 7.
            product.setName((i <= 3 ? "Soy milk " : "Rice ") + i);
            product.setStoreId(i <= 5 ? 1 : 2);
            product.setCategoryId(i % 4 == 0 ? 7 : 8);
            db.insertProduct(product);
        }
        // 20 rows at 16 per page: offset "0" gives 16 rows, and offset "16" gives the last 4,
        // starting at id 17.
        assertEquals(16, db.getProductsLimited("0").size());
        List<Product> rest = db.getProductsLimited("16");
        assertEquals(4, rest.size());
        assertEquals(17, rest.get(0).getId());
        assertEquals(3, db.getAllProductsByName("milk", "0").size());
        assertEquals(16, db.getAllProductsByName("Rice", "0").size());
        // There are 17 Rice products (ids 4 to 20): 16 on the first page and 1 at offset 16.
        assertEquals(1, db.getAllProductsByName("Rice", "16").size());
        assertEquals(5, db.getAllProductsByStoreId(1).size());
        List<Product> category = db.getAllProductsByCategoryId(7, "0");
        // Five products have category 7, fewer than a page, so one page holds them all.
        assertEquals(5, category.size());
        assertEquals(7, category.get(0).getCategoryId());
    }

    @Test
    public void unsentOrdersGetRowIdsAndKeepTheirCheckoutRows() {
        UnsentOrder first = new UnsentOrder();
        first.setOrderTotal("307.50");
        UnsentOrder second = new UnsentOrder();
        second.setOrderTotal("10");
        long firstId = db.insertUnsentOrder(first);
        long secondId = db.insertUnsentOrder(second);
        // Orders with null ids get SQLite row ids 1 and 2 in insertion order.
        assertEquals(1, firstId);
        assertEquals(2, secondId);
        assertEquals("307.50", db.getUnsentOrder(firstId).getOrderTotal());

        CheckoutModel rice = new CheckoutModel(5, "Rice", "2", "100", "200");
        rice.setOrderId((int) firstId);
        CheckoutModel salt = new CheckoutModel(6, "Salt", "1", "10", "10");
        salt.setOrderId((int) secondId);
        db.insertUnsentCheckoutList(rice);
        db.insertUnsentCheckoutList(salt);
        // Only the row whose orderId matches the first order comes back; salt belongs to the
        // second.
        List<CheckoutModel> rows = db.getAllUnsentCheckoutModel(firstId);
        assertEquals(1, rows.size());
        assertEquals(5, rows.get(0).getId());
        assertEquals("2", rows.get(0).getQuantity());
        assertEquals("200", rows.get(0).getAmount());
    }

    @Test
    public void formatsDatesAndGivesNullForUnparsableInput() {
        // Input in "yyyy-MM-dd HH:mm:ss" form comes out day first as dd/MM/yyyy, and the date and
        // time parts can also be had alone.
        assertEquals("05/01/2020 14:03:09", db.formatDateTime("2020-01-05 14:03:09"));
        assertEquals("05/01/2020", db.formatDate("2020-01-05 14:03:09"));
        assertEquals("14:03:09", db.formatTime("2020-01-05 14:03:09"));
        // Text that does not parse gives null instead of throwing.
        assertNull(db.formatDateTime("yesterday"));
    }
}
