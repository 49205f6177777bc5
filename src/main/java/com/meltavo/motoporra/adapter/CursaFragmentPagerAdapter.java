/*
 * Two-tab pager for the selected race: the first page is a PronosticsFragment and the second a
 * PoleFragment, both built from the same Cursa. Tab titles come from a string array resource.
 */
package com.meltavo.motoporra.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.fragments.PoleFragment;
import com.meltavo.motoporra.fragments.PronosticsFragment;
import com.meltavo.motoporra.model.Cursa;

public class CursaFragmentPagerAdapter extends FragmentPagerAdapter {

    final static int NUM_ITEMS = 2;
    /**
     * Static, so every constructor call overwrites the titles for all instances with the current
     * resources.
     */
    private static String[] CONTENT;
    private Context myContext;
    private Cursa cursaSelected;
    private final FragmentManager mFragmentManager;
    private Fragment mFragmentAtPos0;

    public CursaFragmentPagerAdapter(FragmentManager fragmentManager, Context myContext, Cursa cursaSelected) {
        super(fragmentManager);
        this.mFragmentManager=fragmentManager;
        this.myContext = myContext;
        CONTENT = this.myContext.getResources().getStringArray(R.array.cursa_tabs_content);
        this.cursaSelected=cursaSelected;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the pole page; with NUM_ITEMS at 2, that is only
        // position 1.
        if(position ==0){
            return PronosticsFragment.newInstance(cursaSelected);
        }else {
            return PoleFragment.newInstance(cursaSelected);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Both fragment types report POSITION_NONE, so notifyDataSetChanged makes the ViewPager
        // treat them as changed, remove them and add them again.
        if (object instanceof PronosticsFragment || object instanceof PoleFragment) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the array: position 1 with two titles picks index 1,
        // which is then uppercased.
        return CONTENT[position % CONTENT.length].toUpperCase();
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }
}
