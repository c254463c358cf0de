/*
 * Mirrors the shop's server data into the local database and saves store and product images to
 * hidden folders on external storage. Each sync method sends its requests through ShopEasyAPI,
 * either as Retrofit calls with callbacks or as RxJava streams subscribed on the io scheduler.
 * Each method therefore returns before any reply arrives, and the database writes happen later as
 * replies come in. Several syncs loop over rows already stored locally: productsSync over stores,
 * priceSync over products, and deliveryLocationSync and orderDetailsSync over orders, so they only
 * reach what earlier syncs have saved. productsSync starts priceSync, and customerOrderSync starts
 * orderDetailsSync, once their replies are stored.
 */
package com.zaldalin.shopeasy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DBSyncManager {
    /**
     * Both image folders end with a separator, so callers build file paths by plain concatenation,
     * as in storesImagePath + store.getImage().
     */
    private final String storesImagePath = Environment.getExternalStorageDirectory() + File.separator + ".Shopeasy" + File.separator + ".Stores" + File.separator;
    private final String productsImagePath = Environment.getExternalStorageDirectory() + File.separator + ".Shopeasy" + File.separator + ".Products" + File.separator;
    private Context context;
    private DatabaseHelper databaseHelper;
    private ShopEasyAPI shopEasyAPI;

    /**
     * Each manager opens its own DatabaseHelper on the given context and builds its API service
     * from the Retrofit instance returned by ShopEasyAPIClient.getShopEasyAPIClient().
     */
    public DBSyncManager(Context context) {
        this.context = context;
        databaseHelper = new DatabaseHelper(context);
        shopEasyAPI = ShopEasyAPIClient.getShopEasyAPIClient().create(ShopEasyAPI.class);
    }

    /**
     * Fetches all stores with an enqueued Retrofit call; the reply body is null when the request
     * did not succeed, and then nothing is stored.
     */
    public void storesSync() {
        Call<Store[]> storeCall = shopEasyAPI.findStores();
        storeCall.enqueue(new Callback<Store[]>() {
            @Override
            public void onResponse(Call<Store[]> call, Response<Store[]> response) {
                Store[] stores = response.body();
                if (stores != null) {
                    for (Store store : stores) {
                        // A store is inserted when the table is empty or its id is unknown, and
                        // the empty-table check skips the lookup. New stores always fetch their
                        // image. Known stores are updated and refetch the image only when its file
                        // is missing, so a deleted image returns on the next sync.
                        if (databaseHelper.getStoreCount() == 0 || databaseHelper.getStore(store.getId()) == null) {
                            databaseHelper.insertStore(store);
                            // The image name is appended both to the fixed uploads base URL and to
                            // the local folder, so the saved file keeps the server's name.
                            String imageUrl = "http://uploads.example/uploads/" + store.getImage();
                            doDownload(imageUrl, storesImagePath, store.getImage());
                        } else {
                            databaseHelper.updateStore(store);
                            if (!new File(storesImagePath + store.getImage()).exists()) {
                                String imageUrl = "http://uploads.example/uploads/" + store.getImage();
                                doDownload(imageUrl, storesImagePath, store.getImage());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Store[]> call, Throwable t) {

            }
        });
    }

    public void categorySync() {
        // Uses the same update-or-insert rule as stores, keyed on category id, with no image work;
        // because the stream is subscribed on the io scheduler, onNext writes from a background
        // thread.
        shopEasyAPI.findCategories().toObservable().subscribeOn(Schedulers.io()).subscribe(new Observer<Category[]>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Category[] categories) {
                if (categories != null) {
                    for (Category category : categories) {
                        if (databaseHelper.getCategoryCount() != 0 && databaseHelper.getCategory(category.getId()) != null) {
                            databaseHelper.updateCategory(category);
                        } else {
                            databaseHelper.insertCategory(category);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void forexSync() {
        shopEasyAPI.findForex().toObservable().subscribeOn(Schedulers.io()).subscribe(new Observer<Forex[]>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // The first incoming rate deletes every stored rate, and each rate then inserts itself,
            // so the table ends up holding just the rates of this reply. An empty array leaves the
            // table untouched.
            @Override
            public void onNext(Forex[] forex) {
                if (forex != null) {
                    for (Forex rate : forex) {
                        if (rate == forex[0] && databaseHelper.getForexCount() != 0) {
                            List<Forex> forexList = databaseHelper.getAllForex();
                            for (Forex forexItem : forexList) {
                                // Rows are removed one by one by id, using the list read from
                                // getAllForex before the first new rate is inserted.
                                databaseHelper.deleteForex(forexItem.getId());
                            }
                            databaseHelper.insertForex(rate);
                        } else {
                            databaseHelper.insertForex(rate);
                        }
                        Log.d("forex", rate.getRate().toString());

                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Sends one request per store already in the database, so stores that a storesSync still in
     * flight is adding are missed until the next run. Each store's reply has its own observer, so
     * priceSync is started once for every reply that carries a body.
     */
    public void productsSync() {
        for (Store store : databaseHelper.getAllStores()) {
            shopEasyAPI.findProductsByStoreId(store.getId()).toObservable().subscribeOn(Schedulers.io()).subscribe(new Observer<Product[]>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Product[] products) {
                    if (products != null) {
                        for (Product product : products) {
                            // Products follow the store rule: known ids are updated and refetch
                            // their image only if the file is missing, and new ids are inserted
                            // and always download their image.
                            if (databaseHelper.getProductCount() != 0 && databaseHelper.getProduct(product.getId()) != null) {
                                databaseHelper.updateProduct(product);
                                File file = new File(productsImagePath + product.getImage());
                                Log.d("image", productsImagePath + product.getImage());
                                if (!file.exists()) {
                                    Log.d("image", "doesnt exists");
                                    String imageUrl = "http://uploads.example/uploads/" + product.getImage();
                                    doDownload(imageUrl, productsImagePath, product.getImage());
                                }
                            } else {
                                databaseHelper.insertProduct(product);
                                String imageUrl = "http://uploads.example/uploads/" + product.getImage();
                                doDownload(imageUrl, productsImagePath, product.getImage());
                            }
                        }
                        // Prices are fetched for every stored product, not only this store's, each
                        // time a store reply lands; with 3 stores and 40 stored products that is
                        // up to 120 price requests.
                        priceSync();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Sends one request per product stored when the method is called; each observer captures its
     * loop product so the broadcast can name the product whose prices came back.
     */
    public void priceSync() {
        for (Product product : databaseHelper.getAllProducts()) {
            shopEasyAPI.findPrices(product.getId()).toObservable().subscribeOn(Schedulers.io()).subscribe(new Observer<Price[]>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Price[] prices) {
                    // A product with no price yet gets an empty reply, which leaves it unpriced.
                    // When the price id is new, a "product_update" broadcast carrying the product
                    // id tells receivers a product has become available.
                    if (prices == null || prices.length == 0) {
                        return;
                    }
                    // Only the first price in the reply is stored or updated; any further entries
                    // are ignored.
                    if (databaseHelper.getPriceCount() != 0 && databaseHelper.getPrice(prices[0].getId()) != null) {
                        databaseHelper.updatePrice(prices[0]);
                    } else {
                        databaseHelper.insertPrice(prices[0]);
                        //send broadcast to alert that new product has available
                        Intent intent = new Intent("product_update");
                        intent.putExtra("id", product.getId());
                        context.sendBroadcast(intent);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Payment methods are insert-only: a method whose id is already stored is left unchanged, so
     * later server edits to it never reach the local table.
     */
    public void paymentMethodSync() {
        shopEasyAPI.findPaymentMethods().toObservable().subscribeOn(Schedulers.io()).subscribe(new Observer<PaymentMethod[]>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PaymentMethod[] paymentMethods) {
                if (paymentMethods != null) {
                    for (PaymentMethod paymentMethod : paymentMethods) {
                        if (databaseHelper.getPaymentMethodCount() != 0) {
                            if (databaseHelper.getPaymentMethod(paymentMethod.getId()) == null) {
                                databaseHelper.insertPaymentMethod(paymentMethod);
                            }
                        } else {
                            databaseHelper.insertPaymentMethod(paymentMethod);
                        }
                        Log.d("pm", paymentMethod.getName());
                    }

                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends one request per stored order and applies the same update-or-insert rule, keyed on
     * delivery location id.
     */
    public void deliveryLocationSync() {
        for (Order order : databaseHelper.getAllOrders()) {
            shopEasyAPI.findDeliveryLocations(order.getId()).toObservable().subscribeOn(Schedulers.io()).subscribe(new Observer<DeliveryLocation[]>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(DeliveryLocation[] deliveryLocations) {
                    if (deliveryLocations != null) {
                        for (DeliveryLocation deliveryLocation : deliveryLocations) {
                            if (databaseHelper.getDeliveryLocationCount() != 0 && databaseHelper.getDeliveryLocation(deliveryLocation.getId()) != null) {
                                databaseHelper.updateDeliveryLocation(deliveryLocation);
                            } else {
                                databaseHelper.insertDeliveryLocation(deliveryLocation);
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Needs at least one stored customer, and always queries the orders of the first one that
     * getAllCustomers returns.
     */
    public void customerOrderSync() {
        final Customer customer = databaseHelper.getAllCustomers().get(0);
        shopEasyAPI.findCustomerOrder(customer.getId()).toObservable().subscribeOn(Schedulers.io()).subscribe(new Observer<Order[]>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Order[] orders) {
                if (orders != null) {
                    // Orders are insert-only: a known id is skipped rather than updated.
                    for (Order order : orders) {
                        if (databaseHelper.getOrderCount() != 0) {
                            if (databaseHelper.getOrder(order.getId()) == null) {
                                databaseHelper.insertOrder(order);
                            }
                        } else {
                            databaseHelper.insertOrder(order);
                        }
                    }
                    // Runs after this reply is stored, so the loop over getAllOrders in
                    // orderDetailsSync includes the orders just inserted.
                    orderDetailsSync();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends one enqueued Retrofit call per stored order; each detail is inserted when its id is
     * unknown and otherwise left unchanged.
     */
    public void orderDetailsSync() {
        for (Order order : databaseHelper.getAllOrders()) {
            Call<OrderDetail[]> orderDetailsCall = shopEasyAPI.findOrderDetail(order.getId());
            orderDetailsCall.enqueue(new Callback<OrderDetail[]>() {
                @Override
                public void onResponse(Call<OrderDetail[]> call, Response<OrderDetail[]> response) {
                    OrderDetail[] orderDetails = response.body();
                    if (orderDetails != null) {
                        for (OrderDetail orderDetail : orderDetails) {
                            Log.d("orderdetail", orderDetail.toString());
                            if (databaseHelper.getOrderCount() != 0) {
                                if (databaseHelper.getOrderDetail(orderDetail.getId()) == null) {
                                    databaseHelper.insertOrderDetail(orderDetail);
                                }
                            } else {
                                databaseHelper.insertOrderDetail(orderDetail);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<OrderDetail[]> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Applies the update-or-insert rule keyed on id, as for categories; DeliveryAreaActivity lists
     * whatever this leaves in the table.
     */
    public void areaDeliveryPriceSync() {
        shopEasyAPI.findAllAreaDeliveryPrices().toObservable().subscribeOn(Schedulers.io()).subscribe(new Observer<AreaDeliveryPrice[]>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AreaDeliveryPrice[] areaDeliveryPrices) {
                if (areaDeliveryPrices != null) {
                    for (AreaDeliveryPrice areaDeliveryPrice : areaDeliveryPrices) {
                        if (databaseHelper.getAreaDeliveryPriceCount() != 0 && databaseHelper.getAreaDeliveryPrice(areaDeliveryPrice.getId()) != null) {
                            databaseHelper.updateAreaDeliveryPrice(areaDeliveryPrice);
                        } else {
                            databaseHelper.insertAreaDeliveryPrice(areaDeliveryPrice);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Loads the image through Glide as a bitmap and writes it to imagePath/image. The name is
     * checked with isInsideFolder first, so a name that resolves outside the folder only logs and
     * returns.
     */
    public void imageDownload(final String image, final String imagePath) {
        try {
            if (!isInsideFolder(imagePath, image)) {
                Log.d("image", "invalid file name");
                return;
            }
            String imageUrl = "http://uploads.example/uploads/" + image;
            Log.d("image", imageUrl);
            Glide.with(context)
                    .load(imageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            FileOutputStream fos = null;
                            try {
                                File file = new File(imagePath, image);
                                fos = new FileOutputStream(file);
                                // The bitmap is re-encoded as PNG whatever its source format; PNG
                                // is lossless, so the quality value of 100 has no effect.
                                resource.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } finally {
                                // Closing in finally releases the stream whether or not the write
                                // succeeded.
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });

        } catch (Exception exception) {
            // Exceptions thrown while setting up the Glide request are printed and go no further.
            exception.printStackTrace();
        }

    }

    /**
     * Resolves both paths canonically and accepts only a target strictly below the base. For base
     * /sdcard/.Shopeasy/.Stores, "a.png" gives /sdcard/.Shopeasy/.Stores/a.png and passes, while
     * "../a.png" gives /sdcard/.Shopeasy/a.png and fails. A name that resolves to the folder
     * itself, such as ".", also fails, and so does any IOException.
     */
    private static boolean isInsideFolder(String basePath, String fileName) {
        try {
            File base = new File(basePath).getCanonicalFile();
            File target = new File(base, String.valueOf(fileName)).getCanonicalFile();
            // The appended separator keeps a sibling folder that shares the prefix, such as
            // .Stores2 beside .Stores, from passing.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Queues a PRDownloader download of url into path/fileName after the same folder check that
     * imageDownload uses. The listeners only log, and the method returns once the download has
     * started, not when it has finished.
     */
    public void doDownload(String url, String path, final String fileName) {
        Log.d("durl", url);
        if (!isInsideFolder(path, fileName)) {
            Log.d("durl", "invalid file name");
            return;
        }
        int downloadId = PRDownloader.download(url, path, fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        Log.d("started", fileName);
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        Log.d("started", progress.currentBytes + "");
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Log.d("finished", fileName);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {

                    }
                });

        Log.d("downlload id", " " + downloadId);
    }
}
