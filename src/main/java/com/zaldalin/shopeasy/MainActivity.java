package com.zaldalin.shopeasy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Home screen: the stores list and the product search; sends a first-time user to sign in and
 * starts the sync work and the order services.
 */
public class MainActivity extends AppCompatActivity implements SearchFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // No stored customer: sign in first
        if (databaseHelper.getCustomerCount() == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ArrayList<StoresModel> storesModelList = new ArrayList<>();
        for (Store store : databaseHelper.getAllStores()) {
            storesModelList.add(new StoresModel(store.getName(), store.getImage()));
        }
        RecyclerView recyclerView = findViewById(R.id.stores_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new StoresAdapter(this, storesModelList));

        // The fragment manager restores the fragment itself after a configuration change.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new SearchFragment())
                    .commit();
        }

        // KEEP leaves an already queued sync in place.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("dbSync", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(DBSyncWorker.class, 15, TimeUnit.MINUTES).build());

        startService(new Intent(this, DeliveryService.class));
        if (databaseHelper.getUnsentOrderCount() > 0) {
            startService(new Intent(this, SendOrderService.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_change_password) {
            startActivity(new Intent(this, ChangePasswordActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_privacy_policy) {
            // Without the "set" extra the policy page shows no accept button.
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
