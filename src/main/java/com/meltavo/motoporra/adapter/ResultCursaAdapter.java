/*
 * Binds Pilot objects to race-result rows showing the one-based position, the pilot's name and the
 * pilot's points. The position comes from list order, not from the Pilot.
 */
package com.meltavo.motoporra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.model.Pilot;

import java.util.ArrayList;

public class ResultCursaAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference: getCount and getView read this list on each call, so its order is the
     * displayed ranking.
     */
    private ArrayList<Pilot> pilots;


    public ResultCursaAdapter(Context context, ArrayList<Pilot> pilots) {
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
        View row = inflater.inflate(R.layout.result_cursaitem, list, false);
        TextView tv_pos = (TextView) row.findViewById(R.id.tv_pos);
        tv_pos.setText(String.valueOf(position+1));
        TextView tv_nom = (TextView) row.findViewById(R.id.tv_nom);
        tv_nom.setText(pilots.get(position).getNom());
        TextView tv_punts = (TextView) row.findViewById(R.id.tv_punts);
        // Points come straight from the Pilot, whereas PoleAdapter hides this column in the same
        // layout.
        tv_punts.setText(pilots.get(position).getPunts());
        return row;
    }

}
