/*
 * Lists an array of strings as ranked rows, each with its one-based position and a points value
 * that depends only on that position, not on the string.
 */
package com.meltavo.motoporra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavo.motoporra.R;

public class PorraAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] result;


    public PorraAdapter(Context context, String[] result) {
        this.result = result;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return result.length;
    }

    public Object getItem(int position) {
        return result[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup list) {
        View row = inflater.inflate(R.layout.result_porra_item, list, false);
        TextView tv_pos = (TextView) row.findViewById(R.id.tv_posicio);
        // Position is zero-based, so 1 is added for the displayed rank.
        tv_pos.setText(String.valueOf(position+1));
        TextView tv_nom = (TextView) row.findViewById(R.id.tv_nick);
        tv_nom.setText(result[position]);
        // The value is a double, so the text always has a decimal part: position 0 shows "25.0",
        // and position 3 gives 25 - 4.5 = "20.5". From position 17 on the value is negative, for
        // example -0.5.
        TextView tv_punts = (TextView) row.findViewById(R.id.tv_punts);
        // Points start at 25 and drop by 1.5 per position
        tv_punts.setText(String.valueOf(25-((double)position*1.5)));
        return row;
    }
}
