/*
 * Binds a list of AreaDeliveryPrice entries to rows of the area_delivery_list layout, one row per
 * entry, showing the area name and the price formatted to two decimals. Row clicks go by adapter
 * position to an optional OnItemClickListener set through setOnItemClickListener, and the caller
 * maps that position back to an entry in the list it passed in.
 */
package com.zaldalin.shopeasy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * List adapter for the delivery areas, showing each area's name and delivery price.
 */
public class AreaDeliveryAdapter extends RecyclerView.Adapter<AreaDeliveryAdapter.ViewHolder> {
    private Context context;
    private ArrayList<AreaDeliveryPrice> areaDeliveryPriceList;
    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored until then.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView area;
        private TextView price;

        public ViewHolder(View view){
            super(view);
            area = view.findViewById(R.id.area_name);
            price = view.findViewById(R.id.area_price);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null){
                        // The position is read at click time rather than at bind time, so a
                        // recycled holder reports the row it currently shows.
                        int position = getAdapterPosition();
                        // clicks while the adapter is being updated are dropped
                        if (position != RecyclerView.NO_POSITION){
                            onItemClickListener.OnItemClick(position);
                        }
                    }
                }
            });
        }
    }

    public AreaDeliveryAdapter(Context context, ArrayList<AreaDeliveryPrice> areaDeliveryPriceList) {
        this.context = context;
        // Keeps the caller's list itself, so getItemCount and binding see later changes to that
        // list.
        this.areaDeliveryPriceList = areaDeliveryPriceList;
    }

    @Override
    public AreaDeliveryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.area_delivery_list, viewGroup, false);
        return new AreaDeliveryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AreaDeliveryAdapter.ViewHolder viewHolder, int i) {
        AreaDeliveryPrice areaDeliveryPrice = areaDeliveryPriceList.get(i);
        viewHolder.area.setText(areaDeliveryPrice.getArea());

        // Two decimals with grouping as on the other screens; a price that cannot be parsed is
        // shown as it is.
        NumberFormat formatter = new DecimalFormat("#,###.00");
        String formatedPrice = areaDeliveryPrice.getPrice();
        try {
            // For example "1500" becomes "1,500.00". Because the pattern has no required integer
            // digit, "0.5" becomes ".50".
            formatedPrice = formatter.format(Double.parseDouble(areaDeliveryPrice.getPrice()));
        } catch (NumberFormatException e){
            e.printStackTrace();
        }
        viewHolder.price.setText(formatedPrice);
    }

    @Override
    public int getItemCount() {
        return areaDeliveryPriceList.size();
    }
}
