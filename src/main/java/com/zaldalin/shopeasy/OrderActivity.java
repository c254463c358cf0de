/*
 * Shows an editable order summary. Each product passed in the intent becomes a table row with its
 * name, quantity field, unit price and line amount. The screen adds a 3% administrative cost and
 * an area delivery price read from the local database to reach the total due. Editing a quantity
 * runs afterTextChanged, which replaces that row's model and raises textChanged. A once-a-second
 * timer started in onCreate sees the flag on the UI thread and redraws the amounts and totals. The
 * Next button passes the products with a nonzero quantity, and the order total, on to the payment
 * screen.
 */
package com.zaldalin.shopeasy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class OrderActivity extends AppCompatActivity implements TextWatcher,View.OnTouchListener, View.OnClickListener {

    /**
     * Holds the current state of each row. The row at index i in the table and in every array
     * below describes element i of this list.
     */
    private ArrayList<CheckoutModel> checkoutModelList;

    /**
     * Generated view ids for each row's quantity, price and amount views, filled by
     * insertTableRows.
     */
    private int[] quantityIds,priceIds,amountIds;
    private TextView[] itemPrices,itemNames,itemAmounts;
    private EditText[] itemQuantities;

    private TableLayout tableLayout;
    /**
     * Sum of the incoming line amounts, used only for the first display; later refreshes re-add
     * the amounts themselves.
     */
    private Float totalDue;
    private TextView checkoutTotal;
    private TextView administrativeCost;
    private TextView productsTotal;
    private TextView totalAmount;
    private String userLocation,directions;
    private int areaDeliveryId;

    /**
     * clickedQuantityId is the view id of the last quantity field touched and changedRow is the
     * index of the row last edited; both start at -1.
     */
    private int clickedQuantityId,changedRow;
    /**
     * Set by afterTextChanged and cleared by the timer once it has redrawn the rows and totals.
     */
    private boolean textChanged;
    /**
     * Runs the refresh task from updateTableData on a background thread until onDestroy cancels
     * it.
     */
    private Timer timer=new Timer();
    /**
     * Read again on every refresh, so it must be non-null once the timer starts.
     */
    private AreaDeliveryPrice thisAreaDeliveryPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        administrativeCost=findViewById(R.id.admin_cost);
        productsTotal=findViewById(R.id.order_products_total);
        TextView delivery = findViewById(R.id.order_delivery_price);
            totalAmount= findViewById(R.id.order_total_due);
        Button next= findViewById(R.id.next);
        next.setOnClickListener(this);

        // All four extras come from the launching screen; areaDeliveryId defaults to -1 when it is
        // absent.
        checkoutModelList= getIntent().getParcelableArrayListExtra("selectedProducts");
        directions=getIntent().getStringExtra("directions");
        userLocation=getIntent().getStringExtra("userLocation");
        areaDeliveryId=getIntent().getIntExtra("areaDeliveryId",-1);
           // calculateTotals returns 0 for a null list.
           totalDue =calculateTotals(checkoutModelList);


        tableLayout= findViewById(R.id.checkout_table);
        checkoutTotal= findViewById(R.id.checkout_total);

        // The US symbols keep "," and "." in every locale, since shown amounts are read back
        // without the commas.
        NumberFormat numberFormat =new DecimalFormat("#,###.00", DecimalFormatSymbols.getInstance(Locale.US));

        Log.d("total due",""+ totalDue);
        // administrative cost is 3% of the products total
        double calc_admin_cost=0.03* totalDue;
        // Worked example: a products total of 200 gives 0.03 × 200 = 6, shown as "6.00".
        String admin_cost=numberFormat.format(calc_admin_cost);
        administrativeCost.setText(admin_cost);

        // Going through String.valueOf turns the float into its shortest decimal text first, so
        // 0.1f becomes 0.1 rather than the float's longer exact binary value.
        final String items_total=numberFormat.format(Double.parseDouble(String.valueOf(totalDue)));
        checkoutTotal.setText(items_total);
        productsTotal.setText(items_total);
        DatabaseHelper databaseHelper=new DatabaseHelper(this);


                  // Any exception while turning the stored price into a number closes the screen
                  // before the table and timer are set up.
                  thisAreaDeliveryPrice= databaseHelper.getAreaDeliveryPrice(areaDeliveryId);
                double thisDeliveryPrice =0.0;
                try {
                    thisDeliveryPrice =Double.parseDouble(thisAreaDeliveryPrice.getPrice());
                }catch (Exception e){
                    finish();
                    Toast.makeText(this, "An Error Ocurred Please Try Again", Toast.LENGTH_SHORT).show();
                    return;
                }

         delivery.setText(numberFormat.format(thisDeliveryPrice));


                // Example: delivery 50, products 200 and admin cost 6 give a total due of
                // "256.00".
                double total_due=Double.parseDouble(thisAreaDeliveryPrice.getPrice())+totalDue+calc_admin_cost;
                String cart_total=numberFormat.format(total_due);
                totalAmount.setText(cart_total);

                // Rows are built before the flags are reset and the timer starts, because the
                // timer task reads the row arrays.
                insertTableRows(tableLayout,checkoutModelList);

                clickedQuantityId=-1;
                changedRow=-1;
                textChanged=false;

             // Starts the repeating refresh with no initial delay.
             updateTableData();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like Back and also ends this screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the screen, and the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Builds one four-column row per model, fills the parallel view arrays and appends each row to
     * the table. The arrays are replaced, so calling it again drops the old references.
     */
    public void insertTableRows(TableLayout tl, ArrayList<CheckoutModel> cm_list){

        int size=cm_list.size();
        // Width 0 with weight 1 gives each of the four columns an equal share of the row.
        TableRow.LayoutParams layoutParams =new TableRow.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);

     final TableRow[] tableRows=new TableRow[size];
         priceIds=new int[size];
         quantityIds=new int[size];
         amountIds=new int[size];

        itemNames=new TextView[size];
        itemPrices=new TextView[size];
        itemQuantities=new EditText[size];
        itemAmounts =new TextView[size];


        for (int i=0;i<size;i++) {
           if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
               quantityIds[i] = View.generateViewId();
             priceIds[i] = View.generateViewId();
               amountIds[i] = View.generateViewId();
           }else {
               quantityIds[i] = ViewCompat.generateViewId();
               priceIds[i] = ViewCompat.generateViewId();
               amountIds[i] = ViewCompat.generateViewId();
           }
            CheckoutModel thisCheckoutModel=cm_list.get(i);

                itemNames[i] = new TextView(this);
                itemNames[i].setLayoutParams(layoutParams);
                itemNames[i].setText(thisCheckoutModel.getItem());

                itemQuantities[i] = new EditText(this);
                itemQuantities[i].setId(quantityIds[i]);
                itemQuantities[i].setLayoutParams(layoutParams);
                itemQuantities[i].setTextSize(14);
                itemQuantities[i].setInputType(InputType.TYPE_CLASS_NUMBER);
                // The quantity is set before the watcher is attached, so filling the rows does not
                // fire afterTextChanged.
                itemQuantities[i].setText(thisCheckoutModel.getQuantity());
                itemQuantities[i].addTextChangedListener(this);
               itemQuantities[i].setOnTouchListener(this);

                NumberFormat numberFormat =new DecimalFormat("#,###.00", DecimalFormatSymbols.getInstance(Locale.US));
                // Price strings must be plain numbers; "#,###.00" shows 1250 as "1,250.00" and 0.5
                // as ".50".
                String product_price=numberFormat.format(Double.parseDouble(thisCheckoutModel.getPrice()));
                itemPrices[i] = new TextView(this);
                itemPrices[i].setLayoutParams(layoutParams);
                itemPrices[i].setText(product_price);
                itemPrices[i].setId(priceIds[i]);

                String total_amount=numberFormat.format(Double.parseDouble(thisCheckoutModel.getAmount()));
                itemAmounts[i] = new TextView(this);
                itemAmounts[i].setLayoutParams(layoutParams);
                itemAmounts[i].setText(total_amount);
                itemAmounts[i].setId(amountIds[i]);


                tableRows[i] = new TableRow(this);
                tableRows[i].addView(itemNames[i]);
                tableRows[i].addView(itemQuantities[i]);
                tableRows[i].addView(itemPrices[i]);
                tableRows[i].addView(itemAmounts[i]);

                tl.addView(tableRows[i]);

        }

    }

    /**
     * Records which quantity field the user touched; returning false lets the EditText still take
     * focus and the cursor.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        clickedQuantityId=v.getId();

        return false;
    }


    /**
     * Adds each item's amount string as a float; a null list gives 0, and an amount that is not a
     * number throws NumberFormatException.
     */
    public float calculateTotals(ArrayList<CheckoutModel> cartItems){
        float itemTotals=0.0f;
        if (cartItems!=null) {
            for (int i = 0; i < cartItems.size(); i++) {
                String item_amount=cartItems.get(i).getAmount();
                itemTotals+=Float.valueOf(item_amount);
            }
        }

        return itemTotals;
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // The timer's ticks touch this screen's views, so they end with it.
        timer.cancel();
        super.onDestroy();
    }

    // Once a second, refreshes the row amounts and the totals after a quantity was edited
    public void updateTableData(){
        // The task runs every 1000 ms on the Timer thread and only hands work to the UI thread,
        // where views may be changed.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (textChanged){
                            float items_sum=0.0f;
                            for (int i=0; i<checkoutModelList.size();i++){
                                CheckoutModel thisProduct=checkoutModelList.get(i);
                                // Every row's text is rewritten from its model, so the cursor end
                                // is saved first and restored afterwards.
                                int cursorPosition=itemQuantities[i].getSelectionEnd();
                                itemQuantities[i].setText(thisProduct.getQuantity());
                                // With a single character the cursor goes after it, e.g. typing
                                // "3" into an emptied field leaves the cursor at 1.
                                if(itemQuantities[i].getText().toString().length()==1){
                                    itemQuantities[i].setSelection(1);
                                }else {
                                    itemQuantities[i].setSelection(cursorPosition);
                                }
                                NumberFormat numberFormat =new DecimalFormat("#,###.00", DecimalFormatSymbols.getInstance(Locale.US));
                                String total_amount=numberFormat.format(Double.parseDouble(thisProduct.getAmount()));
                                itemAmounts[i].setText(total_amount);
                                items_sum+=Float.valueOf(checkoutModelList.get(i).getAmount());
                            }

                            NumberFormat numberFormat =new DecimalFormat("#,###.00", DecimalFormatSymbols.getInstance(Locale.US));
                            // The total here is rebuilt from the model amounts, not from totalDue.
                            String items_total=numberFormat.format(Double.parseDouble(String.valueOf(items_sum)));
                            checkoutTotal.setText(items_total);
                            productsTotal.setText(items_total);
                            // items_sum is a float, so the sums can differ slightly from the
                            // exact two-decimal values before formatting.
                            double calc_admin_cost=0.03* Double.parseDouble(String.valueOf(items_sum));
                            String admin_cost=numberFormat.format(calc_admin_cost);
                            administrativeCost.setText(admin_cost);

                            double total_due=Double.parseDouble(thisAreaDeliveryPrice.getPrice())+Double.parseDouble(String.valueOf(items_sum))+calc_admin_cost;
                            String cart_total=numberFormat.format(total_due);
                            totalAmount.setText(cart_total);
                            // Clearing the flag last matters: the setText calls above re-run
                            // afterTextChanged, which sets it true again before this line.
                            textChanged=false;
                        }
                    }
                });
            }
        },0,1000);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Rebuilds the model for the row whose quantity was edited, using the comma-stripped
     * displayed price; an empty quantity is stored as "0" with the amount set to one unit price.
     */
    @Override
    public void afterTextChanged(Editable s) {


        // The loop runs from the last row down to the first; the edited row is the one whose
        // quantity field holds this text, whether it was reached by touch or by keyboard.
        for (int i=(quantityIds.length-1); i>=0; i--){
            if (itemQuantities[i].getText()==s){
                changedRow=i;

            }
        }
        if (itemQuantities[changedRow].getText().toString().trim().isEmpty()){
            float updatedPrice=Float.valueOf(itemPrices[changedRow].getText().toString().replaceAll(",",""))*1;

            CheckoutModel checkoutModel=new CheckoutModel(checkoutModelList.get(changedRow).getId(),itemNames[changedRow].getText().toString(),"0",
                    itemPrices[changedRow].getText().toString(),String.valueOf(updatedPrice));
            checkoutModelList.set(changedRow,checkoutModel);
        }else {
            // Example: a displayed price of "1,250.00" becomes 1250.0, and a quantity of 2 gives
            // an amount of 2500.0.
            float updatedPrice=Float.valueOf(itemPrices[changedRow].getText().toString().replaceAll(",",""))*Float.valueOf(itemQuantities[changedRow].getText().toString());

            CheckoutModel checkoutModel=new CheckoutModel(checkoutModelList.get(changedRow).getId(),itemNames[changedRow].getText().toString(),itemQuantities[changedRow].getText().toString(),
                    itemPrices[changedRow].getText().toString(),String.valueOf(updatedPrice));
            checkoutModelList.set(changedRow,checkoutModel);
        }
                  // The new values appear on screen at the next timer tick, within about a second.
                  textChanged=true;
    }

    @Override
    public void onClick(View v) {

        // Commas are stripped because the totals are shown with grouping, e.g. "1,234.50" is read
        // as 1234.5.
        Double cart_total=Double.parseDouble(productsTotal.getText().toString().replace(",",""));
        String order_total=totalAmount.getText().toString().replace(",","");

        // A products total of zero, such as every quantity emptied or set to 0, blocks checkout
        // with a toast.
        if (cart_total>0){
            Intent intent =new Intent(this,PaymentActivity.class);
            intent.putExtra("directions",directions);
            intent.putExtra("userLocation",userLocation);
            // Only the rows with a nonzero quantity are passed on, while orderTotal carries the
            // delivery and admin cost as well.
            ArrayList<CheckoutModel> nonZeroQuantityProducts=removeZeroQuantityProducts(checkoutModelList);
            intent.putParcelableArrayListExtra("selectedProducts",nonZeroQuantityProducts);
            intent.putExtra("areaDeliveryId",areaDeliveryId);
            intent.putExtra("orderTotal",order_total);
            startActivity(intent);
        }else{
            Toast.makeText(this, "No product has been ordered", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns a new list of the items whose quantity parses to a nonzero integer, keeping their
     * order; e.g. quantities "2", "0", "1" keep the first and third items.
     */
    public ArrayList<CheckoutModel> removeZeroQuantityProducts(ArrayList<CheckoutModel> checkoutModelList){
        ArrayList<CheckoutModel> cleanedCheckoutModelList=new ArrayList<>();
        for (int i=0; i<checkoutModelList.size(); i++){
            if (Integer.parseInt(checkoutModelList.get(i).getQuantity())!=0){
                cleanedCheckoutModelList.add(checkoutModelList.get(i));
            }
        }
        return cleanedCheckoutModelList;
    }
}
