/*
 * Feeds a list of Pilot objects into an AdapterView, showing each pilot's one-based rank and name
 * in the race-result row layout with the points area hidden. The constructor keeps the list
 * reference it is given, so later changes to that list show once the adapter is notified.
 */
package com.meltavo.motoporra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.model.Pilot;

import java.util.ArrayList;

public class PoleAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Pilot> pilots;


    public PoleAdapter(Context context, ArrayList<Pilot> pilots) {
        this.pilots = pilots;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return pilots.size();
    }

    public Object getItem(int position) {
        return pilots.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup list) {
        // A fresh row is inflated on every call, and attachToRoot is false so that the parent
        // AdapterView adds the row itself.
        View row = inflater.inflate(R.layout.result_cursaitem, list, false);
        TextView tv_pos = (TextView) row.findViewById(R.id.tv_pos);
        tv_pos.setText(String.valueOf(position+1));
        TextView tv_nom = (TextView) row.findViewById(R.id.tv_nom);
        tv_nom.setText(pilots.get(position).getNom());
        LinearLayout puntslayout = (LinearLayout) row.findViewById(R.id.puntslayout);
        // INVISIBLE rather than GONE keeps the points area's space, so names line up with rows
        // that do show points.
        puntslayout.setVisibility(View.INVISIBLE);
        row.setTag(pilots.get(position).getDorsal());
        return row;
    }

}
