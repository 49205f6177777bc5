/*
 * Supplies the four tabs of a race's result screen to a ViewPager, creating a new fragment for the
 * selected race in each tab and taking the tab titles from a string-array resource. Because
 * getItemPosition reports POSITION_NONE for all four fragment types, a notifyDataSetChanged call
 * makes the pager destroy and rebuild every page.
 */
package com.meltavo.motoporra.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.fragments.PoleFragment;
import com.meltavo.motoporra.fragments.PronosticFragment;
import com.meltavo.motoporra.fragments.ResultCursaFragment;
import com.meltavo.motoporra.fragments.ResultPorraFragment;
import com.meltavo.motoporra.model.Cursa;

public class ResultCursaFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /** * Navigation num */
    final static	         int	  NUM_ITEMS		= 4;
    private final FragmentManager mFragmentManager;
    private       Context         myContext;
    /**
     * Static, so it is shared by all instances and replaced by whichever constructor ran last.
     */
    private static String[]       CONTENT;
    private Cursa cursaSelected;
    private Fragment mFragmentAtPos0;

    public ResultCursaFragmentPagerAdapter (FragmentManager fm, Context context, Cursa cursaSelected) {
        super(fm);
        this.mFragmentManager = fm;
        this.myContext = context;
        ResultCursaFragmentPagerAdapter.CONTENT = myContext.getResources().getStringArray(R.array.action_list_results);
        this.cursaSelected = cursaSelected;
    }

    @Override
    public Fragment getItem (int position) {
        if(position==0) {
            return ResultCursaFragment.newInstance(cursaSelected);
        }else if(position==1) {
            return PoleFragment.newInstance(cursaSelected);
        }else if(position==2) {
            return ResultPorraFragment.newInstance(cursaSelected);
        }else {
            return PronosticFragment.newInstance(cursaSelected);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof ResultCursaFragment ||
                object instanceof PoleFragment||
                object instanceof ResultPorraFragment||
                object instanceof PronosticFragment) {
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
        // The modulo keeps the index in range if the resource has fewer than four entries; with
        // three entries, position 3 wraps to title 0.
        return CONTENT[position % CONTENT.length].toUpperCase();
    }
}
