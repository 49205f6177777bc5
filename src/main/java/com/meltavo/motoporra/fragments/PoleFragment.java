/*
 * Shows the pole results of one race in a list, fetched from ResultPoleDao when the view is
 * created and delivered back as a POLE message. The race sits in a static field set by
 * newInstance, so every instance shares it, and it must be set before the view is created. If no
 * results come back for a race with status below 1, a warning appears at once when the fragment is
 * visible. Otherwise the warning is held in showWarning until setMenuVisibility next reports the
 * fragment visible.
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

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.adapter.PoleAdapter;
import com.meltavo.motoporra.dao.ResultPoleDao;
import com.meltavo.motoporra.model.Cursa;
import com.meltavo.motoporra.model.Pilot;
import com.meltavo.motoporra.utils.Constants;
import com.meltavo.motoporra.utils.Utils;

import java.util.ArrayList;

public class PoleFragment extends Fragment {

    /**
     * Static, so the latest newInstance call or restored bundle decides the race for all
     * PoleFragment instances.
     */
    private static Cursa CursaSelected;
    private ListView list;
    private View view;
    private Messenger messenger;
    private Handler handler;
    /**
     * Set when a warning was due while the fragment was hidden, and cleared once the warning is
     * shown.
     */
    private boolean showWarning = false;
    /**
     * Follows the last setMenuVisibility call.
     */
    private boolean isVisible = false;
    private ArrayList<Pilot> results = new ArrayList<Pilot>();

    public PoleFragment() {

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            CursaSelected = (Cursa) savedInstanceState.getSerializable("cursa");
        }

        view = inflater.inflate(R.layout.result_cursa, container, false);
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply that arrives after the screen is left is dropped.
                if (!isAdded()) return;
                switch (msg.what) {
                    case Constants.POLE:
                        setMundialAdapter(msg);
                        break;
                }
            }
        };
        messenger = new Messenger(handler);
        // Fails on a null race if newInstance was not called and no bundle restored the race.
        ResultPoleDao.getInstance().getPilotsPole(messenger, getActivity(), CursaSelected.getId());
        list = (ListView) view.findViewById(R.id.listResult);
        view.findViewById(R.id.mundialTitle).setVisibility(View.GONE);
        return view;
    }

    private void setMundialAdapter(Message msg) {
        if (msg.obj != null) {
            results = (ArrayList<Pilot>) msg.obj;
            PoleAdapter madapter = new PoleAdapter(getActivity(), results);
            list.setAdapter(madapter);
            // Rows are not clickable.
            list.setOnItemClickListener(null);
            list.setVisibility(View.VISIBLE);
        } else {
            // A status of 1 or more gives no warning on empty results.
            if (CursaSelected.getStatus() < 1 && isVisible) {
                Utils.showMessage(getActivity(), (getResources().getString(R.string.warning_no_pole)));
            } else if (CursaSelected.getStatus() < 1 && !isVisible) {
                showWarning = true;
            }
        }
        ((View) view.findViewById(R.id.progress)).setVisibility(View.GONE);

    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // A warning held back while hidden is shown on the next visible call and then cleared, so
        // it appears only once.
        if (visible) {
            isVisible = true;
            if (showWarning) {
                Utils.showMessage(getActivity(), (getResources().getString(R.string.warning_no_pole)));
                showWarning = false;
            }
        } else {
            isVisible = false;
        }
    }

    public static Fragment newInstance(Cursa cursa) {
        CursaSelected = cursa;
        return (new PoleFragment());
    }
}
