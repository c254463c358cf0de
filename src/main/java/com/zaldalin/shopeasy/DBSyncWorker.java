package com.zaldalin.shopeasy;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Starts each sync in turn. The calls only queue asynchronous work, so success is returned before
 * any data has arrived, and productsSync sees only the stores saved by earlier runs.
 */
public class DBSyncWorker extends Worker {


    public DBSyncWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        DBSyncManager dbSyncManager = new DBSyncManager(getApplicationContext());
        dbSyncManager.storesSync();
        dbSyncManager.categorySync();
        dbSyncManager.productsSync();
        dbSyncManager.priceSync();
        dbSyncManager.paymentMethodSync();
        dbSyncManager.areaDeliveryPriceSync();

        Log.d("worker", "working");
        return Result.success();
    }
}
