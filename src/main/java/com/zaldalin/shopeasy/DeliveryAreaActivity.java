/*
 * Shows every stored area delivery price in a vertical list with dividers. When an area is tapped,
 * it opens LocationActivity with that area's id. The checkout items arrive in the
 * "selectedProducts" extra and are passed on unchanged under the same key.
 */
package com.zaldalin.shopeasy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DeliveryAreaActivity extends AppCompatActivity implements AreaDeliveryAdapter.OnItemClickListener {
    private ArrayList<AreaDeliveryPrice> areaDeliveryPriceList;
    private ArrayList<CheckoutModel> checkoutModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_area);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // getParcelableArrayListExtra returns null when the extra is absent, and that null is then
        // forwarded to LocationActivity.
        checkoutModelList = getIntent().getParcelableArrayListExtra("selectedProducts");
        areaDeliveryPriceList = new ArrayList<>();
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // The rows are copied into the same list the adapter displays, so a click position indexes
        // the matching entry in OnItemClick.
        for (AreaDeliveryPrice areaDeliveryPrice : databaseHelper.getAllAreaDeliveryPrices()) {
            areaDeliveryPriceList.add(areaDeliveryPrice);
        }
        LinearLayoutManager llm = new LinearLayoutManager(this);
        RecyclerView recyclerView = findViewById(R.id.delivery_area_rv);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), llm.getOrientation()));
        AreaDeliveryAdapter areaDeliveryAdapter = new AreaDeliveryAdapter(this, areaDeliveryPriceList);
        areaDeliveryAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(areaDeliveryAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up runs the normal back handling and then also calls finish, closing this screen.
            onBackPressed();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity first and still passes the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void OnItemClick(int position) {
        AreaDeliveryPrice clickedItem = areaDeliveryPriceList.get(position);
        Intent intent = new Intent(this, LocationActivity.class);
        intent.putExtra("areaDeliveryId", clickedItem.getId());
        intent.putParcelableArrayListExtra("selectedProducts", checkoutModelList);
        startActivity(intent);
    }
}
