/*
 * Shows stores in a RecyclerView as a name and an icon, and passes the tapped row's position to an
 * optional click listener. Icons come from a local folder when the file exists and from the
 * server's uploads path otherwise, both loaded with Glide, with a placeholder drawable shown until
 * the image arrives.
 */
package com.zaldalin.shopeasy;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class StoresAdapter extends RecyclerView.Adapter<StoresAdapter.ViewHolder> {
    private Context context;
    private ArrayList<StoresModel> storesModelList;
    private OnItemClickListener onItemClickListener;
    /**
     * Set once in the constructor. Each StoresModel's icon file name is appended to it when a row
     * is bound.
     */
    private String storesImagePath;


    public interface OnItemClickListener {
        /**
         * Receives the adapter position of the tapped row, which indexes storesModelList.
         */
        void OnItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView icon;
        private TextView name;

        public ViewHolder(View view){
            super(view);
            icon = view.findViewById(R.id.store_icon);
            name = view.findViewById(R.id.store_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored when no listener is set or when the row has no adapter
                    // position, as happens while it is being removed.
                    if (onItemClickListener != null){
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION){
                            onItemClickListener.OnItemClick(position);
                        }
                    }
                }
            });
        }
    }


    public StoresAdapter(Context context, ArrayList<StoresModel> storesModelList) {
        this.context = context;
        this.storesModelList = storesModelList;
        storesImagePath = Environment.getExternalStorageDirectory() + File.separator + ".Shopeasy" + File.separator + ".Stores" + File.separator;
    }

    @Override
    public StoresAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.stores_list, viewGroup, false);
        return new StoresAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StoresAdapter.ViewHolder viewHolder, int i) {
        StoresModel storesModel = storesModelList.get(i);
        viewHolder.name.setText(storesModel.getName());

        // The local copy is chosen only by whether the file exists. Both branches crop to fill the
        // view and show no_image until the load finishes.
        File imagePath = new File(storesImagePath + storesModel.getIcon());
        if(imagePath.exists()){
            Glide.with(context).load(imagePath).centerCrop().placeholder(R.drawable.no_image).into(viewHolder.icon);
        }else {
            Log.d("non", "yes");
            // Falls back to the server's uploads path with the same icon file name, skipping
            // Glide's crossfade.
            String picUrl = "http://images.example/uploads/" + storesModel.getIcon();
            Glide.with(context).load(picUrl).centerCrop().dontAnimate().placeholder(R.drawable.no_image).into(viewHolder.icon);
            Log.d("non", picUrl);
        }



    }

    @Override
    public int getItemCount() {
        return storesModelList.size();
    }

}
