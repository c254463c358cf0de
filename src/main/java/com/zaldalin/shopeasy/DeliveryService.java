/*
 * Polls the server for the order statuses of the first stored customer and raises notifications as
 * orders move to Taken and to Delivered. Each start builds the API and database handles and runs
 * one poll at once. Every poll then schedules the next on a static Timer, so polling continues
 * after onHandleIntent returns. The local confirm-order-delivery table keeps the last status seen
 * for each summary id, and that status decides whether a poll notifies.
 */
package com.zaldalin.shopeasy;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryService extends IntentService {
    private DatabaseHelper databaseHelper;
    private ShopEasyAPI shopEasyAPI;
    /**
     * These are set in onHandleIntent before the first poll; later polls read them from the
     * service instance whose task created them.
     */
    private int thisCustomerId;
    /**
     * One timer for the polls of every start, and the poll waiting on it, which each new poll
     * replaces: however often the service is started, a single chain of polls runs.
     */
    private static final Timer timer = new Timer();
    private static TimerTask nextPoll;

    public DeliveryService() {
        super("DeliveryService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        shopEasyAPI = ShopEasyAPIClient.getShopEasyAPIClient().create(ShopEasyAPI.class);
        databaseHelper = new DatabaseHelper(this);
        // Needs at least one stored customer; the first one's id is used for every poll.
        thisCustomerId = databaseHelper.getAllCustomers().get(0).getId();
        TimerTask task = new DeliveryTask();
        // The first poll runs directly on the IntentService worker thread, and later polls run on
        // the Timer's thread.
        task.run();

    }

    class DeliveryTask extends TimerTask {

        @Override
        public void run() {
            // poll again after a random delay of 25 to 45 seconds
            Random random = new Random();
            // nextInt(5) gives 0 to 4; for example, 2 gives (2 + 5) * 5000 = 35000 ms.
            int randomInt = (random.nextInt(5) + 5) * 5000;
            // Locking on the class guards the static nextPoll that polls from every start share.
            // The next poll is scheduled before the request, so the chain continues even when the
            // request fails.
            synchronized (DeliveryService.class) {
                if (nextPoll != null) {
                    nextPoll.cancel();
                }
                nextPoll = new DeliveryTask();
                timer.schedule(nextPoll, randomInt);
            }
            getDeliveryDetails();
            Log.d("dService", "running no " + randomInt);
        }

        public void getDeliveryDetails() {
            final Call<OrderSummary[]> orderByCustomerIdCall = shopEasyAPI.getOrderDetailByCustomerId(thisCustomerId);
            orderByCustomerIdCall.enqueue(new Callback<OrderSummary[]>() {
                @Override
                public void onResponse(Call<OrderSummary[]> call, Response<OrderSummary[]> response) {
                    if (response.body() != null) {
                        int length = response.body().length;
                        if (length != 0) {
                            OrderSummary[] orderSummaries = response.body();
                            for (int i = 0; i < length; i++) {
                                ConfirmOrderDelivery confirmOrderDelivery = new ConfirmOrderDelivery();
                                confirmOrderDelivery.setId(orderSummaries[i].getId());
                                confirmOrderDelivery.setOrderId(orderSummaries[i].getOrderId());
                                confirmOrderDelivery.setDescription(orderSummaries[i].getDescription());

                                int refId = orderSummaries[i].getId();
                                int orderId = orderSummaries[i].getOrderId();
                                Log.d("confirmation", "here " + orderSummaries[i].getConfirmation());
                                // With a stored record, a change from Taken to Delivered notifies
                                // and saves the new status. Once the record is saved as Delivered,
                                // the second branch notifies again on every poll while the
                                // confirmation is empty.
                                if (databaseHelper.getConfirmOrderDelivery(orderSummaries[i].getId()) != null) {
                                    ConfirmOrderDelivery orderDelivery = databaseHelper.getConfirmOrderDelivery(orderSummaries[i].getId());
                                    if (orderSummaries[i].getDescription().equals("Delivered") && orderDelivery.getDescription().equals("Taken")) {
                                        new Notify(DeliveryService.this).triggerNotificationWithIntent("Confirm Your Order Delivery!!!", orderId, refId);
                                        databaseHelper.updateConfirmOrderDelivery(confirmOrderDelivery);
                                    } else if (orderSummaries[i].getDescription().equals("Delivered") && orderSummaries[i].getConfirmation().equals("")) {
                                        Log.d("update", "out");
                                        new Notify(DeliveryService.this).triggerNotificationWithIntent("Confirm Your Order Delivery!!!", orderId, refId);
                                    }

                                } else {
                                    // With no stored record, only a Taken summary or a Delivered
                                    // summary with an empty confirmation is notified and inserted.
                                    // Any other status stores nothing, so that summary is checked
                                    // afresh on the next poll.
                                    if (orderSummaries[i].getDescription().equals("Taken")) {
                                        new Notify(DeliveryService.this).triggerNotificationWithIntent("Your Order is Now Being Taken Care of!!!", orderId, refId);
                                        databaseHelper.insertConfimOrderDelivery(confirmOrderDelivery);
                                    } else if (orderSummaries[i].getDescription().equals("Delivered") && orderSummaries[i].getConfirmation().equals("")) {
                                        Log.d("insert", "delivered ");
                                        new Notify(DeliveryService.this).triggerNotificationWithIntent("Confirm Your Order Delivery!!!", orderId, refId);
                                        databaseHelper.insertConfimOrderDelivery(confirmOrderDelivery);
                                    }
                                }

                            }
                            Log.d("dService", "has contents");
                        } else {
                            Log.d("dService", "empty");
                        }
                    }
                }

                @Override
                public void onFailure(Call<OrderSummary[]> call, Throwable t) {
                    // A failed request is only logged, because the next poll is already scheduled.
                    Log.d("message", "the error " + t.getMessage());
                }
            });
        }
    }

}
