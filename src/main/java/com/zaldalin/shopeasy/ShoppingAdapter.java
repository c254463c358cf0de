/*
 * Binds a list of products to RecyclerView rows, showing a shortened name and store, a formatted
 * price, an image and a cart marker. A tap toggles the product's order count between 0 and 1 on
 * the shared ProductModel and reports the position and the new state to the click listener. A long
 * press reports only the position. The adapter keeps the caller's list itself, so count changes
 * made here are seen by whoever holds that list, and onBindViewHolder redraws the cart text from
 * the same count.
 */
package com.zaldalin.shopeasy;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

//This is an Adapter for showing the products from the servers
public class ShoppingAdapter extends RecyclerView.Adapter<ShoppingAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ProductModel> productList;
    private OnItemClickListener onItemClickListener;
    private OnLongItemClickListener onLongItemClickListener;
    /**
     * Local folder checked first for product images. The image file name from each product is
     * appended to it in onBindViewHolder.
     */
    private final String productsImagePath = Environment.getExternalStorageDirectory() + File.separator + ".Shopeasy" + File.separator + ".Products" + File.separator;

    public ShoppingAdapter(Context context, ArrayList<ProductModel> productList) {
        this.context = context;
        this.productList = productList;
    }

    //This is an interface to get the position of the clicked item
    public interface OnItemClickListener {
        /**
         * position is the adapter position; positive is 1 when the tap added the product to the
         * cart and 0 when it removed it.
         */
        void onShoppingItemClick(int position, int positive);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    //This is an interface to get the position of the long clicked item
    public interface OnLongItemClickListener {
        void onLongShoppingItemClick(int position);
    }

    public void setOnLongItemClickListener(OnLongItemClickListener onLongItemClickListener){
        this.onLongItemClickListener = onLongItemClickListener;
    }

    /**
     * Returns the same list instance the adapter uses, so callers see the order counts changed by
     * taps.
     */
    public ArrayList<ProductModel> getProductList (){
        return this.productList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private TextView price;
        private TextView store;
        private TextView orderNumber;
        private TextView orderText;
        private ImageView image;
        private Button increaseOrder;
        private Button decreaseOrder;

        public ViewHolder (View view){
            super(view);
            name = view.findViewById(R.id.shopping_name);
            price = view.findViewById(R.id.shopping_price);
            store = view.findViewById(R.id.shopping_store);
            image = view.findViewById(R.id.shopping_image);

            orderNumber = view.findViewById(R.id.shopping_order_count);
            orderText = view.findViewById(R.id.shopping_count_text);

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while a row is being removed or not
                    // yet laid out, and such presses are ignored.
                    if(position != RecyclerView.NO_POSITION && onLongItemClickListener != null){
                        onLongItemClickListener.onLongShoppingItemClick(position);
                    }
                    // Returning true consumes the long click, so the press does not also toggle the
                    // product in the cart.
                    return true;
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener != null){
                        int position = getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION){
                            ProductModel productModel = productList.get(position);
                            // toggles the product in or out of the cart; 1 means added
                            int positive;
                            // Any count other than 0 counts as in the cart, so a tap on a count of
                            // 3 sets it to 0 rather than lowering it by one.
                            if(productModel.getOrderCount() == 0){
                                positive = 1;
                                orderNumber.setText("");
                                orderText.setText("Added to cart");
                                productModel.setOrderCount(1);
                            } else {
                                positive = 0;
                                orderNumber.setText("");
                                orderText.setText("");
                                productModel.setOrderCount(0);
                            }
                            // The listener is called after the model and texts change, so it reads
                            // the new count.
                            onItemClickListener.onShoppingItemClick(position, positive);
                        }
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.shoppings_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShoppingAdapter.ViewHolder viewHolder, int i) {
        ProductModel productModel = productList.get(i);

        // "#,###.00" groups thousands and always prints two decimals: in an English locale
        // "1234.5" becomes "1,234.50" and "0.5" becomes ".50". A price that does not parse leaves
        // the text empty.
        NumberFormat formatter = new DecimalFormat("#,###.00");
        String formatedNumber = "";
        try {
            formatedNumber = formatter.format(Double.parseDouble(productModel.getPrice()));
        } catch (NumberFormatException e){
            e.printStackTrace();
        }

        String modName = productModel.getName();
        // Names longer than 12 characters keep their first 12 and get ".." added, so "Chocolate
        // Milk Drink" becomes "Chocolate Mi..". The store name below follows the same rule.
        if(modName.length() > 12){
            modName = modName.substring(0, 12) + "..";
        }

        String modStore = productModel.getStore();
        if(modStore.length() > 12){
            modStore = modStore.substring(0, 12) + "..";
        }

        viewHolder.name.setText(modName);
        viewHolder.price.setText(formatedNumber);
        viewHolder.store.setText(modStore);

        // The cart text follows the model, so a recycled holder never keeps another row's.
        viewHolder.orderNumber.setText("");
        viewHolder.orderText.setText(productModel.getOrderCount() == 0 ? "" : "Added to cart");
        // A saved copy under productsImagePath is used when it exists. Otherwise the same file
        // name is loaded from the server's uploads path, without Glide's crossfade.
        File imagePath = new File(productsImagePath + productModel.getImage());
        if(imagePath.exists()){
            Glide.with(context).load(imagePath).centerCrop().into(viewHolder.image);
        } else {
            String picUrl = "http://images.example/uploads/" + productModel.getImage();
            Log.d("picurl", picUrl);
            Glide.with(context).load(picUrl).centerCrop().dontAnimate().into(viewHolder.image);
        }


    }

    @Override
    public int getItemCount() {
        return productList.size();
    }
}
