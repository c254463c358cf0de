/*
 * Shows a two-column grid of products read from the local database, each paired with its store
 * name and price. It also turns the quantities the user picks into checkout entries, which the
 * floating button passes to DeliveryAreaActivity. onCreateView loads the first page at offset "0".
 * Reaching the bottom of the grid calls fetchData, which appends the next page after a two-second
 * delay, and typing in the search view replaces the list with name matches. The adapter is built
 * on productModelList itself, so every change to that list is followed by a notify call. The host
 * activity must implement OnFragmentInteractionListener, or attaching fails.
 */
package com.zaldalin.shopeasy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for the button, item clicks, long clicks and search text, so
 * every callback reads and changes the same two lists.
 */
public class SearchFragment extends Fragment implements View.OnClickListener, ShoppingAdapter.OnItemClickListener, SearchView.OnQueryTextListener, ShoppingAdapter.OnLongItemClickListener {

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is not
     * attached.
     */
    private OnFragmentInteractionListener mListener;

    private SearchView searchView;
    private ProgressBar progressBar;
    /**
     * The rows the grid shows. Its size also serves as the database offset for the next page.
     */
    private ArrayList<ProductModel> productModelList;
    private RecyclerView shoppingRecyclerView;
    private ShoppingAdapter shoppingAdapter;
    /**
     * Holds at most one checkout entry per product id, because a new count for a product replaces
     * its entry. Entries whose quantity is "0" are removed only when the order button is pressed.
     */
    private ArrayList<CheckoutModel> selectedProductModelList = new ArrayList<>();

    private DatabaseHelper databaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu is not called and the host's search action would stay
        // visible next to this fragment's own search view.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);

        progressBar = view.findViewById(R.id.search_progress);

        //Define the item data arraylist
        productModelList = new ArrayList<>();

        searchView = view.findViewById(R.id.fragment_serach_view);
        searchView.setOnQueryTextListener(this);

        databaseHelper = new DatabaseHelper(getContext());

        // Offset "0" asks for the first page; the page size is decided inside DatabaseHelper.
        List<Product> localProducts = databaseHelper.getProductsLimited("0");
        if (localProducts != null && !localProducts.isEmpty()) {
            for (Product product : localProducts) {
                Store store = databaseHelper.getStore(product.getStoreId());
                Price price = databaseHelper.getPriceByProductId(product.getId());
                // A missing store or price row gives an empty string rather than null. An empty
                // price later makes onShoppingItemClick refuse the item.
                String storeName = "";
                String priceAmount = "";

                if (store != null) {
                    storeName = store.getName();
                }

                if (price != null) {
                    priceAmount = price.getAmount();
                }

                productModelList.add(new ProductModel(product.getId(), product.getName(), priceAmount, storeName, product.getImage()));
            }
            // With no local products the bar stays shown until a fetchData pass ends.
            progressBar.setVisibility(View.GONE);
        } else progressBar.setVisibility(View.VISIBLE);

        //Initialize layout manager
        final GridLayoutManager shoppingLayoutManager = new GridLayoutManager(getContext(), 2);

        shoppingRecyclerView = view.findViewById(R.id.shopping_rv);
        shoppingRecyclerView.setLayoutManager(shoppingLayoutManager);

