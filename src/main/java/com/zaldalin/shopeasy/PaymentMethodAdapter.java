/*
 * Lists payment method names in a RecyclerView as checkboxes and allows at most one of them to be
 * checked. checkedPosition holds the chosen index, or NO_POSITION when none is chosen. A click on
 * a checkbox or its row toggles that choice, rebinds every row so only the chosen one shows as
 * checked, and reports the clicked position to the listener.
 */
package com.zaldalin.shopeasy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.ViewHolder> {
    private Context context;
    private ArrayList<String> userPaymentMethod;
    /**
     * Index of the checked row, or NO_POSITION; onBindViewHolder reads it to set each checkbox.
     */
    private int checkedPosition;
    private CategoryAdapter.OnItemClickListener onItemClickListener;
    /**
     * Must be called before any click reaches the handlers below, since they call the listener
     * without a null check.
     */
    public void setOnItemClickedListener(CategoryAdapter.OnItemClickListener onItemClickedListener){
       onItemClickListener=onItemClickedListener;
    }
    public PaymentMethodAdapter(Context context, ArrayList<String> userPaymentMethod) {
           this.context=context;
           this.userPaymentMethod=userPaymentMethod;
           checkedPosition=RecyclerView.NO_POSITION;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_method_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String thisPaymentMethod=userPaymentMethod.get(position);
        holder.paymentMethod.setText(thisPaymentMethod);
           // Both branches are needed because recycled holders keep the checked state of whatever
           // row they showed last.
           if (position==checkedPosition){
               holder.paymentMethod.setChecked(true);

           }else{
               holder.paymentMethod.setChecked(false);
           }
    }

    @Override
    public int getItemCount() {
        return userPaymentMethod.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox paymentMethod;
        public ViewHolder(View itemView) {
            super(itemView);
            paymentMethod = itemView.findViewById(R.id.payment_method);

            paymentMethod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is not bound to an item at the moment, for
                    // example during a layout change, so the click is ignored.
                    int currentPosition=getAdapterPosition();
                    if (currentPosition!=RecyclerView.NO_POSITION) {
                        // clicking the checked item again unchecks it
                        if (currentPosition == checkedPosition) {
                            checkedPosition = RecyclerView.NO_POSITION;
                        } else {
                            checkedPosition = currentPosition;
                        }
                        // Rebinding every row clears the check on the previously chosen item.
                        notifyDataSetChanged();
                        // The listener receives the position even when the click has just
                        // unchecked it.
                        onItemClickListener.OnItemClick(currentPosition);
                    }
                }
            });

            // A click on the row itself follows the same toggle rules as a click on the checkbox.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition=getAdapterPosition();
                    if (currentPosition!=RecyclerView.NO_POSITION) {
                        if (currentPosition == checkedPosition) {
                            checkedPosition = RecyclerView.NO_POSITION;
                        } else {
                            checkedPosition = currentPosition;
                        }
                        notifyDataSetChanged();
                        onItemClickListener.OnItemClick(currentPosition);
                    }
                }
            });

        }
    }

    /**
     * A single-method callback that takes the clicked position.
     */
    public interface OnItemClickListener{
        void OnItemClick(int position);
    }
}
