/*
 * Shows the overall ranking of bets in a list. The data is requested from
 * MotoporraDAO.getClassPorra when the view is created and arrives as a GPPORRA message handled by
 * setMundialPorra. The activity's indeterminate progress indicator is turned on at creation and
 * off when the reply is handled, whether or not it holds data. No race or user is passed in: the
 * current user is read from the activity's app only when the list is built.
 */
package com.meltavo.motoporra.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.activity.MainActivity;
import com.meltavo.motoporra.adapter.CalendarAdapter;
import com.meltavo.motoporra.adapter.ClassPorraAdapter;
import com.meltavo.motoporra.dao.MotoporraDAO;
import com.meltavo.motoporra.model.Cursa;
import com.meltavo.motoporra.utils.Constants;
import com.meltavo.motoporra.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class PorraFragment extends Fragment {

    private ListView list;
    private View view;
    private CalendarAdapter adapter;
    private ArrayList<Cursa> curses = new ArrayList<Cursa>();
    private Handler handler;
    private Messenger messenger;

    public PorraFragment() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turned off again in setMundialPorra, whatever the reply holds.
        getActivity().setProgressBarIndeterminateVisibility(true);
        view = inflater.inflate(R.layout.porra, container, false);
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply that arrives after the screen is left is dropped.
                if (!isAdded()) return;
                switch (msg.what) {
                    case Constants.GPPORRA:
                        setMundialPorra(msg);
                        break;
                }
            }
        };
        messenger = new Messenger(handler);
        list = (ListView) view.findViewById(R.id.listCalendar);
        // The reply comes back on handler as GPPORRA.
        MotoporraDAO.getInstance().getClassPorra(messenger, getActivity());
        getActivity().setTitle(getResources().getString(R.string.porra));
        view.findViewById(R.id.mundialTitle).setVisibility(View.GONE);
        return view;
    }

    private void setMundialPorra(Message msg) {
        if (msg.obj != null) {
            ((TextView) view.findViewById(R.id.tv_nom)).setText(getResources().getString(R.string.nom));
            ((TextView) view.findViewById(R.id.tv_punts)).setText(getResources().getString(R.string.punts));
            ((TextView) view.findViewById(R.id.tv_av)).setText(getResources().getString(R.string.average));
            // The element type is settled between the DAO and ClassPorraAdapter, and the list is
            // passed on as it is.
            ArrayList porras = (ArrayList) msg.obj;
            // The current user is passed only when signed in with a non-null, non-empty nick.
            // Otherwise the adapter gets null.
            ClassPorraAdapter madapter = new ClassPorraAdapter(getActivity(), porras, ((MainActivity) getActivity()).app.getCurrentUser() != null && ((MainActivity) getActivity()).app.getCurrentUser().getNick() != null && !((MainActivity) getActivity()).app.getCurrentUser().getNick().equals("") ? ((MainActivity) getActivity()).app.getCurrentUser() : null);
            list.setAdapter(madapter);
            // Rows are not clickable.
            list.setOnItemClickListener(null);
            list.setVisibility(View.VISIBLE);
            view.findViewById(R.id.progress).setVisibility(View.GONE);
        } else {
            // With no data, the warning is shown and the progress bar is hidden too.
            Utils.showMessage(getActivity(), getResources().getString(R.string.warning_no_porra));
            // The progress view is hidden in both branches, so the screen never stays on the
            // spinner.
            view.findViewById(R.id.progress).setVisibility(View.GONE);
        }
        getActivity().setProgressBarIndeterminateVisibility(false);
    }
}