        shoppingAdapter = new ShoppingAdapter(getContext(), productModelList);
        shoppingAdapter.setOnItemClickListener(this);
        shoppingAdapter.setOnLongItemClickListener(this);
        shoppingRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down. Each
                // scroll state change at the bottom schedules one more fetchData.
                if (!shoppingRecyclerView.canScrollVertically(1)) {
                    fetchData();
                }
            }
        });
        shoppingRecyclerView.setAdapter(shoppingAdapter);

        FloatingActionButton orderButton = view.findViewById(R.id.search_order_fab);
        orderButton.setOnClickListener(this);

        return view;
    }

    /**
     * Waits 2000 ms on a Handler bound to the calling thread's looper, then reads the search text
     * as it is at that moment. An empty query pages through all products; otherwise it pages
     * through name matches.
     */
    private void fetchData() {
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String name = searchView.getQuery().toString().trim();
                // With 20 rows already shown the offset is "20", so the database returns the rows
                // after those.
                String offset = String.valueOf(productModelList.size());
                List<Product> products;

                if (name.isEmpty()) {
                    products = databaseHelper.getProductsLimited(offset);
                } else {
                    products = databaseHelper.getAllProductsByName(name, offset);
                }

                if (products != null && !products.isEmpty()) {
                    for (Product product : products) {
                        Store store = databaseHelper.getStore(product.getStoreId());
                        Price price = databaseHelper.getPriceByProductId(product.getId());

                        String storeName = "";
                        String priceAmount = "";

                        if (store != null) {
                            storeName = store.getName();
                        }

                        if (price != null) {
                            priceAmount = price.getAmount();
                        }

                        ProductModel productModel = new ProductModel(product.getId(), product.getName(), priceAmount, storeName, product.getImage());
                        productModelList.add(productModel);
                    }

                    progressBar.setVisibility(View.GONE);

                    // A null context means the fragment was detached during the delay; the rows
                    // are still appended, but the adapter is not notified.
                    if (getContext() != null) {
                        shoppingAdapter.notifyDataSetChanged();
                    }
                } else {
                    // INVISIBLE keeps the bar's layout space, unlike the GONE used when rows
                    // arrive.
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, 2000);
    }

    /**
     * Forwards the uri to the host; it does nothing while detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here makes a host without the interface fail when it attaches, not on a later
        // callback.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Entries whose count went back to zero are dropped before the order is passed on.
        if (!selectedProductModelList.isEmpty() && selectedProductModelList != null) {
            ArrayList<Integer> removedPositionList = new ArrayList<>();

            // The indexes are collected first, so the list is not changed while it is being read.
            for (int i = 0, length = selectedProductModelList.size(); i < length; i++) {
                if (selectedProductModelList.get(i).getQuantity().equals("0")) removedPositionList.add(i);
            }

            // Remove from the back so the remaining positions stay valid
            for (int j = removedPositionList.size() - 1; j >= 0; j--) {
                selectedProductModelList.remove((int) removedPositionList.get(j));
            }

        }

        // The activity opens only if at least one nonzero entry remains; otherwise the tap does
        // nothing.
        if (selectedProductModelList != null && !selectedProductModelList.isEmpty()) {
            Intent deliveryAreaIntent = new Intent(getContext(), DeliveryAreaActivity.class);
            deliveryAreaIntent.putParcelableArrayListExtra("selectedProducts", selectedProductModelList);

            startActivity(deliveryAreaIntent);
        }
    }

    @Override
    public void onShoppingItemClick(int position, int itemCount) {
        boolean ifContains = false;

        ProductModel productModel = productModelList.get(position);
        int checkoutId = productModel.getId();
        String checkoutItem = productModel.getName();
        String checkoutQuantity = String.valueOf(itemCount);
        String checkoutPrice = productModel.getPrice();
        // A product with no price row (price "") cannot be ordered: the click is undone.
        if (checkoutPrice.isEmpty()) {
            productModel.setOrderCount(0);
            shoppingAdapter.notifyItemChanged(position);
            return;
        }
        String checkoutAmount = String.valueOf(Float.parseFloat(checkoutPrice) * Float.parseFloat(checkoutQuantity));
        CheckoutModel checkoutModel = new CheckoutModel(checkoutId, checkoutItem, checkoutQuantity, checkoutPrice, checkoutAmount);

        //Check if id exists in the selectedProductModelList
        int arraySize = selectedProductModelList.size(), i = 0;
        // On a match, continue skips i++, so i stays at the matching index and the loop condition
        // then ends the search.
        while (!ifContains && i < arraySize) {
            int currentId = selectedProductModelList.get(i).getId();

            if (checkoutId == currentId) {
                ifContains = true;
                continue; //The loop condition ends the search on a match
            }

            i++;
        }

        if (ifContains) {
            // Replacing keeps one entry per product; a count of 0 is stored too and is only
            // removed in onClick.
            selectedProductModelList.set(i, checkoutModel);
        } else {
            selectedProductModelList.add(checkoutModel);
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        productModelList.clear();

        if (!newText.isEmpty()) {
            List<Product> products = databaseHelper.getAllProductsByName(newText, "0");

            if (products != null) {
                for (Product product : products) {
                    Store store = databaseHelper.getStore(product.getStoreId());
                    Price price = databaseHelper.getPriceByProductId(product.getId());

                    String storeName = "";
                    String priceAmount = "";

                    if (store != null) {
                        storeName = store.getName();
                    }

                    if (price != null) {
                        priceAmount = price.getAmount();
                    }

                    ProductModel productModel = new ProductModel(product.getId(), product.getName(), priceAmount, storeName, product.getImage());
                    productModelList.add(productModel);
                }
            }
        }

        shoppingAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit adds nothing, because onQueryTextChange has already loaded the matches.
        return false;
    }

    /**
     * Implemented by the host activity and called only through onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onLongShoppingItemClick(int position) {
        // A long press opens a read-only detail dialog for that row.
        showProductDialog(productModelList.get(position));
    }

    public void showProductDialog(ProductModel productModel) {
        // The image is looked up by file name in a hidden folder on external storage. If that file
        // is missing, the same name is loaded from the server's uploads path.
        final String imagePath = Environment.getExternalStorageDirectory() + File.separator + ".Shopeasy" + File.separator + ".Products" + File.separator;
        File productImage = new File(imagePath + productModel.getImage());

        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(getContext());
        View mView = getLayoutInflater().inflate(R.layout.product_dialog, null);

        ImageView pImage = mView.findViewById(R.id.product_image);
        TextView pName = mView.findViewById(R.id.product_name);
        TextView pStore = mView.findViewById(R.id.product_store);
        TextView pPrice = mView.findViewById(R.id.product_price);
        Button okButton = mView.findViewById(R.id.ok);

        if (productImage.exists()) {
            Glide.with(getContext())
                    .load(productImage)
                    .centerCrop()
                    .into(pImage);
        } else {
            Log.d("picurl", "https://store-api.example/uploads/" + productModel.getImage());

            Glide.with(getContext())
                    .load("https://store-api.example/uploads/" + productModel.getImage())
                    .centerCrop()
                    .dontAnimate()
                    .into(pImage);
        }

        // Always shows two decimals with thousands grouping: 1234.5 becomes "1,234.50" and 0.5
        // becomes ".50". A price that cannot be parsed, including "", leaves the text empty.
        NumberFormat mPriceFormat = new DecimalFormat("#,###.00");
        String mPrice = "";

        try {
            mPrice = mPriceFormat.format(Double.parseDouble(productModel.getPrice()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        pName.setText(productModel.getName());
        pStore.setText(productModel.getStore());
        pPrice.setText(mPrice);

        mAlertDialogBuilder.setView(mView);
        final AlertDialog mAlertDialog = mAlertDialogBuilder.create();

        // Back presses and outside taps do not close the dialog; only the OK button dismisses it.
        mAlertDialog.setCancelable(false);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog.show();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem searchMenu = menu.findItem(R.id.action_search);

        // The fragment's own SearchView takes the place of the host's search action.
        searchMenu.setVisible(false);
    }

}
