/*
 * Fills row_memory_record rows from a list of ItemInfo records, numbering each row by its
 * position, so the list's order is the rank shown. The list is kept by reference rather than
 * copied.
 */
package com.sybevio.entertainment.mr_rooster;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The memory game's ranking rows: the player's name, the moves and the seconds.
 */
public class RecordListAdapter extends BaseAdapter {
    private final ArrayList<ItemInfo> records;

    /**
     * The list must already be in rank order, because the first record is shown as "1.".
     */
    public RecordListAdapter(ArrayList<ItemInfo> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than records.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and all three of its texts are refilled below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_memory_record, parent, false);
        }
        ItemInfo record = records.get(position);
        ((TextView) convertView.findViewById(R.id.txtRecordName)).setText((position + 1) + ". " + record.playerName);
        ((TextView) convertView.findViewById(R.id.txtRecordMoves)).setText("" + record.moves);
        ((TextView) convertView.findViewById(R.id.txtRecordTime)).setText(record.seconds + " s");
        return convertView;
    }
}
