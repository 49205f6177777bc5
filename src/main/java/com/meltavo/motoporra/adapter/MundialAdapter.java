/*
 * Championship standings adapter: each pilot row shows a 1-based place, name, points and, below
 * the leader, the gap to the first row.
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

public class MundialAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<Pilot> pilots;

    public MundialAdapter(Context context, ArrayList<Pilot> pilots) {
        this.pilots = pilots;
        inflater=(LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return pilots.size();
    }

    @Override
    public Object getItem(int position) {
        return pilots.get(position);
    }

    @Override
    public long getItemId(int position)
    { return position;
    }

    @Override
    public View getView(int position, View values, ViewGroup parent) {
        View view=inflater.inflate(R.layout.result_cursaitem,parent, false);
        TextView pos = (TextView) view.findViewById(R.id.tv_pos);
        pos.setText(String.valueOf(position + 1));
        TextView nom = (TextView) view.findViewById(R.id.tv_nom);
        nom.setText(pilots.get(position).getNom());
        TextView punts = (TextView) view.findViewById(R.id.tv_punts);
        punts.setText(pilots.get(position).getPunts());
        // The first row is taken as the leader and shows no gap. The others show their points
        // minus the leader's, for example 175 against 200 gives -25. Points must parse as
        // integers.
        if (position > 0) {
            TextView av = (TextView) view.findViewById(R.id.tv_av);
            int marca = Integer.valueOf(pilots.get(position).getPunts()) - Integer.valueOf(pilots.get(0).getPunts());
            av.setText(String.valueOf(marca));
        }
        view.setTag(pilots.get(position));
        return view;
    }




}
