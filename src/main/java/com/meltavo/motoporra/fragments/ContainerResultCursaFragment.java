/*
 * Hosts the tabbed results view for one race given through setCursaSelected. onCreateView sets the
 * toolbar title to the race name, then picks the pager adapter by login state. A user with a
 * non-empty nick gets ResultCursaFragmentPagerAdapter, anyone else gets the NoUser variant, and
 * the tab indicator is bound to whichever one is set.
 */
package com.meltavo.motoporra.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavo.motoporra.MotoGpPorraApplication;
import com.meltavo.motoporra.R;
import com.meltavo.motoporra.activity.MainActivity;
import com.meltavo.motoporra.adapter.ResultCursaFragmentPagerAdapter;
import com.meltavo.motoporra.adapter.ResultCursaNoUserFragmentPagerAdapter;
import com.meltavo.motoporra.model.Cursa;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.viewpagerindicator.TabPageIndicator;

public class ContainerResultCursaFragment extends BaseFragment
{
    private View view;

    private ViewPager pager;
    private ResultCursaFragmentPagerAdapter mAdapter;
    private TabPageIndicator indicator;
    private Cursa cursaSelected;
    public MotoGpPorraApplication app;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);

        ((MainActivity)getActivity()).mDrawerToggle.setDrawerIndicatorEnabled(false);
        if (cursaSelected != null)
        ((MainActivity)getActivity()).mToolbar.setTitle(cursaSelected.getNom());
        ((MainActivity)getActivity()).setSupportActionBar(((MainActivity)getActivity()).mToolbar);

        view = inflater.inflate(R.layout.cursa_main_activity, container, false);

        pager = (ViewPager) view.findViewById(R.id.pager);
        // The login test matches CalendarFragment.openCursa: the current user is present and the
        // nick is neither null nor empty.
        if (((MainActivity)getActivity()).app.getCurrentUser() != null
                &&  ((MainActivity)getActivity()).app.getCurrentUser().getNick() != null
                && !((MainActivity)getActivity()).app.getCurrentUser().getNick().equals(""))
        {
            mAdapter = new ResultCursaFragmentPagerAdapter(getChildFragmentManager(), getActivity(), cursaSelected);
            pager.setAdapter(mAdapter);
            indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
            // Keeping four pages alive on each side of the current one means tab fragments are not
            // destroyed and rebuilt while swiping between results tabs.
            pager.setOffscreenPageLimit(4);
            indicator.setViewPager(pager);
        }
        else
        {
            ResultCursaNoUserFragmentPagerAdapter mAdapterNoUser = new ResultCursaNoUserFragmentPagerAdapter(getChildFragmentManager(), getActivity(), cursaSelected);
            pager.setAdapter(mAdapterNoUser);
            indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
            // The same approach applies with a limit of three for the adapter shown when nobody is
            // logged in.
            pager.setOffscreenPageLimit(3);
            indicator.setViewPager(pager);
        }

        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return view;
    }

    /**
     * Must be called before the view is created, because both adapters receive this value in
     * onCreateView.
     */
    public void setCursaSelected(Cursa cursaSelected)
    {
        this.cursaSelected = cursaSelected;
    }


}
