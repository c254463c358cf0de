/*
 * Final checkout screen. It reads the products, location, directions, delivery area id and order
 * total from the starting Intent, shows the formatted total, and lists the locally stored payment
 * methods. Tapping a row records its position. Confirm Payment then builds an UnsentOrder from the
 * first stored customer, the chosen method and the Intent values, stores it and each basket line
 * under the new row id, and returns to MainActivity. Confirm is refused until a method has been
 * tapped.
 */
package com.zaldalin.shopeasy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the order total and the payment methods, stores the order as unsent and starts
 * ShopEasyService to upload it.
 */
public class PaymentActivity extends AppCompatActivity implements CategoryAdapter.OnItemClickListener, View.OnClickListener {

    private DatabaseHelper databaseHelper;
    /**
     * Same order as the adapter's names, so an adapter position maps to a method id.
     */
    private List<PaymentMethod> paymentMethodList;
    private ArrayList<CheckoutModel> checkoutModelList;
    private String directions;
    private String userLocation;
    private String orderTotal;
    /**
     * Becomes -1 if the extra is absent; it is stored in the order as is.
     */
    private int areaDeliveryId;
    private EditText paymentReference;
    /**
     * Holds an adapter position, not a payment method id.
     */
    private int selectedPaymentMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        directions = getIntent().getStringExtra("directions");
        userLocation = getIntent().getStringExtra("userLocation");
        checkoutModelList = getIntent().getParcelableArrayListExtra("selectedProducts");
        areaDeliveryId = getIntent().getIntExtra("areaDeliveryId", -1);
        orderTotal = getIntent().getStringExtra("orderTotal");

        TextView paymentTotal = findViewById(R.id.payment_total);
        NumberFormat amountFormat = new DecimalFormat("#,###.00");
        // For example an orderTotal of "2500" displays as "2,500.00".
        paymentTotal.setText(amountFormat.format(Double.parseDouble(orderTotal)));

        databaseHelper = new DatabaseHelper(this);
        // Read once; the list must not be reordered afterwards, or positions would map to the
        // wrong ids.
        paymentMethodList = databaseHelper.getAllPaymentMethods();
        ArrayList<String> paymentMethodNames = new ArrayList<>();
        for (PaymentMethod paymentMethod : paymentMethodList) {
            paymentMethodNames.add(paymentMethod.getName());
        }
        LinearLayoutManager llm = new LinearLayoutManager(this);
        RecyclerView recyclerView = findViewById(R.id.payment_method_rv);
        recyclerView.setLayoutManager(llm);
        // The divider uses the layout manager's vertical orientation so that rows are separated by
        // lines.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), llm.getOrientation()));
        PaymentMethodAdapter paymentMethodAdapter = new PaymentMethodAdapter(this, paymentMethodNames);
        // Clicks come back to OnItemClick below with the tapped row's position.
        paymentMethodAdapter.setOnItemClickedListener(this);
        recyclerView.setAdapter(paymentMethodAdapter);

        paymentReference = findViewById(R.id.payment_reference);
        Button confirmPayment = findViewById(R.id.confirm_payment);
        confirmPayment.setOnClickListener(this);
        // -1 means no method chosen yet.
        selectedPaymentMethod = -1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // finish closes the screen even if onBackPressed did not.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finish runs before super handles the key, so back always closes this screen.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void OnItemClick(int position) {
        // Stores the adapter position, as CheckoutActivity does.
        selectedPaymentMethod = position;
    }

    @Override
    public void onClick(View v) {
        // Stops here while no row has been tapped since onCreate reset the selection to -1.
        if (selectedPaymentMethod == -1) {
            Toast.makeText(this, "Please select the order payment method", Toast.LENGTH_SHORT).show();
            return;
        }
        UnsentOrder unsentOrder = new UnsentOrder();
        // id stays null so SQLite picks the row id.
        unsentOrder.setCustomerId(databaseHelper.getAllCustomers().get(0).getId());
        // The position is turned into an id here; for example position 1 gives the id of the
        // second method in paymentMethodList.
        unsentOrder.setPaymentMethodId(paymentMethodList.get(selectedPaymentMethod).getId());
        unsentOrder.setOrderTotal(orderTotal);
        unsentOrder.setDeliveryAreaId(areaDeliveryId);
        unsentOrder.setUserLocation(userLocation);
        unsentOrder.setDirections(directions);
        // A typed reference makes it an approval order (status 1), else a customer order (0).
        String reference = paymentReference.getText().toString().trim();
        if (!reference.isEmpty()) {
            unsentOrder.setStatus(1);
            unsentOrder.setRefId(reference);
        } else {
            unsentOrder.setStatus(0);
        }
        // The returned row id links the basket lines to this order.
        long orderId = databaseHelper.insertUnsentOrder(unsentOrder);
        for (CheckoutModel checkoutModel : checkoutModelList) {
            // The row id is a long and is narrowed to int to fit CheckoutModel's orderId field.
            checkoutModel.setOrderId((int) orderId);
            databaseHelper.insertUnsentCheckoutList(checkoutModel);
        }
        // The service starts only after the order and all its lines are written, so it finds the
        // complete order.
        startService(new Intent(this, ShopEasyService.class));
        Toast.makeText(this, "Your order is being sent", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and removes the checkout screens
        // stacked above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // finish removes this screen as well, so back from MainActivity cannot reopen the
        // confirmed order.
        finish();
    }
}
