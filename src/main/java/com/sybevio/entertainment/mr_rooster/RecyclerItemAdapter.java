/*
 * Binds TextItem entries to the painting grid's cells, each showing the item's text and its p_N
 * drawable. The picture and the rest of a cell take separate paths. The picture's click, set at
 * bind time, starts ActivityPainting itself. The cell's click, set once per holder, calls the
 * listener from setOnItemClickListener with the item at the holder's current position.
 */
package com.sybevio.entertainment.mr_rooster;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybevio.entertainment.mr_rooster.image_painting.ActivityPainting;

import java.util.ArrayList;

/**
 * Adapter for the painting menu's grid, shaped like ToolsAdapter. A tap on an item's picture opens
 * ActivityPainting with the item's number as PICID. A tap elsewhere on the row goes to the
 * OnItemClickListener.
 */
public class RecyclerItemAdapter extends RecyclerView.Adapter<RecyclerItemAdapter.ItemViewHolder> {
    /**
     * Called without a null check when a cell is tapped outside its picture, so it must be set
     * before the grid can be clicked.
     */
    private OnItemClickListener listener;
    private ArrayList<TextItem> items;
    /**
     * Used to start ActivityPainting from a picture tap.
     */
    private Context context;

    public RecyclerItemAdapter(Context context, ArrayList<TextItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final TextItem item = items.get(position);
        holder.titleView.setText(item.getText());
        holder.titleView.setTypeface(G.boldFont);
        // The drawable is looked up by name each bind, from the item's number.
        holder.imageView.setImageResource(G.resources.getIdentifier("p_" + item.getNumber(), "drawable", G.packageName));
        // Set on every bind so the click captures the item now bound to this recycled holder.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(G.appContext, ActivityPainting.class);
                intent.putExtra(ActivityPainting.PARAM_PIC_ID, item.getNumber());
                context.startActivity(intent);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, TextItem item);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_paint, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_paint_item);
            titleView = itemView.findViewById(R.id.txt_paint_item);
            // Set once per holder; it reads the adapter position at click time, so it follows
            // rebinding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(itemView, getAdapterPosition(), items.get(getAdapterPosition()));
                }
            });
        }
    }

    /** The new list replaces the old reference; every row is rebound. */
    public void updateItems(ArrayList<TextItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
