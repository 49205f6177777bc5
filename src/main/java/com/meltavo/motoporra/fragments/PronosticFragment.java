/*
 * Shows one user's result for one race: the riders sorted by points, the total, and a bonus label.
 * The race is a static field set by newInstance or setCursaSelected. The user is set by setUser,
 * and when none is set the signed-in user is used. Both values are saved and restored. The request
 * goes to PronosticDao when the view is created, and setPodiAdapter fills the list and labels from
 * the PODI reply.
 */
package com.meltavo.motoporra.fragments;

import android.annotation.SuppressLint;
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
import com.meltavo.motoporra.adapter.PodiAdapter;
import com.meltavo.motoporra.dao.PronosticDao;
import com.meltavo.motoporra.model.Cursa;
import com.meltavo.motoporra.model.Pilot;
import com.meltavo.motoporra.model.Podi;
import com.meltavo.motoporra.model.User;
import com.meltavo.motoporra.utils.Constants;
import com.meltavo.motoporra.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PronosticFragment extends Fragment {

    private ListView list;
    private View view;
    private Messenger messenger;
    private Handler handler;
    /**
     * Static, so it is shared by all PronosticFragment instances and the last setter wins.
     */
    private static Cursa CursaSelected;
    private boolean loaded = false;
    /**
     * Null means the signed-in user. A set user also puts their nick in the toolbar title.
     */
    private User user;

    public PronosticFragment() {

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
        outState.putSerializable("user", user);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            CursaSelected = (Cursa) savedInstanceState.getSerializable("cursa");
            user = (User) savedInstanceState.getSerializable("user");
        }
        view = inflater.inflate(R.layout.pronostic, container, false);
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply that arrives after the screen is left is dropped.
                if (!isAdded()) return;
                switch (msg.what) {
                    case Constants.PODI:
                        setPodiAdapter(msg);
                        break;
                }
            }
        };
        messenger = new Messenger(handler);
        list = (ListView) view.findViewById(R.id.listResult);
        // Both branches need CursaSelected to be set. The reply arrives as PODI.
        if (user != null) {
            PronosticDao.getInstance().get_Pronostic(messenger, getActivity(), CursaSelected.getId(), user.getId());
            ((MainActivity) getActivity()).mToolbar.setTitle(user.getNick());
        } else {
            PronosticDao.getInstance().get_Pronostic(messenger, getActivity(), CursaSelected.getId(), ((MainActivity) getActivity()).app.getCurrentUser().getId());
        }

        return view;
    }

    private void setPodiAdapter(Message msg) {
        if (msg.obj != null) {
            loaded = true;
            // The Podi carries the riders, the second pick and the total points used below.
            Podi porra = (Podi) msg.obj;
            ArrayList<Pilot> results = porra.getPilots();
            // Sorts descending by points, compared as numbers: "9", "10", "2" becomes "10", "9", "2".
            Collections.sort(results, new Comparator<Pilot>() {
                @Override
                public int compare(Pilot lhs, Pilot rhs) {
                    // Integer.valueOf throws NumberFormatException if any rider's points text
                    // isn't a whole number.
                    return Integer.compare(Integer.valueOf(rhs.getPunts()), Integer.valueOf(lhs.getPunts()));
                }
            });
            porra.setPilots(results);
            PodiAdapter madapter = new PodiAdapter(getActivity(), porra);
            list = (ListView) view.findViewById(R.id.listResult);
            list.setAdapter(madapter);
            list.setOnItemClickListener(null);
            // Only the totals listed here change a label, and any other total leaves tv_podis and
            // tv_combos_result as the layout has them. Totals 16 and 21 write tv_combos_result
            // instead of tv_podis.
            switch (porra.getPunts()) {
                case 2:
                    ((TextView) view.findViewById(R.id.tv_podis)).setText("+ 2");
                    break;
                case 4:
                    ((TextView) view.findViewById(R.id.tv_podis)).setText("+ 4");
                case 12:
                    ((TextView) view.findViewById(R.id.tv_podis)).setText("+ 4");
                    break;
                case 5:
                    // After the sort, results.get(1) is the rider with the second most points, so
                    // at least two riders are needed. For a total of 5, "+ 2" is shown only when
                    // the second pick differs from that rider's dorsal.
                    if (!porra.getP2().equals(results.get(1).getDorsal()))
                        ((TextView) view.findViewById(R.id.tv_podis)).setText("+ 2");
                    break;
                case 6:
                    ((TextView) view.findViewById(R.id.tv_podis)).setText("+ 6");
                    break;
                case 7:
                    // For a total of 7, a second pick that differs from that rider gives "+ 4",
                    // and a match gives "+ 2".
                    if (!porra.getP2().equals(results.get(1).getDorsal()))
                        ((TextView) view.findViewById(R.id.tv_podis)).setText("+ 4");
                    else
                        ((TextView) view.findViewById(R.id.tv_podis)).setText("+ 2");
                    break;
                case 9:
                    ((TextView) view.findViewById(R.id.tv_podis)).setText("+ 4");
                    break;
                case 10:
                    ((TextView) view.findViewById(R.id.tv_podis)).setText("+ 2");
                    break;
                case 16:
                    ((TextView) view.findViewById(R.id.tv_combos_result)).setText("+ 3");
                    break;
                case 21:
                    ((TextView) view.findViewById(R.id.tv_combos_result)).setText("+ 5");
                    break;
            }
            ((TextView) view.findViewById(R.id.tv_total)).setText(String.valueOf(porra.getPunts()));
            // The combos section becomes visible only on a reply with data.
            view.findViewById(R.id.combos).setVisibility(View.VISIBLE);
        } else {
            Utils.showMessage(getActivity(), getResources().getString(R.string.warning_no_porra_done));
        }
        // Turns off the activity's progress indicator in both cases.
        getActivity().setProgressBarIndeterminateVisibility(false);
    }

    public static Fragment newInstance(Cursa cursa) {
        CursaSelected = cursa;
        return new PronosticFragment();
    }

    /**
     * Writes the static race, so it affects every instance.
     */
    public void setCursaSelected(Cursa cursa) {
        CursaSelected = cursa;
    }

    /**
     * Must be called before the view is created to show another user's result.
     */
    public void setUser(User user) {
        this.user = user;
    }
}
