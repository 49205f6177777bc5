/*
 * Podium result adapter: each row shows a pilot from a Podi and the points that row earns against
 * the podium forecast.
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
import com.meltavo.motoporra.model.Podi;

import java.util.ArrayList;

public class PodiAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<Pilot> pilots;
    private Podi podi;
    private Context context;

    public PodiAdapter(Context context, Podi podi)
    { this.context=context;
      this.podi=podi;
      // The pilot list is read once from podi at construction; a list swapped into podi later is
      // not picked up.
      this.pilots= podi.getPilots();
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
        TextView nom = (TextView) view.findViewById(R.id.tv_nom);
        nom.setText(pilots.get(position).getNom());

        // Points are given only when the pilot in that row matches the podium pick for the same
        // place: 8, 5 or 3. For example, if P1's dorsal is at row 1, that row shows "0".
        if(position==0 && pilots.get(position).getDorsal().equals(podi.getP1())){
            TextView punts= (TextView) view.findViewById(R.id.tv_punts);
            punts.setText("8");
        } else if(position==1 && pilots.get(position).getDorsal().equals(podi.getP2())){
            TextView punts= (TextView) view.findViewById(R.id.tv_punts);
            punts.setText("5");
        } else if(position==2 && pilots.get(position).getDorsal().equals(podi.getP3())){
            TextView punts= (TextView) view.findViewById(R.id.tv_punts);
            punts.setText("3");
        }else{
            TextView punts= (TextView) view.findViewById(R.id.tv_punts);
            punts.setText("0");
        }

        // The tag is the dorsal string, the same as in PilotsAdapter.
        view.setTag(pilots.get(position).getDorsal());
        return view;
    }




}
