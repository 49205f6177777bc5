/*
 * Hosts a tabbed pager for one race, built from the Cursa given through setCursaSelected.
 * onCreateView switches the toolbar from the drawer icon to the race name, fills the pager with
 * CursaFragmentPagerAdapter and links the tab indicator. It opens straight on the second tab when
 * setSelectQuali(true) was called first.
 */
package com.meltavo.motoporra.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.activity.MainActivity;
import com.meltavo.motoporra.adapter.CursaFragmentPagerAdapter;
import com.meltavo.motoporra.model.Cursa;
import com.meltavo.motoporra.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.viewpagerindicator.TabPageIndicator;

public class ContainerMainCursaFragment extends BaseFragment
{
    private View view;

    private ViewPager pager;
    private CursaFragmentPagerAdapter mAdapter;
    private TabPageIndicator indicator;
    private Cursa cursaSelected;

    private boolean selectPoleTab = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Constants.setFragmentActive(this);

        setHasOptionsMenu(true);

        ((MainActivity)getActivity()).mDrawerToggle.setDrawerIndicatorEnabled(false);
        ((MainActivity)getActivity()).mToolbar.invalidate();
        if (cursaSelected != null)
        ((MainActivity)getActivity()).mToolbar.setTitle(cursaSelected.getNom());
        ((MainActivity)getActivity()).setSupportActionBar(((MainActivity)getActivity()).mToolbar);

        view = inflater.inflate(R.layout.cursa_main_activity, container, false);

        pager = (ViewPager) view.findViewById(R.id.pager);
        // The child fragment manager makes this fragment the owner of the tab fragments.
        // cursaSelected must be set before the view is created, because the adapter receives its
        // value here.
        mAdapter = new CursaFragmentPagerAdapter(getChildFragmentManager(), getActivity(), cursaSelected);
        pager.setAdapter(mAdapter);

        indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        /*Si estem a la tab de Quali, directament la carregem*/
        if (selectPoleTab)
        {
           // Index 1 is the second tab, and the indicator must already be linked to the pager
           // before a tab can be selected.
           indicator.setCurrentItem(1);
        }

        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return view;
    }

    public void setCursaSelected(Cursa cursaSelected)
    {
        this.cursaSelected = cursaSelected;
    }

    public Cursa getCursaSelected()
    {
        return this.cursaSelected;
    }

    /**
     * Call this before the view is created, because the flag is read only in onCreateView.
     */
    public void setSelectQuali(boolean selectPoleTab)
    {
        this.selectPoleTab = selectPoleTab;
    }


}
