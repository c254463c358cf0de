package com.zaldalin.shopeasy;

/**
 * Holds the click listener shared by the list screens (PaymentMethodAdapter takes it).
 */
public class CategoryAdapter {

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
