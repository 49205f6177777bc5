/*
 * Navigation drawer list adapter: it shows each menu string with an icon picked by the row's
 * position.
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

public class DrawerAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private String[] menulist;
    /**
     * Holds the row inflated by the most recent getView call; each call overwrites it.
     */
    private View view;
    public DrawerAdapter(Context context,String[] menulist ) {
        this.menulist=menulist;
        inflater=(LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return menulist.length;
    }
    @Override
    public Object getItem(int position) {

        return menulist[position];
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         // A new row is inflated on every call and convertView is ignored.
         view=inflater.inflate(R.layout.drawer_list_item, parent,false);
        TextView text=(TextView) view.findViewById(R.id.text1);
        text.setText(menulist[position]);

        // Icons follow position, not text, so menulist must list its entries in this order.
        // Positions past 5 keep the layout's default icon.
        switch (position) {
            case 0:
                ((ImageView)view.findViewById(R.id.iconlist)).setImageResource(R.drawable.calendar);
                break;
            case 1:
                ((ImageView)view.findViewById(R.id.iconlist)).setImageResource(R.drawable.classificacio);
                break;
            case 2:
                ((ImageView)view.findViewById(R.id.iconlist)).setImageResource(R.drawable.porra);
                break;
            case 3:
                ((ImageView)view.findViewById(R.id.iconlist)).setImageResource(R.drawable.motogp_logo);
                break;
            case 4:
                ((ImageView)view.findViewById(R.id.iconlist)).setImageResource(R.drawable.settings);
                break;
            case 5:
                ((ImageView)view.findViewById(R.id.iconlist)).setImageResource(android.R.drawable.ic_menu_help);
                break;
            default:break;

        }
        return view;
    }



}
