/*
 * Builds a three-tab result pager for the given race, with race result, pole and porra ranking
 * tabs, like ResultCursaFragmentPagerAdapter but without the PronosticFragment tab. Titles come
 * from their own string array. Every page is rebuilt on notifyDataSetChanged, because all three
 * fragment types report POSITION_NONE.
 */
package com.meltavo.motoporra.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.fragments.PoleFragment;
import com.meltavo.motoporra.fragments.ResultCursaFragment;
import com.meltavo.motoporra.fragments.ResultPorraFragment;
import com.meltavo.motoporra.model.Cursa;

public class ResultCursaNoUserFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /** * Navigation num */
    final static          int    NUM_ITEMS = 3;
    private       Context         myContext;
    /**
     * Static and written by each constructor, so it is shared with any other instance of this
     * class.
     */
    private static String[]       CONTENT;
    private Cursa cursaSelected;

    public ResultCursaNoUserFragmentPagerAdapter (FragmentManager fm, Context context, Cursa cursaSelected) {
        super(fm);
        this.myContext = context;
        ResultCursaNoUserFragmentPagerAdapter.CONTENT = myContext.getResources().getStringArray(R.array.action_list_results_no_user);
        this.cursaSelected = cursaSelected;
    }

    @Override
    public Fragment getItem (int position) {
        if(position==0) {
            return ResultCursaFragment.newInstance(cursaSelected);
        }else if(position==1){
            return PoleFragment.newInstance(cursaSelected);
        }else {
            return ResultPorraFragment.newInstance(cursaSelected);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof ResultCursaFragment ||
                object instanceof PoleFragment||
                object instanceof ResultPorraFragment) {
            return POSITION_NONE;
        }

        return POSITION_UNCHANGED;
    }

    @Override
    public int getCount () {
        return NUM_ITEMS;
    }

    @Override
    public CharSequence getPageTitle (int position) {
        // Wraps the index with modulo, so a shorter title array repeats titles instead of
        // throwing.
        return CONTENT[position % CONTENT.length].toUpperCase();
    }
}
