/*
 * Shows the products passed in the intent as an editable order table with a running total, lets
 * the customer pick a payment method, and forwards the order to DeliveryAreaActivity. Each row's
 * quantity field reports edits to afterTextChanged, which rebuilds that row's model in
 * checkoutModelList with the new amount and sets textChanged. A timer started in onCreate checks
 * that flag each second on the UI thread. When it is set, the tick rewrites quantities, row
 * amounts and the grand total from the list, then clears the flag. The pay button needs a method
 * picked since the last onResume.
 */
package com.zaldalin.shopeasy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class CheckoutActivity extends AppCompatActivity implements TextWatcher, View.OnTouchListener,CategoryAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * One model per table row, in the same order as the row view arrays, so index i addresses
     * both.
     */
    private ArrayList<CheckoutModel> checkoutModelList;
    /**
     * Its order fixes the index that the payment adapter reports and that onClick reads back.
     */
    ArrayList<String> paymentMethodsList = new ArrayList<>();
    private DatabaseHelper databaseHelper;
    private TableLayout tableLayout;
    private TextView checkoutTotal;
    /**
     * Sum of the row amounts at start; later totals are recomputed by the timer from the list.
     */
    private Float totalDue;
    private int quantityIds[];
    private int priceIds[];
    private int amountIds[];
    private ShopEasyAPI shopEasyAPI;
    /**
     * Id of the quantity field last touched; -1 until the user touches one.
     */
    private int clickedQuantityId;
    /**
     * Index into paymentMethodsList, or -1 when no method is chosen.
     */
    private int selectedPaymentMethod;
    private TextView[] itemNames;
    private TextView[] itemPrices;
    private TextView[] itemAmounts;
    /**
     * Index of the row last edited; -1 until afterTextChanged first finds a row.
     */
    private int changedRow;
    /**
     * Set by afterTextChanged and cleared by the timer tick that redraws the table.
     */
    private boolean textChanged;
    /**
     * A java.util.Timer runs its tasks on its own background thread, hence runOnUiThread in
     * updateTableData.
     */
    private Timer timer = new Timer();
    private EditText[] itemQuantities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        if(ab != null)
            ab.setDisplayHomeAsUpEnabled(true);
        shopEasyAPI = ShopEasyAPIClient.getShopEasyAPIClient().create(ShopEasyAPI.class);
        databaseHelper = new DatabaseHelper(this);
        // The list comes from the caller under "selectedProducts", and its amounts must parse as
        // numbers for calculateTotals.
        checkoutModelList = getIntent().getParcelableArrayListExtra("selectedProducts");
        totalDue = calculateTotals(checkoutModelList);
        tableLayout = findViewById(R.id.checkout_table);
        checkoutTotal = findViewById(R.id.checkout_total);
        // "#,###.00" always prints two decimals and groups thousands, e.g. 1234.5 becomes
        // "1,234.50"; a value below 1 prints with no leading zero, e.g. ".50". The US symbols
        // keep "," and "." in every locale, since shown amounts are read back without the commas.
        NumberFormat amountFormat = new DecimalFormat("#,###.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Going through the float's string keeps the double at the float's short decimal form,
        // e.g. 0.1f stays 0.1 instead of widening to 0.10000000149011612.
        String mTotal = amountFormat.format(Double.parseDouble(String.valueOf(totalDue)));
        checkoutTotal.setText(mTotal);
        // Builds the rows and fills the view and id arrays that afterTextChanged and the timer
        // index into.
        insertTableRows(tableLayout,checkoutModelList);
        clickedQuantityId = -1;
        changedRow = -1;
        textChanged = false;
        // Adapter positions 0 to 3 match this order, e.g. position 3 sends "Cash On Delivery" on
        // to the next screen.
        paymentMethodsList.add("Airtel Money");
        paymentMethodsList.add("Mo626");
        paymentMethodsList.add("TNM Mpamba");
        paymentMethodsList.add("Cash On Delivery");
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(this);
        RecyclerView recyclerView = findViewById(R.id.checkout_payment_method_rv);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        PaymentMethodAdapter paymentMethodAdapter = new PaymentMethodAdapter(this,paymentMethodsList);
        paymentMethodAdapter.setOnItemClickedListener(this);
        recyclerView.setAdapter(paymentMethodAdapter);
        Button payButton = findViewById(R.id.pay_button);
        payButton.setOnClickListener(this);
        selectedPaymentMethod = -1;
        // Starts the once-a-second refresh, which runs until onDestroy cancels the timer.
        updateTableData();

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The Up arrow goes back and finishes; other items fall through to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes directly and still reaches the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The edited row is the one whose quantity field holds this text, whether it was reached
        // by touch or by keyboard.
        for(int i = quantityIds.length ; i-- > 0;){
            if(itemQuantities[i].getText() == editable){
                changedRow = i;
            }
        }
        // An empty field counts as quantity 1. The model is stored with "1" and the price as its
        // amount, and the next timer tick writes "1" back into the field.
        if(itemQuantities[changedRow].getText().toString().isEmpty()){
            // Prices are shown formatted, so commas are removed before parsing, e.g. "1,250.00"
            // becomes 1250.0.
            float mAmount = (Float.valueOf(itemPrices[changedRow].getText().toString().replaceAll(",", "")))*1;//(total)product_price*1
            //insert checkout model values
            CheckoutModel mCheckoutModel = new CheckoutModel(checkoutModelList.get(changedRow).getId(),itemNames[changedRow].getText().toString(),"1",checkoutModelList.get(changedRow).getPrice(),String.valueOf(mAmount));
            //replace the row's model
            checkoutModelList.set(changedRow,mCheckoutModel);
        }else{
            // Example: price text "1,250.00" with quantity "3" gives 1250.0 × 3 = 3750.0, stored
            // as the string "3750.0".
            float mAmount = (Float.valueOf(itemPrices[changedRow].getText().toString().replaceAll(",", "")))*(Float.valueOf(itemQuantities[changedRow].getText().toString()));//(total)product_price*product_quantity
            //insert checkout model values
            CheckoutModel mCheckoutModel = new CheckoutModel(checkoutModelList.get(changedRow).getId(),itemNames[changedRow].getText().toString(),itemQuantities[changedRow].getText().toString(),checkoutModelList.get(changedRow).getPrice(),String.valueOf(mAmount));
            //replace the row's model
            checkoutModelList.set(changedRow,mCheckoutModel);
        }
        // Only flags the change; the redraw waits for the next timer tick.
        textChanged = true;
    }

    public void insertTableRows(TableLayout tableLayout, ArrayList<CheckoutModel> checkoutModels){
        // Counts the products, one table row each, and sizes every id and view array to match.
        int columns = checkoutModels.size();
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
        TableRow tableRow[] = new TableRow[columns];
        priceIds = new int[columns];
        quantityIds = new int[columns];
        amountIds = new int[columns];

        itemNames = new TextView[columns];
        itemPrices = new TextView[columns];
        itemQuantities = new EditText[columns];
        itemAmounts = new TextView[columns];

        for(int i = 0; i<columns; i++){

            // Both branches generate unique ids for the row's views.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                quantityIds[i] = View.generateViewId();
                priceIds[i] = View.generateViewId();
                amountIds[i] = View.generateViewId();
            }else{
                quantityIds[i] = ViewCompat.generateViewId();
                priceIds[i] = ViewCompat.generateViewId();
                amountIds[i] = ViewCompat.generateViewId();
            }
            CheckoutModel checkoutModel = checkoutModels.get(i);
            //create table_row_item_text_view

            //item name data
            itemNames[i] = new TextView(this);
            itemNames[i].setLayoutParams(params);
            itemNames[i].setText(checkoutModel.getItem());
            //item quantity data
            itemQuantities[i] = new EditText(this);
            itemQuantities[i].setId(quantityIds[i]);
            itemQuantities[i].setLayoutParams(params);
            itemQuantities[i].setTextSize(14);
            itemQuantities[i].setBackgroundColor(Color.TRANSPARENT);
            itemQuantities[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            // Set before the listeners below are attached, so this initial text fires no
            // afterTextChanged.
            itemQuantities[i].setText(checkoutModel.getQuantity());
            // The activity itself is the watcher and touch listener for every row; the edited text
            // tells which row changed.
            itemQuantities[i].addTextChangedListener(this);
            itemQuantities[i].setOnTouchListener(this);
            //item price data
            NumberFormat priceFormat = new DecimalFormat("#,###.00", DecimalFormatSymbols.getInstance(Locale.US));
            String price = priceFormat.format(Double.parseDouble(checkoutModel.getPrice()));
            itemPrices[i] = new TextView(this);
            itemPrices[i].setLayoutParams(params);
            itemPrices[i].setText(price);
            itemPrices[i].setId(priceIds[i]);
            //item amount data
            String amount = priceFormat.format(Double.parseDouble(checkoutModel.getAmount()));
            itemAmounts[i] = new TextView(this);
            itemAmounts[i].setLayoutParams(params);
            itemAmounts[i].setText(amount);
            itemAmounts[i].setId(amountIds[i]);

            tableRow[i] = new TableRow(this);
            tableRow[i].addView(itemNames[i]);
            tableRow[i].addView(itemQuantities[i]);
            tableRow[i].addView(itemPrices[i]);
            tableRow[i].addView(itemAmounts[i]);

            tableLayout.addView(tableRow[i]);

        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Records which quantity field the finger went down on. Returning false leaves the touch
        // to the EditText, so it still gets focus and the cursor.
        clickedQuantityId = view.getId();
        return false;
    }

    /**
     * Sums each model's amount string as a float; an empty list gives 0, which the "#,###.00"
     * format shows as ".00".
     */
    public float calculateTotals(ArrayList<CheckoutModel> checkoutModels){
        float total = 0;
        for(int i = 0; i < checkoutModels.size(); i++){
            total = total + Float.valueOf(checkoutModels.get(i).getAmount());
        }
        return total;
    }

    public void updateTableData(){

        // The first tick runs at once, then one runs every 1000 ms. The task only posts work to
        // the UI thread, where the views may be touched.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                //use runOnUiThread(Runnable action)
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks with no pending edit do nothing.
                        if(textChanged){

                            float mTotal = 0;

                            for(int i = 0; i < checkoutModelList.size(); i++){
                                CheckoutModel checkoutModel = checkoutModelList.get(i);
                                //get cursor end position
                                int endPosition;
                                // Saved before setText replaces the text, so the caret can be put
                                // back afterwards.
                                endPosition = itemQuantities[i].getSelectionEnd();

                                // Writes back the model's quantity, which is "1" for a field that
                                // was left empty.
                                itemQuantities[i].setText(checkoutModel.getQuantity());
                                // restore cursor position
                                if(itemQuantities[i].getText().toString().length() == 1){
                                    itemQuantities[i].setSelection(1);
                                }else{
                                    itemQuantities[i].setSelection(endPosition);
                                }
                                DecimalFormat priceFormat = new DecimalFormat("#,###.00", DecimalFormatSymbols.getInstance(Locale.US));
                                String amount = priceFormat.format(Double.parseDouble(checkoutModel.getAmount()));
                                itemAmounts[i].setText(amount);
                                // The total is summed from the unformatted model amounts, not from
                                // the displayed text.
                                mTotal = mTotal + Float.valueOf(checkoutModelList.get(i).getAmount());
                            }
                            NumberFormat mAmountFormat = new DecimalFormat("#,###.00", DecimalFormatSymbols.getInstance(Locale.US));
                            // Same float-to-string step as in onCreate, e.g. 3750.0 + 1250.0 =
                            // 5000.0 shows as "5,000.00".
                            String total = mAmountFormat.format(Double.parseDouble(String.valueOf(mTotal)));
                            checkoutTotal.setText(total);
                            // Each setText above re-enters afterTextChanged and sets textChanged
                            // again, so clearing the flag after the loop keeps the next tick from
                            // redoing the work.
                            textChanged = false;

                        }
                    }
                });
            }
        },0,1000);

    }

    /**
     * Required by TextWatcher; only afterTextChanged reacts to edits.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void OnItemClick(int paymentMethod) {
        selectedPaymentMethod = paymentMethod;
    }

    @Override
    public void onClick(View view) {
        if(selectedPaymentMethod != -1){
            // The shown total loses its grouping commas, e.g. "5,000.00" is sent as "5000.00".
            String total = checkoutTotal.getText().toString().replaceAll(",","");
            Intent checkoutIntent = new Intent(this,DeliveryAreaActivity.class);
            checkoutIntent.putExtra("paymentMethod",paymentMethodsList.get(selectedPaymentMethod));
            checkoutIntent.putExtra("total",total);
            // The list carries the edited quantities and amounts, not the ones first received.
            checkoutIntent.putParcelableArrayListExtra("selectedProducts",checkoutModelList);
            startActivity(checkoutIntent);
        }else{
            Toast.makeText(this,"Please select the order payment method", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        // The timer's ticks touch this screen's views, so they end with it.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the next screen clears the choice, so a method must be picked again
        // before paying.
        selectedPaymentMethod = -1;
    }
}
