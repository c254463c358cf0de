/*
 * Resends every stored unsent order in three stages. It inserts the order, looks up the server
 * order id by customer and total, then posts each line item and the delivery location under that
 * id. pending counts orders whose send has started. Each final callback path calls orderEnded, and
 * the last one to finish stops the service. The SENDING collection shared with ShopEasyService
 * keeps both from sending the same total at once.
 */
package com.zaldalin.shopeasy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retries orders saved locally after an earlier send failed, then stops itself once every order it
 * sent has ended, sent or failed.
 */
public class SendOrderService extends Service {

    private static final String LOG_TAG = "oService";
    /**
     * Orders whose send has started and not yet ended.
     */
    private int pending;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        sendOrder();

        Notify mNotify = new Notify(this);
        mNotify.sendOrderNotification();
        //Run in the foreground with the order notification
        //And flag it START_REDELIVER_INTENT
        startForeground(1, mNotify);

        return START_REDELIVER_INTENT;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Only started use is supported; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called once at the end of each order's send; the last one stops the service.
     */
    private void orderEnded() {
        // With two orders started, pending is 2: the first end leaves 1 and the second reaches 0
        // and stops the service.
        if (--pending <= 0) {
            stopSelf();
        }
    }

    public void sendOrder() {

        final ShopEasyAPI shopEasyAPI = ShopEasyAPIClient.getShopEasyAPIClient().create(ShopEasyAPI.class);
        final DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // Each stored order is handled independently; one failing does not stop the others.
        List<UnsentOrder> unsentOrders = databaseHelper.getAllUnsentOrders();

        for (final UnsentOrder unsentOrder : unsentOrders) {
            final int customerId = unsentOrder.getCustomerId();
            final int paymentMethodId = unsentOrder.getPaymentMethodId();
            final String orderTotal = unsentOrder.getOrderTotal();
            final List<CheckoutModel> checkoutModelList = databaseHelper.getAllUnsentCheckoutModel(unsentOrder.getId());

            final String userLocation = unsentOrder.getUserLocation();
            final String directions = unsentOrder.getDirections();
            final int areaDeliveryId = unsentOrder.getDeliveryAreaId();

            Log.d("customerId", String.valueOf(customerId));
            Log.d("paymentMethodId", String.valueOf(paymentMethodId));
            Log.d("orderTotal", orderTotal);
            Log.d("orderId", String.valueOf(unsentOrder.getId()));

            // The server id is found by customer and total, so an order whose total is being sent,
            // here or by ShopEasyService, stays stored for a later start.
            if (!ShopEasyService.SENDING.add(orderTotal)) {
                // A false result means the total is already in flight, so the order is skipped
                // without touching pending.
                continue;
            }
            // The count is raised before the call is queued, so every orderEnded call has a
            // matching increment.
            pending++;
            shopEasyAPI.customerOrderInsert(customerId, paymentMethodId, orderTotal)
                    .enqueue(new Callback<ConnResponse>() {
                        @Override
                        public void onResponse(Call<ConnResponse> call, Response<ConnResponse> response) {
                            // An error status is a failed send: the order stays stored. Else the
                            // local order row is removed before its details are sent.
                            if (!response.isSuccessful()) {
                                onFailure(call, new IOException("HTTP " + response.code()));
                                return;
                            }
                            databaseHelper.deleteUnsentOrder(unsentOrder.getId());

                            // The insert reply carries no order id, so the id is fetched by the
                            // same customer and total.
                            shopEasyAPI.customerRecentOrder(customerId, orderTotal)
                                    .enqueue(new Callback<Order[]>() {
                                        @Override
                                        public void onResponse(Call<Order[]> call, Response<Order[]> response) {
                                            // Takes the first returned order, the newest; an error
                                            // status or an empty array is a failed lookup.
                                            if (response.body() == null || response.body().length == 0) {
                                                onFailure(call, new IOException("no order found"));
                                                return;
                                            }
                                            // The total is released once the id is known, before
                                            // the details are sent.
                                            ShopEasyService.SENDING.remove(orderTotal);
                                            int orderId = response.body()[0].getId();

                                            // Each local checkout row is deleted before its detail
                                            // is posted. A detail's outcome is only logged and
                                            // does not affect pending.
                                            for (CheckoutModel checkoutModel : checkoutModelList) {
                                                Log.d("checkoutmodel", checkoutModel.getAmount() + " " + checkoutModel.getItem() + " " + checkoutModel.getPrice() + " " + checkoutModel.getQuantity() + checkoutModel.getOrderId());
                                                databaseHelper.deleteCheckoutModel(checkoutModel.getId());
                                                shopEasyAPI.orderDetailInsert(checkoutModel.getQuantity(), orderId, checkoutModel.getId())
                                                        .enqueue(new Callback<ConnResponse>() {
                                                            @Override
                                                            public void onResponse(Call<ConnResponse> call, Response<ConnResponse> response) {

                                                            }

                                                            @Override
                                                            public void onFailure(Call<ConnResponse> call, Throwable t) {
                                                                Log.d(LOG_TAG, "failed to send the order location");
                                                            }
                                                        });
                                            }

                                            // The location text joins userLocation and directions
                                            // with a newline, so "A" and "B" become "A\nB". Either
                                            // outcome of this call ends the order, and only
                                            // success shows the notification.
                                            shopEasyAPI.deliveryLocationInsert(userLocation + '\n' + directions, orderId, areaDeliveryId)
                                                    .enqueue(new Callback<ConnResponse>() {
                                                        @Override
                                                        public void onResponse(Call<ConnResponse> call, Response<ConnResponse> response) {

                                                            Notify notify = new Notify(SendOrderService.this);
                                                            notify.triggerNotification("Successfully made the order transaction which previously failed.");

                                                            orderEnded();
                                                        }

                                                        @Override
                                                        public void onFailure(Call<ConnResponse> call, Throwable t) {
                                                            Log.d(LOG_TAG, "failed to send the order location " + t.getMessage());
                                                            orderEnded();
                                                        }
                                                    });


                                            Log.d(LOG_TAG, "sent");


                                        }

                                        @Override
                                        public void onFailure(Call<Order[]> call, Throwable t) {
                                            ShopEasyService.SENDING.remove(orderTotal);
                                            Log.d(LOG_TAG, "failed to fetch order details");
                                            orderEnded();
                                        }
                                    });

                        }

                        @Override
                        public void onFailure(Call<ConnResponse> call, Throwable t) {
                            // Reached on a network error or, through the earlier status check, on
                            // an error status. The local order is kept for a later start.
                            ShopEasyService.SENDING.remove(orderTotal);
                            Log.d(LOG_TAG, "failed");
                            orderEnded();
                        }
                    });

        }
        // Nothing to send: the service ends at once.
        if (pending == 0) {
            stopSelf();
        }

    }


}
