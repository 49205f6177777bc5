/*
 * Shows each PronosticsPorra as a row with a nick and three picks, and marks the row whose nick
 * matches the given user. The match is exact string equality of nicks. That row gets a grey
 * background, red text in all four fields and the User as its tag. Other rows keep the layout's
 * defaults and a null tag.
 */
package com.meltavo.motoporra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.model.PronosticsPorra;
import com.meltavo.motoporra.model.User;

import java.util.ArrayList;

public class PorrasAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<PronosticsPorra> pronostic;
    /**
     * Must be non-null with a non-null nick, because getView calls getNick().equals(...) for every
     * row.
     */
    private User userSelected;


    public PorrasAdapter(Context context, ArrayList<PronosticsPorra> pronostic, User userSelected) {
        this.pronostic = pronostic;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.userSelected = userSelected;
    }

    public int getCount() {
        return pronostic.size();
    }

    public Object getItem(int position) {
        return pronostic.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup list) {
        // A new row is inflated per call, so highlight colours never carry over to an entry that
        // does not match.
        View row = inflater.inflate(R.layout.porra_item, list, false);

        TextView tv_nom = (TextView) row.findViewById(R.id.tv_nick);
        tv_nom.setText(pronostic.get(position).getNick());
        TextView tv_p1 = (TextView) row.findViewById(R.id.primer);
        tv_p1.setText(pronostic.get(position).getP1());
        TextView tv_p2 = (TextView) row.findViewById(R.id.segon);
        tv_p2.setText(pronostic.get(position).getP2());
        TextView tv_p3 = (TextView) row.findViewById(R.id.tercer);
        tv_p3.setText(pronostic.get(position).getP3());

        if (this.userSelected.getNick().equals(pronostic.get(position).getNick())){
            row.setBackgroundColor(row.getResources().getColor(R.color.grey_menu));
            // Only the matching row is tagged, and the tag is the User object itself.
            row.setTag(this.userSelected);
            ((TextView) row.findViewById(R.id.tv_nick)).setTextColor(row.getResources().getColor(R.color.txt_red));
            ((TextView) row.findViewById(R.id.primer)).setTextColor(row.getResources().getColor(R.color.txt_red));
            ((TextView) row.findViewById(R.id.segon)).setTextColor(row.getResources().getColor(R.color.txt_red));
            ((TextView) row.findViewById(R.id.tercer)).setTextColor(row.getResources().getColor(R.color.txt_red));
        }


        return row;
    }

}
