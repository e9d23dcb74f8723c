/*
 * Shows a list of tool entries, each row with a title and an icon, and sends taps to the app's
 * screens. onBindViewHolder finds the icon drawable by a name built from the entry's key. It also
 * attaches an icon click handler that switches on that same key to start an activity or open a
 * store page. Taps elsewhere on a row go to an OnItemClickListener, which must be set through
 * setOnItemClickListener before a row can be clicked. updateItems swaps the whole list and redraws
 * every row.
 */
package com.sybevio.entertainment.mr_rooster;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybevio.entertainment.mr_rooster.animalquize.FirstActivityAnimalQuize;
import com.sybevio.entertainment.mr_rooster.gallery_online.ActivityGallery;
import com.sybevio.entertainment.mr_rooster.image_painting.ActivityPaintRecycler;

import java.util.ArrayList;

public class ToolsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>   {
    /**
     * Holders read this field when a click happens, not when they are built, so a listener set
     * after rows exist still takes effect.
     */
    private OnItemClickListener listener;
    /**
     * The caller's list itself is kept, and updateItems replaces it with another one.
     */
    private ArrayList<ToolItem> items;
    private Context context;

    public ToolsAdapter(Context context, ArrayList<ToolItem> items) {
        this.context = context;
        this.items = items;
    }

    private ToolItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only ToolViewHolder rows are bound, and any other holder is left untouched.
        if (!(holder instanceof ToolsAdapter.ToolViewHolder)) {
            return;
        }

        final ToolItem item = getItem(position);
        ToolViewHolder toolViewHolder = (ToolViewHolder) holder;
        final String key = item.getKey();

       toolViewHolder.titleView.setText(item.getTitle());
       toolViewHolder.titleView.setTypeface(G.boldFont);

        // The icon is the drawable named item_ plus the key, so key "3" loads item_3, and a new
        // tool needs a drawable with a matching name.
        int iconId = G.resources.getIdentifier("item_" + key, "drawable", G.packageName);
        toolViewHolder.imageView.setImageResource(iconId);

        toolViewHolder.titleView.setTextColor(Color.parseColor("#000000"));


        // The icon has its own click handler, so a tap on the icon starts the screen here and does
        // not reach the row listener.
        toolViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys "1" to "9" each start one activity and "10" opens a store page, while any
                // other key does nothing. A null key would make this String switch throw a
                // NullPointerException.
                switch (key) {

                    case "1":
                        context.startActivity(new Intent(G.appContext, ActivityBubble.class));
                        break;
                    case "2":
                        context.startActivity(new Intent(G.appContext, ActivityBallon.class));
                        break;
                    case "3":
                        context.startActivity(new Intent(G.appContext, FirstActivityAnimalQuize.class));
                        break;

                    case "4":
                        context.startActivity(new Intent(G.appContext, ActivityExamine.class));
                        break;
                    case "5":
                        context.startActivity(new Intent(G.appContext, ActivityFeed.class));
                        break;
                    case "6":
                        context.startActivity(new Intent(G.appContext, ActivityGallery.class));
                        break;
                    case "7":

                        context.startActivity(new Intent(G.appContext, ActivityPaintRecycler.class));
                        break;

                    case "8":
                        context.startActivity(new Intent(G.appContext, ActivityMemoryGameLevel.class));
                        break;
                    case "9":
                        context.startActivity(new Intent(G.appContext, ActivityPhoneKids.class));
                        break;
                    case "10":
                        G.instance.openMarketPage("com.example.entertainment.kidsenglishalphabet",ActivityAnimalTools.instance);
                        break;
                }

            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ToolItem item);
    }

    @Override
    public ToolsAdapter.ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_list_tools, parent, false);
        return new ToolViewHolder(view);
    }

    public class ToolViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;

        public ToolViewHolder(final View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_user);
            titleView = itemView.findViewById(R.id.item_txt_title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not at bind time, so it follows the row
                    // if it has moved, and the item is taken from the list held now.
                    listener.onItemClick(itemView, getAdapterPosition(), items.get(getAdapterPosition()));
                }
            });

        }

    }

    /**
     * notifyDataSetChanged rebinds every visible row because no finer change information is given,
     * and any list size, including empty, is accepted.
     */
    public void updateItems(ArrayList<ToolItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
