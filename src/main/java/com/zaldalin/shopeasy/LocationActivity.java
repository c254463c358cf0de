/*
 * Checkout step that receives the selected products and the delivery area id from the starting
 * Intent and asks for a delivery location and optional directions. On Next it forwards all four to
 * OrderActivity under the same extra keys. Nothing is stored here, and both the toolbar up arrow
 * and the back key close the screen.
 */
package com.zaldalin.shopeasy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * Takes the delivery location and directions and passes them, with the area and products, on to
 * OrderActivity.
 */
public class LocationActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText userLocation;
    private EditText directions;
    private int areaDeliveryId;
    private ArrayList<CheckoutModel> checkoutModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Becomes -1 when the extra is absent; it is passed on unchanged and not checked here.
        areaDeliveryId = getIntent().getIntExtra("areaDeliveryId", -1);
        // Kept only to hand on to OrderActivity; this screen never reads the products.
        checkoutModelList = getIntent().getParcelableArrayListExtra("selectedProducts");
        userLocation = findViewById(R.id.user_location);
        directions = findViewById(R.id.directions);
        Button next = findViewById(R.id.next);
        next.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Calling finish after onBackPressed makes sure the screen closes even if the back
            // handling did not finish it.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Trimming means input made only of spaces counts as empty and is refused.
        String location = userLocation.getText().toString().trim();
        if (location.isEmpty()) {
            Toast.makeText(this, "Please enter your delivery location", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putParcelableArrayListExtra("selectedProducts", checkoutModelList);
        intent.putExtra("userLocation", location);
        // Directions are optional, so an empty string may be sent.
        intent.putExtra("directions", directions.getText().toString().trim());
        intent.putExtra("areaDeliveryId", areaDeliveryId);
        // This screen is not finished, so back from OrderActivity returns here with the location
        // still filled in.
        startActivity(intent);
    }
}
