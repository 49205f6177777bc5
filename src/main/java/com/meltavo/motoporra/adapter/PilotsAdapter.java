/*
 * Pilot picker adapter for a Pronostic. Each row shows a pilot's number, name and team, and marks
 * 1, 2 or 3 when that pilot is the forecast's pick for that place. getName and getTwitter look
 * pilots up by dorsal.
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
import com.meltavo.motoporra.model.Pronostic;

import java.util.ArrayList;

public class PilotsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<Pilot> pilots;
    private Pronostic porra;

    public PilotsAdapter(Context context, ArrayList<Pilot> pilots, Pronostic porra)
    { this.pilots=pilots;
      this.porra=porra;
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
    public long getItemId(int position) {
        return position;
    }

    /**
     * Linear scan that returns the first pilot whose dorsal matches, or "" when none does.
     */
    public String getName(String dorsal){
        String name="";
        for(Pilot pilot:pilots){
            if(pilot.getDorsal().equals(dorsal)){
                name=pilot.getNom();
                break;
            }
        }
        return name;
    }

    /**
     * Uses the pilot's twitter value when it is non-null and falls back to getSn() otherwise;
     * returns "" when no dorsal matches.
     */
    public String getTwitter(String dorsal){
        String twitter="";
        for(Pilot pilot:pilots){
            if(pilot.getDorsal().equals(dorsal)){
                if(pilot.getTwitter()!=null){
                    twitter=pilot.getTwitter();
                }else{
                    twitter=pilot.getSn();
                }
                break;
            }
        }
        return twitter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=inflater.inflate(R.layout.pilotsitem, parent,false);
        // The place marks are written only when P1 is set; with P1 null the label keeps its layout
        // text even if P2 or P3 are set.
        if(porra.getP1()!=null){
            // The checks run in order, so a dorsal equal to both P1 and P2 shows "1".
            if(pilots.get(position).getDorsal().equals(porra.getP1())){
                TextView pos= (TextView) view.findViewById(R.id.pos);
                pos.setText("1");
            }else if(pilots.get(position).getDorsal().equals(porra.getP2())){
                TextView pos= (TextView) view.findViewById(R.id.pos);
                pos.setText("2");
            }else if(pilots.get(position).getDorsal().equals(porra.getP3())){
                TextView pos= (TextView) view.findViewById(R.id.pos);
                pos.setText("3");
            }else{
                TextView pos= (TextView) view.findViewById(R.id.pos);
                pos.setText("");
            }
        }
        TextView nom= (TextView) view.findViewById(R.id.tv_nom);
        nom.setText(pilots.get(position).getNom());
        TextView dorsal= (TextView) view.findViewById(R.id.tv_dorsal);
        dorsal.setText(pilots.get(position).getDorsal());
        TextView equip= (TextView) view.findViewById(R.id.tvequip);
        equip.setText(pilots.get(position).getEquip());
        // The tag is the dorsal string, so click handlers get the pilot's number rather than the
        // Pilot object.
        view.setTag(pilots.get(position).getDorsal());
        return view;
    }




}
