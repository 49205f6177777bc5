/*
 * Lists every bet made on one race, fetched from MotoporraDAO.getPronostics when the view is
 * created and delivered as a GPPRONOSTICS message. The race is a static field set by newInstance,
 * shared by all instances, and saved and restored with the instance state. Tapping the signed-in
 * user's own row opens PilotsFragment for that race on the back stack, and other rows do nothing.
 * refreshAdapter can later point the static race elsewhere and redraw the rows already loaded.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.activity.MainActivity;
import com.meltavo.motoporra.adapter.PorrasAdapter;
import com.meltavo.motoporra.dao.MotoporraDAO;
import com.meltavo.motoporra.model.Cursa;
import com.meltavo.motoporra.model.PronosticsPorra;
import com.meltavo.motoporra.model.User;
import com.meltavo.motoporra.utils.Constants;
import com.meltavo.motoporra.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class PronosticsFragment extends Fragment {

    private ArrayList<PronosticsPorra> results = new ArrayList<PronosticsPorra>();
    /**
     * Null until the first reply with data arrives, and refreshAdapter needs it.
     */
    private PorrasAdapter madapter;
    private ListView list;
    private View view;
    private Messenger messenger;
    private Handler handler;
    /**
     * Static, so the last newInstance call or restore decides the race for every instance.
     */
    private static Cursa CursaSelected;

    public PronosticsFragment() {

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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for a screen that the system restores in a new process.
        outState.putSerializable("cursa", CursaSelected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            CursaSelected = (Cursa) savedInstanceState.getSerializable("cursa");
        }
        Constants.setFragmentActive(this);
        view = inflater.inflate(R.layout.fragment_pronostics, container, false);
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
                    case Constants.GPPRONOSTICS:
                        setMundialAdapter(msg);
                        break;
                }
            }
        };
        messenger = new Messenger(handler);
        list = (ListView) view.findViewById(R.id.listCalendar);
        // Needs CursaSelected to be set. The reply comes back on handler.
        MotoporraDAO.getInstance().getPronostics(messenger, getActivity(), CursaSelected.getId());
        return view;
    }

    private void setMundialAdapter(Message msg) {
        if (msg.obj != null) {
            results = (ArrayList<PronosticsPorra>) msg.obj;
            // The adapter gets the current user along with the bets.
            madapter = new PorrasAdapter(getActivity(), results, ((MainActivity) getActivity()).app.getCurrentUser());
            list.setAdapter(madapter);
            list.setVisibility(View.VISIBLE);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each row's tag holds the User who made that bet, and a row without one is
                    // ignored.
                    User user = (User) view.getTag();
                    // Only the user's own bet opens the pick screen, found by comparing ids with
                    // the current user.
                    if (user != null && user.getId().equals(((MainActivity) getActivity()).app.getCurrentUser().getId())) {
                        // PilotsFragment reads its race in onCreateView, so setCursa must run
                        // before the switch.
                        BaseFragment fragment = new PilotsFragment();
                        ((PilotsFragment) fragment).setCursa(CursaSelected);
                        ((MainActivity) getActivity()).switchContentWithBackStack(fragment);
                    }
                }
            });

        } else {
            // With no data, only a warning is shown. The spinner below is hidden in both branches.
            Utils.showMessage(getActivity(), (getResources().getString(R.string.warning_no_pronostics)));
        }
        ((View) view.findViewById(R.id.progress)).setVisibility(View.GONE);

    }


    public static Fragment newInstance(Cursa cursa) {
        CursaSelected = cursa;
        return (new PronosticsFragment());
    }

    /**
     * Writes the static race through this and redraws the current rows without a new request. It
     * throws if called before madapter exists.
     */
    public void refreshAdapter(Cursa cursaSeleccionada) {
        this.CursaSelected = cursaSeleccionada;
        madapter.notifyDataSetChanged();
    }

    public Cursa getCursaSelected() {
        return CursaSelected;
    }


}
