/*
 * List adapter for a pilot's PilotResult entries: each row shows an icon named by the result's
 * state and its points text.
 */
package com.meltavo.motoporra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.model.PilotResult;

import java.util.ArrayList;

public class FitxaAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<PilotResult> pilotResults;

    private Context context;

    public FitxaAdapter(Context context, ArrayList<PilotResult> results)
    { this.pilotResults=results;
      this.context=context;
      inflater=(LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

   @Override
    public int getCount() {
        return pilotResults.size();
    }

    @Override
    public Object getItem(int position) {
        return pilotResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View values, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view is ignored.
        View view=inflater.inflate(R.layout.fitxa_list_item,parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // getState() is used as a drawable name; getIdentifier returns 0 when no drawable matches.
        int id = context.getResources().getIdentifier(pilotResults.get(position).getState(), "drawable", context.getPackageName());
        image.setImageResource(id);
        TextView text=(TextView) view.findViewById(R.id.tv_cursa);
        text.setText(pilotResults.get(position).getPunts());
        return view;
    }

}
