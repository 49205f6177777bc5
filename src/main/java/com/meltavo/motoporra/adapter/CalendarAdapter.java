/*
 * List adapter that shows one row per Cursa, with an icon chosen by the race's state, the trimmed
 * date with the name, and a look set by its status.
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
import com.meltavo.motoporra.model.Cursa;

import java.util.ArrayList;

public class CalendarAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<Cursa> curses;
    private Context context;

    public CalendarAdapter(Context context,ArrayList<Cursa> curses) {
        this.curses=curses;
        this.context=context;
        inflater=(LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return curses.size();
    }
    @Override
    public Object getItem(int position) {

        return curses.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored.
        View view = inflater.inflate(R.layout.calendaritem, parent,false);
        String data=this.curses.get(position).getData();
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // getState() is used as a drawable resource name; getIdentifier returns 0 when no drawable
        // has that name.
        int id= context.getResources().getIdentifier(curses.get(position).getState(), "drawable", context.getPackageName());
        image.setImageResource(id);
        TextView nom= (TextView) view.findViewById(R.id.tv_cursa);
        // The last five characters of the date are dropped, so a 10-character date keeps its first
        // 5. A date shorter than 5 characters throws.
        nom.setText(data.substring(0, data.length() - 5) + "   " + curses.get(position).getNom());
        view.setTag(curses.get(position));
        // Status 1 gets the passed background and leaves the overlay as the layout defines it.
        // Status -2 shows the overlay, and any other status hides it.
        if (curses.get(position).getStatus() == 1) {
            view.setBackgroundResource(R.drawable.calendar_passed);
        } else if (curses.get(position).getStatus() == -2) {
            view.findViewById(R.id.transparent).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.transparent).setVisibility(View.INVISIBLE);
        }
        return view;
    }

}
