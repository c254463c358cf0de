/*
 * Shows one order for the signed-in customer to confirm. onCreate starts two independent requests.
 * One fills the item table from the order's detail rows; the other fills the price, payment and
 * delivery fields from the first undelivered delivery record. A non-cancelable loading dialog
 * stays up until the item request finishes. The take-order button confirms the order with the
 * server, or just closes the screen when the locally stored delivery record is already marked
 * "Taken". Every message dialog closes the whole screen once acknowledged.
 */
package com.zaldalin.shopeasy;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmOrderActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Summary fields filled by addOrderDetails, apart from orderer, which onCreate sets from the
     * local customer.
     */
    private TextView productTotal,deliveryPrice,orderTotal,paymentMethod,orderer,orderTime,identityNo,deliveryLocation;
    private DatabaseHelper databaseHelper;
    private ShopEasyAPI shopEasyAPI;
    private AlertDialog alertDialog,detailsDialog,orderDetailsDialog;
    /**
     * Read from the intent extra "orderId" (0 when missing) and reused by confirmOrder.
     */
    private int orderId;
    /**
     * Local record looked up by the "deliveryDetailsId" extra; its description decides what the
     * button does.
     */
    private ConfirmOrderDelivery confirmOrderDelivery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // Progress dialog for confirmOrder, built now and shown only when a confirmation is sent.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.mprogress_dialog, null);
        TextView textView = view.findViewById(R.id.progressbar_message);
        textView.setText("Confirming The Order Please wait...");
        alertDialogBuilder.setView(view);
        alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);

        AlertDialog.Builder detailsDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View detailsView = layoutInflater.inflate(R.layout.mprogress_dialog, null);
        TextView detailsText = detailsView.findViewById(R.id.progressbar_message);
        detailsText.setText("Loading The Order Details Please wait...");
        detailsDialogBuilder.setView(detailsView);
        detailsDialog = detailsDialogBuilder.create();
        detailsDialog.setCancelable(false);
        // The builder is also made non-cancelable, so any dialog it creates after this line starts
        // non-cancelable.
        detailsDialogBuilder.setCancelable(false);
        // Shown at once, before the item request is queued, and dismissed by that request's
        // success or failure path.
        detailsDialog.show();
        orderDetailsDialog = detailsDialogBuilder.create();

        databaseHelper = new DatabaseHelper(this);
        shopEasyAPI = ShopEasyAPIClient.getShopEasyAPIClient().create(ShopEasyAPI.class);
        productTotal = findViewById(R.id.product_total);
        deliveryPrice = findViewById(R.id.delivery_price);
        orderTotal = findViewById(R.id.amount_total);
        paymentMethod = findViewById(R.id.payment_method_name);
        orderer = findViewById(R.id.deliverer);
        orderTime = findViewById(R.id.order_time);
        identityNo = findViewById(R.id.identity_no);
        deliveryLocation = findViewById(R.id.delivery_location);
        Button takeOrder = findViewById(R.id.take_order);
        takeOrder.setOnClickListener(this);

        ArrayList<Customer> customers = databaseHelper.getAllCustomers();
        // Expects at least one customer stored locally; the first one is named as the orderer.
        Customer mCurrentUser = customers.get(0);
        String ordererTitle = "Ordered By "+mCurrentUser.getUsername();
        orderer.setText(ordererTitle);
        orderId = getIntent().getIntExtra("orderId",0);
        // Both requests are asynchronous, so the table and the summary fields can fill in either
        // order.
        fetchOrderDetailData(orderId);
        //add order details
        addOrderDetails(orderId);

        //check if the confirm order has already been taken
        //if so change the button to 'Dismiss', which closes the activity

        int confirmDeliveryId = getIntent().getIntExtra("deliveryDetailsId",0);
        // Its description is compared with equals, so it must not be null; "Taken" relabels the
        // button, and onClick then only finishes.
        confirmOrderDelivery = databaseHelper.getConfirmOrderDelivery(confirmDeliveryId);
        if(confirmOrderDelivery.getDescription().equals("Taken")){
            takeOrder.setText("Dismiss");
        }

    }


    public void fetchOrderDetailData(int mOrderId){

        shopEasyAPI.getOrderDetailByOrderId(mOrderId).enqueue(new Callback<OrderSummary[]>() {
            @Override
            public void onResponse(Call<OrderSummary[]> call, Response<OrderSummary[]> response) {
                OrderSummary orderSummary;
                // An error status has no body and is a failed call; each element adds one table
                // row.
                if (response.body() == null) {
                    // Routing through onFailure reuses its steps: dismissing the loading dialog
                    // and showing a message whose OK closes the screen.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                int totalOrders = response.body().length;
                for(int i = 0; i < totalOrders; i++)
                {
                    orderSummary = response.body()[i];
                    insertTableRow(orderSummary);
                }
                // The loading dialog closes only after every row has been added.
                detailsDialog.dismiss();

            }

            @Override
            public void onFailure(Call<OrderSummary[]> call, Throwable t) {
                // Dismissed before the message, so the two dialogs do not stack.
                detailsDialog.dismiss();
                Log.d("orders error",String.valueOf(t.getMessage()));
                showTransactionDialog("Failed to Connect to the Server!!");
            }
        });

    }

    public void insertTableRow(OrderSummary orderSummary){

            //create a row
            TableLayout tableLayout = findViewById(R.id.checkout_table);
            // Width 0 with weight 1 lets the row split its width by weight across the four cells.
            TableRow.LayoutParams params = new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
            TextView productName = new TextView(this);
            TextView productQuantity = new TextView(this);
            TextView productPrice = new TextView(this);
            TextView storeNames = new TextView(this);

            //add the product name
            String name = orderSummary.getProductName();
            productName.setLayoutParams(params);
            productName.setText(name);
            //add the quantity
            String quantity = orderSummary.getQuantity();
            productQuantity.setLayoutParams(params);
            productQuantity.setText(quantity);
            //add prices
            NumberFormat priceFormat = new DecimalFormat("#,###.00");
            String price = priceFormat.format(Double.parseDouble(orderSummary.getPrice()));
            productPrice.setLayoutParams(params);
            productPrice.setText(price);
            //add store names
            String storeName = orderSummary.getStoreName();
            //shorten the name
            if (storeName.length() > 12) {
                storeName = storeName.substring(0,12)+"..";
            }
            storeNames.setLayoutParams(params);
            storeNames.setText(storeName);

            TableRow tableRow = new TableRow(this);
            tableRow.addView(productName);
            tableRow.addView(productQuantity);
            tableRow.addView(productPrice);
            tableRow.addView(storeNames);

            tableLayout.addView(tableRow);

    }

    public void addOrderDetails(int mOrderId){
        // Asks the server for the undelivered record of this order id.
        shopEasyAPI.findUndeliveredOrder(mOrderId).enqueue(new Callback<Delivery[]>() {
            @Override
            public void onResponse(Call<Delivery[]> call, Response<Delivery[]> response) {
                //check if a delivery was returned
                if(response.body() != null && response.body().length > 0) {
                    Log.d("message","found");
                    Delivery delivery = response.body()[0];
                    //set product total
                    NumberFormat priceFormat = new DecimalFormat("#,###.00");
                    String mProductTotal = priceFormat.format(Double.parseDouble(delivery.getPrice()));
                    productTotal.setText(("MK")+mProductTotal);
                    //set delivery price
                    String mDeliveryPrice = priceFormat.format(Double.parseDouble(delivery.getDeliveryPrice()));
                    deliveryPrice.setText("MK"+mDeliveryPrice);
                    //set amount total
                    String mOrderTotal = priceFormat.format(Double.parseDouble(delivery.getDeliveryPrice())+Double.parseDouble(delivery.getPrice()));
                    orderTotal.setText("MK"+mOrderTotal);
                    //set payment method
                    paymentMethod.setText(delivery.getPaymentMethod());
                    //set order time
                    String mOrderTime = databaseHelper.formatDateTime(delivery.getDate());
                    orderTime.setText(mOrderTime);
                    //set identity no
                    identityNo.setText(delivery.getIdentityNo());
                    //set delivery location
                    deliveryLocation.setText(delivery.getLocation());
                }else{
                    //no delivery returned
                    Log.d("message","its null");
                }
            }

            @Override
            public void onFailure(Call<Delivery[]> call, Throwable t) {
                // Failure is only logged; no message is shown and the summary fields stay as laid
                // out.
                Log.d("message","order details failed "+t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.take_order){
            // The same stored description checked in onCreate picks between closing and
            // confirming.
            if(confirmOrderDelivery.getDescription().equals("Taken")){
                finish();
            }else{
                confirmOrder();
            }
        }
    }

    public void confirmOrder(){
        // The progress dialog covers the request, and both callbacks dismiss it.
        alertDialog.show();
        // Only the order id is sent; the server's reply string decides which message appears.
        shopEasyAPI.confirmDelivery(orderId).enqueue(new Callback<ConnResponse>() {
            @Override
            public void onResponse(Call<ConnResponse> call, Response<ConnResponse> response) {

                // Any reply other than "ok" counts as failure, as does an error status or an empty
                // body.
                if(response.body() != null && "ok".equals(response.body().response)){
                    showTransactionDialog("The Successfully Confirmed the Order!!!");
                }else{
                    showTransactionDialog("The Order Confirmation Failed!!!");
                }
                // Dismissed after the message is shown; they are separate dialogs, so the message
                // stays up.
                alertDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ConnResponse> call, Throwable t) {
                alertDialog.dismiss();
                showTransactionDialog("The Order Confirmation Failed!!!");
            }
        });

    }


    public void showTransactionDialog(String message){

        // Uses the framework AlertDialog, named in full because the fields use the AndroidX one.
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.ussd_enable_dialog, null);
        TextView textView = view.findViewById(R.id.transaction_detail);
        textView.setText(message);

        Button ok = view.findViewById(R.id.ok);

        alertDialogBuilder.setView(view);
        final android.app.AlertDialog mAlertDialog = alertDialogBuilder.create();
        mAlertDialog.setCancelable(false);

        // The layout's button is the only way out of this non-cancelable dialog, and it ends the
        // activity along with the dialog.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
                finish();
            }
        });

        mAlertDialog.show();

    }
}
