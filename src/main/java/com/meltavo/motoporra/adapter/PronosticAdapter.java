/*
 * Displays an array of strings as numbered rows, pairing each entry with its one-based position in
 * the list.
 */
package com.meltavo.motoporra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavo.motoporra.R;

public class PronosticAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] pronostic;


    /**
     * The array is stored, not copied, and getCount and getView read it directly, so a null array
     * fails on the first getCount call.
     */
    public PronosticAdapter(Context context, String[] pronostic) {
        this.pronostic = pronostic;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return pronostic.length;
    }

    public Object getItem(int position) {
        return pronostic[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup list) {
        View row = inflater.inflate(R.layout.result_person_item, list, false);
        TextView tv_pos = (TextView) row.findViewById(R.id.tv_posicio);
        // The rank text is position + 1, so the first entry reads "1".
        tv_pos.setText(String.valueOf(position+1));
        TextView tv_nom = (TextView) row.findViewById(R.id.tv_name);
        tv_nom.setText(pronostic[position]);

        return row;
    }
}
