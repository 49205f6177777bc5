/*
 * Ranking list adapter for users: a 1-based place, nick, points, an average when porres are known,
 * and a highlighted row for the selected user.
 */
package com.meltavo.motoporra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.model.User;

import java.util.ArrayList;

public class ClassPorraAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<User> users;
    private User userSelected;
    /**
     * userSelected may be null, in which case no row is highlighted.
     */
    public ClassPorraAdapter(Context context, ArrayList<User> users, User userSelected ) {
        this.users = users;
        inflater=(LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.userSelected=userSelected;
    }
    @Override
    public int getCount() {
        return users.size();
    }
    @Override
    public Object getItem(int position) {

        return users.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View view=inflater.inflate(R.layout.result_cursaitem,parent, false);
        TextView pos = (TextView) view.findViewById(R.id.tv_pos);
        // The place shown is the list position plus one, so the list must already be in ranking
        // order.
        pos.setText(String.valueOf(position + 1));
        TextView nom = (TextView) view.findViewById(R.id.tv_nom);
        nom.setText(users.get(position).getNick());
        TextView punts = (TextView) view.findViewById(R.id.tv_punts);
        punts.setText(users.get(position).getPunts());
        if (users.get(position).getPorres() != null) {
            TextView av = (TextView) view.findViewById(R.id.tv_av);
            // The average is points divided by porres in integer division, so 17 points over 5
            // porres shows 3, and no porres yet shows 0. A non-numeric value throws
            // NumberFormatException.
            int porres=Integer.valueOf(users.get(position).getPorres());
            int marca=porres==0 ? 0 : Integer.valueOf(users.get(position).getPunts())/porres;
            av.setText(String.valueOf(marca));
        }
        view.setTag(users.get(position));
        // Rows are matched by nick, so userSelected must have a non-null nick. The matching row
        // gets a grey background and red text, and its tag is replaced by the userSelected object.
        if (userSelected != null && userSelected.getNick().equals(users.get(position).getNick())) {
            view.setBackgroundColor(view.getResources().getColor(R.color.grey_menu));
            view.setTag(userSelected);
            pos.setTextColor(view.getResources().getColor(R.color.txt_red));
            nom.setTextColor(view.getResources().getColor(R.color.txt_red));
            punts.setTextColor(view.getResources().getColor(R.color.txt_red));
            // The average is recoloured only when porres is present, because the average text is
            // filled only in that case.
            if (users.get(position).getPorres() != null) {
                TextView av = (TextView) view.findViewById(R.id.tv_av);
                av.setTextColor(view.getResources().getColor(R.color.txt_red));
            }
        }
        return view;
    }

}
