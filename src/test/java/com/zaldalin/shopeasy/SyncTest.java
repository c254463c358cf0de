/*
 * Checks the catalogue and order sync against data served through Backend. The tests run
 * DBSyncWorker through WorkManager, or call DBSyncManager methods directly, and then inspect three
 * things: DatabaseHelper rows, image files under ".Shopeasy" in external storage, and
 * "product_update" broadcasts. Each database check waits through Backend.await on a condition that
 * marks the end of the work. Three helpers are shared: sync enqueues one worker run, downloaded
 * compares a saved image with its seed file, and broadcastIds gathers the product ids that were
 * broadcast.
 */
package com.zaldalin.shopeasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private Application app;
    /**
     * Recreated in setUp for each test, on the same application as the code under test.
     */
    private DatabaseHelper db;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        db = new DatabaseHelper(app);
    }

    private void sync() {
        // Each call enqueues a new one-time request with no unique name, so two calls start two
        // separate runs.
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(DBSyncWorker.class));
    }

    /** Whether the image is in the folder, whole (as long as the stand-in's file). */
    private static boolean downloaded(String folder, String name) {
        File file = new File(Environment.getExternalStorageDirectory(), ".Shopeasy/" + folder + "/" + name);
        // File.length gives 0 for a missing file. A missing image therefore fails unless its seed
        // file is missing too, and a partial image, which is shorter than the seed, also fails.
        return file.length() == new File("stubs/seed/uploads", name).length();
    }

    private Set<Integer> broadcastIds() {
        Set<Integer> ids = new HashSet<>();
        // The loop walks an array copy of the recorded broadcasts, so broadcasts added while it
        // runs don't change it.
        for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
            if ("product_update".equals(intent.getAction())) {
                // An intent without an "id" extra adds -1, which makes the set differ from 1 to
                // 18.
                ids.add(intent.getIntExtra("id", -1));
            }
        }
        return ids;
    }

    @Test
    public void workerSyncsCatalogueWithImagesAndBroadcasts() throws Exception {
        sync();
        // The first run must store all 3 stores before the second run, which fetches products per
        // stored store.
        Backend.await(() -> db.getStoreCount() == 3);
        // products are fetched for the stores an earlier run stored
        sync();
        // One wait covers prices, broadcasts and every product and store image, so the counts
        // below are read only after all of them are in.
        Backend.await(() -> db.getPriceCount() == 18 && broadcastIds().size() == 18
                && db.getAllProducts().stream().allMatch(p -> downloaded(".Products", p.getImage()))
                && db.getAllStores().stream().allMatch(s -> downloaded(".Stores", s.getImage())));
        assertEquals(18, db.getProductCount());
        assertEquals(3, db.getCategoryCount());
        assertEquals(4, db.getPaymentMethodCount());
        assertEquals(4, db.getAreaDeliveryPriceCount());
        assertEquals("8500.00", db.getPriceByProductId(1).getAmount());
        assertTrue(db.getAllProducts().stream().allMatch(p -> db.getPriceByProductId(p.getId()) != null));
        // rangeClosed(1, 18) is the set {1, ..., 18}. Equality means each product id was broadcast
        // and no other id was.
        assertEquals(IntStream.rangeClosed(1, 18).boxed().collect(Collectors.toSet()), broadcastIds());
    }

    @Test
    public void syncUpdatesStoredStoreAndFetchesItsMissingImage() throws Exception {
        Store store = new Store();
        store.setId(1);
        store.setName("Old Name");
        store.setImage("store_city_grocers.png");
        // Store 1 is already stored with a stale name and an image file that is not on disk. The
        // sync must rename it and fetch that image.
        db.insertStore(store);
        sync();
        Backend.await(() -> "City Grocers".equals(db.getStore(1).getName()) && downloaded(".Stores", "store_city_grocers.png"));
        // A count of 3, not 4, means the stored store 1 was updated instead of added again.
        assertEquals(3, db.getStoreCount());
    }

    @Test
    public void forexSyncReplacesStoredRateWithEveryRateOfTheReply() throws Exception {
        Forex old = new Forex();
        old.setId(9);
        old.setRate("700.00");
        // Id 9 is not in the reply. After the sync, two rows with the first id 1 show that row 9
        // was replaced by both rates from the reply.
        db.insertForex(old);
        new DBSyncManager(app).forexSync();
        Backend.await(() -> db.getForexCount() == 2 && db.getAllForex().get(0).getId() == 1);
        assertEquals("905.20", db.getAllForex().get(1).getRate());
    }

    @Test
    public void customerOrdersDetailsAndLocationsSync() throws Exception {
        Backend.post("customerOrder/insert.php", "customerId=41&paymentMethodId=4&total=50045.00");
        // The order id is read back from the server by customer and total, because the insert
        // reply does not carry it.
        final int orderId = Backend.get("customerOrder/findRecentOrder.php", "customerId=41&total=50045.00", Order[].class)[0].getId();
        Backend.post("orderDetail/insert.php", "quantity=2&orderId=" + orderId + "&productId=1");
        Backend.post("orderDetail/insert.php", "quantity=1&orderId=" + orderId + "&productId=3");
        // Two details and one location are attached to the order on the server side only. None of
        // them is stored locally yet.
        Backend.post("deliveryLocation/insert.php", "name=Kanengo&orderId=" + orderId + "&deliveryLocationPriceId=4");
        Customer customer = new Customer();
        customer.setId(41);
        // Customer 41 matches the customerId=41 of the order posted above.
        db.insertCustomer(customer);
        DBSyncManager manager = new DBSyncManager(app);

        manager.customerOrderSync();
        // Waits until both details posted above are stored locally.
        Backend.await(() -> db.getOrderDetailsByOrderId(orderId).size() == 2);
        assertEquals(1, db.getOrderCount());
        assertEquals("50045.00", db.getOrder(orderId).getTotal());

        // Runs after the order sync, so the order that the location belongs to is already stored.
        manager.deliveryLocationSync();
        Backend.await(() -> db.getDeliveryLocationCount() == 1);
        assertEquals("Kanengo", db.getAllDeliveryLocation().get(0).getName());
    }

    @Test
    public void imageDownloadWritesFileAndRefusesNameOutsideFolder() throws Exception {
        final File folder = new File(Environment.getExternalStorageDirectory(), ".Shopeasy/.Products");
        // The folder is created first, so the valid download below has somewhere to write.
        folder.mkdirs();
        DBSyncManager manager = new DBSyncManager(app);
        manager.imageDownload("../x.png", folder.getPath());
        // Checked with no wait, so the refusal of "../x.png" is logged inside imageDownload
        // itself, under tag "image".
        assertTrue(ShadowLog.getLogsForTag("image").stream().anyMatch(log -> log.msg.equals("invalid file name")));
        manager.imageDownload("milk.png", folder.getPath());
        Backend.await(() -> new File(folder, "milk.png").length() > 0);
        // x.png, one level up from the target folder, must not have been created by the refused
        // name.
        assertFalse(new File(folder.getParentFile(), "x.png").exists());
    }
}
