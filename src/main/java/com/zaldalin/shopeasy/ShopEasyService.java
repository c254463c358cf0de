/*
 * Sends orders that were saved on the device to the server, checking the local database on a
 * repeating timer from inside an IntentService. Each timer pass reads every stored unsent order.
 * Status 0 orders go through the customer order endpoints, and status 1 orders, which carry a
 * reference id, go through the approval endpoints. For each order the chain is: insert the order,
 * delete the local row, look up the newest server order with that customer and total, then post
 * each checkout line and the delivery location against that server id. The shared SENDING set and
 * the timer field tie passes and callbacks together, and a pass that counts no orders cancels the
 * timer.
 */
package com.zaldalin.shopeasy;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopEasyService extends IntentService{
    /**
     * Owned by this instance and replaced in onHandleIntent once cancelled. The TimerTask reads
     * this field when it runs, so a pass cancels whichever timer is current at that moment.
     */
    private Timer timer = new Timer();
    /**
     * Period in milliseconds handed to scheduleAtFixedRate, so a new pass starts about every nine
     * seconds until the timer is cancelled.
     */
    static final int UPDATE_INTERVAL = 9000;
    /**
     * Totals of the orders being sent, here or by SendOrderService. The server finds a new order
     * only by customer and total, so no order is posted while one with its total is still being
     * sent, and neither is the same order again; it waits for a later pass.
     */
    static final Set<String> SENDING = Collections.synchronizedSet(new HashSet<String>());

    /**
     * IntentService needs a worker thread name passed to super, and onHandleIntent runs on that
     * worker.
     */
    public ShopEasyService(){
        super("ShopEasyService");
    }

    /**
     * sendOrder only schedules and returns, so the sending itself happens later on the Timer's
     * thread and in Retrofit callbacks, after this method has finished.
     */
    @Override
    protected void onHandleIntent (Intent intent){
        try {
            Log.d("oService","the service was started successfully");
            sendOrder();
        } catch (IllegalStateException e){
            // An earlier pass found no orders and cancelled the timer, so a new one sends these.
            timer = new Timer();
            sendOrder();
        } catch (Exception e){
            Log.d("oService","failed");
        }
    }

    public void sendOrder(){
        // First pass runs at once (delay 0). Passes repeat until the timer is cancelled, and a
        // cancelled timer cannot be scheduled again, so a later call on this instance throws and
        // onHandleIntent gives it a new timer.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Each pass makes a new API client and DatabaseHelper, and the callbacks below
                // capture this pass's instances.
                ShopEasyAPI shopEasyAPI = ShopEasyAPIClient.getShopEasyAPIClient().create(ShopEasyAPI.class);
                DatabaseHelper databaseHelper = new DatabaseHelper(ShopEasyService.this);
                // The list and the count are separate queries. The count only decides whether to
                // cancel the timer, while the loop still walks the list it was given.
                List<UnsentOrder> unsentOrderList = databaseHelper.getAllUnsentOrders();
                int orders = databaseHelper.getUnsentOrderCount();
                // Cancelling inside run lets the current pass finish its loop, but no later pass
                // runs on this timer.
                if(orders==0){
                    timer.cancel();
                    Log.d("unsent", String.valueOf(orders));
                } else {
                    Log.d("oService","found orders");
                }
                // Each order is handled on its own. Orders whose status is neither 0 nor 1 are
                // skipped and stay stored.
                for(final UnsentOrder unsentOrder : unsentOrderList){
                    Log.d("oService","found orders inside the loop");
                    if(unsentOrder.getStatus()==0){
                        // Values are copied into final locals because the anonymous callbacks run
                        // later and can only capture effectively final variables.
                        final int thisCustomerId = unsentOrder.getCustomerId();
                        final int paymentMethodId = unsentOrder.getPaymentMethodId();
                        final String orderTotal = unsentOrder.getOrderTotal();
                        // Checkout lines are read now by the local order id, so they are still in
                        // hand when the callbacks run after the order row has been deleted.
                        final List<CheckoutModel> checkoutModelList = databaseHelper.getAllUnsentCheckoutModel(unsentOrder.getId());
                        final String userLocation = unsentOrder.getUserLocation();
                        final String directions = unsentOrder.getDirections();
                        final int areaDeliveryId = unsentOrder.getDeliveryAreaId();
                        Log.d("customerId", String.valueOf(thisCustomerId));
                        Log.d("paymentMethodId", String.valueOf(paymentMethodId));
                        Log.d("orderTotal", orderTotal);
                        Log.d("orderId", String.valueOf(unsentOrder.getId()));



                        // The local row is deleted only in the response callback, so a pass that
                        // comes before the answer finds the order's total in SENDING and skips it.
                        if (!SENDING.add(orderTotal)) {
                            continue;
                        }
                        // Only the customer, payment method and total are posted here. Items and
                        // location follow once the server's id for the order is known.
                        shopEasyAPI.customerOrderInsert(thisCustomerId, paymentMethodId, orderTotal).enqueue(new Callback<ConnResponse>() {
                            @Override
                            public void onResponse(Call<ConnResponse> call, Response<ConnResponse> response) {
                                // An error status is a failed send: the order stays stored for the
                                // next pass.
                                if (!response.isSuccessful()) {
                                    onFailure(call, new IOException("HTTP " + response.code()));
                                    return;
                                }
                                // Once this row is deleted, later passes no longer list the order.
                                // SENDING still holds the total until the lookup below answers.
                                databaseHelper.deleteUnsentOrder(unsentOrder.getId());
                                // Asks for the customer's orders with this total and takes the
                                // first element of the array as the one just inserted.
                                shopEasyAPI.customerRecentOrder(thisCustomerId, orderTotal).enqueue(new Callback<Order[]>() {
                                    @Override
                                    public void onResponse(Call<Order[]> call, Response<Order[]> response) {
                                        // The total is released as soon as the lookup answers,
                                        // whether or not it found an order, so another stored
                                        // order with the same total can go out on the next pass.
                                        SENDING.remove(orderTotal);
                                        // With an empty or missing body, nothing more is posted
                                        // for this order and its checkout lines stay stored
                                        // locally.
                                        if (response.body() != null && response.body().length > 0) {
                                            int thisOrderId = response.body()[0].getId();

                                            // Each checkout line is deleted locally before its
                                            // insert is posted. The insert callbacks ignore the
                                            // answer and only log a failure.
                                            for (CheckoutModel checkoutModel : checkoutModelList) {
                                                Log.d("checkoutmodel", checkoutModel.getAmount() + " " + checkoutModel.getItem() + " " + checkoutModel.getPrice() + " " + checkoutModel.getQuantity() + checkoutModel.getOrderId());
                                                databaseHelper.deleteCheckoutModel(checkoutModel.getId());
                                                shopEasyAPI.orderDetailInsert(checkoutModel.getQuantity(), thisOrderId, checkoutModel.getId()).enqueue(new Callback<ConnResponse>() {
                                                    @Override
                                                    public void onResponse(Call<ConnResponse> call, Response<ConnResponse> response) {

                                                    }

                                                    @Override
                                                    public void onFailure(Call<ConnResponse> call, Throwable t) {
                                                        Log.d("oService", "failed to send the order location");
                                                    }
                                                });
                                            }

                                            // Location and directions are joined with a newline
                                            // into one field; for example, location "Block 4" and
                                            // directions "near gate" are sent as "Block 4\nnear
                                            // gate".
                                            shopEasyAPI.deliveryLocationInsert(userLocation + "\n" + directions, thisOrderId, areaDeliveryId).enqueue(new Callback<ConnResponse>() {
                                                @Override
                                                public void onResponse(Call<ConnResponse> call, Response<ConnResponse> response) {
                                                    // Runs for any HTTP answer, including error
                                                    // statuses, and does not wait for the item inserts,
                                                    // which are queued at the same time. Only this call
                                                    // leads to the notification and stopSelf.
                                                    Notify notify = new Notify(ShopEasyService.this);
                                                    notify.triggerNotification("Successfully made the order transaction!!!.");
                                                    ShopEasyService.this.stopSelf();
                                                }

                                                @Override
                                                public void onFailure(Call<ConnResponse> call, Throwable t) {
                                                    Log.d("oService", "failed to send the order location " + t.getMessage());
                                                }
                                            });


                                            Log.d("oService", "sent");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Order[]> call, Throwable t) {
                                        // The order row is already deleted at this point, so
                                        // releasing the total only frees it for other orders with
                                        // the same total.
                                        SENDING.remove(orderTotal);
                                        Log.d("oService", "failed to fetch order details");
                                    }
                                });

                            }

                            @Override
                            public void onFailure(Call<ConnResponse> call, Throwable t) {
                                // Also reached from onResponse for error statuses. The row is
                                // still stored, so releasing the total lets the next pass post the
                                // order again.
                                SENDING.remove(orderTotal);
                                Log.d("oService", "failed");
                            }
                        });
                    } else if(unsentOrder.getStatus()==1){
                        // Status 1 orders use the approval endpoints and also send a reference id;
                        // otherwise this branch follows the status 0 branch step for step.
                        final int thisCustomerId = unsentOrder.getCustomerId();
                        final int paymentMethodId = unsentOrder.getPaymentMethodId();
                        final String orderTotal = unsentOrder.getOrderTotal();
                        final List<CheckoutModel> checkoutModelList = databaseHelper.getAllUnsentCheckoutModel(unsentOrder.getId());
                        final String userLocation = unsentOrder.getUserLocation();
                        final String directions = unsentOrder.getDirections();
                        final int areaDeliveryId = unsentOrder.getDeliveryAreaId();
                        final String refId = unsentOrder.getRefId();
                        Log.d("customerId", String.valueOf(thisCustomerId));
                        Log.d("paymentMethodId", String.valueOf(paymentMethodId));
                        Log.d("orderTotal", orderTotal);
                        Log.d("orderId", String.valueOf(unsentOrder.getId()));
                        Log.d("refId", String.valueOf(unsentOrder.getRefId()));



                        // SENDING is shared by both branches, so orders of either status with
                        // equal totals hold each other back until one is released.
                        if (!SENDING.add(orderTotal)) {
                            continue;
                        }
                        // The reference id is the only field posted here that customerOrderInsert
                        // does not take.
                        shopEasyAPI.approvalOrderInsert(thisCustomerId, paymentMethodId, orderTotal, refId).enqueue(new Callback<ConnResponse>() {
                            @Override
                            public void onResponse(Call<ConnResponse> call, Response<ConnResponse> response) {
                                // Same ordering as the status 0 branch: the local order row is
                                // removed once the server has accepted the order.
                                if (!response.isSuccessful()) {
                                    onFailure(call, new IOException("HTTP " + response.code()));
                                    return;
                                }
                                databaseHelper.deleteUnsentOrder(unsentOrder.getId());
                                // The id found here is passed to approvalOrderDetailInsert and
                                // approvalLocationInsert rather than to the customer order
                                // endpoints.
                                shopEasyAPI.customerRecentApprovalOrder(thisCustomerId, orderTotal).enqueue(new Callback<Order[]>() {
                                    @Override
                                    public void onResponse(Call<Order[]> call, Response<Order[]> response) {
                                        SENDING.remove(orderTotal);
                                        if (response.body() != null && response.body().length > 0) {
                                            int thisOrderId = response.body()[0].getId();

                                            for (CheckoutModel checkoutModel : checkoutModelList) {
                                                Log.d("checkoutmodel", checkoutModel.getAmount() + " " + checkoutModel.getItem() + " " + checkoutModel.getPrice() + " " + checkoutModel.getQuantity() + checkoutModel.getOrderId());
                                                databaseHelper.deleteCheckoutModel(checkoutModel.getId());
                                                shopEasyAPI.approvalOrderDetailInsert(checkoutModel.getQuantity(), thisOrderId, checkoutModel.getId()).enqueue(new Callback<ConnResponse>() {
                                                    @Override
                                                    public void onResponse(Call<ConnResponse> call, Response<ConnResponse> response) {

                                                    }

                                                    @Override
                                                    public void onFailure(Call<ConnResponse> call, Throwable t) {
                                                        Log.d("oService", "failed to send the order location");
                                                    }
                                                });
                                            }

                                            shopEasyAPI.approvalLocationInsert(userLocation + "\n" + directions, thisOrderId, areaDeliveryId).enqueue(new Callback<ConnResponse>() {
                                                @Override
                                                public void onResponse(Call<ConnResponse> call, Response<ConnResponse> response) {

                                                    // As in the status 0 branch, the notification and
                                                    // stopSelf follow only the location call's answer.
                                                    Notify notify = new Notify(ShopEasyService.this);
                                                    notify.triggerNotification("Successfully made the order transaction!!!.");
                                                    ShopEasyService.this.stopSelf();
                                                }

                                                @Override
                                                public void onFailure(Call<ConnResponse> call, Throwable t) {
                                                    Log.d("oService", "failed to send the order location " + t.getMessage());
                                                }
                                            });


                                            Log.d("oService", "sent");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Order[]> call, Throwable t) {
                                        SENDING.remove(orderTotal);
                                        Log.d("oService", "failed to fetch order details");
                                    }
                                });

                            }

                            @Override
                            public void onFailure(Call<ConnResponse> call, Throwable t) {
                                // The order row is still stored here, so releasing the total lets
                                // a later pass retry this order.
                                SENDING.remove(orderTotal);
                                Log.d("oService", "failed");
                            }
                        });
                    }
                }
            }
        }, 0, UPDATE_INTERVAL);
    }
}
