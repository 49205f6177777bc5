/*
 * Lets the signed-in user pick the first three places of a race from a list of riders, then sends
 * the picks as a bet. On creation it asks MotoporraDAO for the user's stored bet on cursaSelected.
 * The PORRA reply then asks for the riders, and the PILOTSLIST reply builds the list with that
 * bet, so the two requests must run in this order. Taps fill places 1 to 3 through posicions,
 * count and pos. The third pick sends the bet, and the BETOK reply closes the screen while a KO
 * reply clears every pick. editPorra and sharePorra are called from outside to restart or share
 * the bet.
 */
package com.meltavo.motoporra.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.activity.MainActivity;
import com.meltavo.motoporra.adapter.PilotsAdapter;
import com.meltavo.motoporra.dao.MotoporraDAO;
import com.meltavo.motoporra.model.Cursa;
import com.meltavo.motoporra.model.Pilot;
import com.meltavo.motoporra.model.Pronostic;
import com.meltavo.motoporra.utils.Constants;
import com.meltavo.motoporra.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class PilotsFragment extends BaseFragment {

    private PilotsAdapter adapter;
    /**
     * Replaced by the rider list from the PILOTSLIST reply, and kept so the KO reset and editPorra
     * can rebuild the adapter without asking again.
     */
    private ArrayList<Pilot> pilots = new ArrayList<Pilot>();
    private ListView list;
    private int count = 0;
    private int pos = 1;
    /**
     * posicions keeps the tags of picked rows by place. count is how many picks are made (0 to 3).
     * pos is the place of the latest pick, the lowest one free when it was made.
     */
    private String[] posicions = new String[3];
    /**
     * The bet being shown and filled in: either the user's stored bet from the PORRA reply or a
     * fresh one. The adapter is built with this same object that the tap handler writes to.
     */
    private Pronostic porra;
    private View view;
    private Cursa cursaSelected;
    private Handler handler;
    private Messenger messenger;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for a screen that the system restores in a new process.
        outState.putSerializable("cursa", cursaSelected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A restored bundle overrides any race set by setCursa. With neither, the get_Porra call
        // below fails on a null race.
        if (savedInstanceState != null) {
            cursaSelected = (Cursa) savedInstanceState.getSerializable("cursa");
        }
        Constants.setFragmentActive(this);
        view = inflater.inflate(R.layout.pilots, container, false);
        ((MainActivity) getActivity()).mDrawerToggle.setDrawerIndicatorEnabled(false);
        ((MainActivity) getActivity()).mToolbar.invalidate();
        if (cursaSelected != null) {
            // A negative status gives the title_pilots title, and zero or above gives
            // la_teva_porra.
            if (cursaSelected.getStatus() < 0) {
                ((MainActivity) getActivity()).mToolbar.setTitle(R.string.title_pilots);
            } else {
                ((MainActivity) getActivity()).mToolbar.setTitle(R.string.la_teva_porra);
            }
        }
        ((MainActivity) getActivity()).setSupportActionBar(((MainActivity) getActivity()).mToolbar);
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
                    case Constants.PILOTSLIST:
                        setScrollAdapter(msg);
                        break;
                    case Constants.PORRA:
                        // A null reply leaves porra as it was, so setScrollAdapter creates a blank
                        // one later.
                        if (msg.obj != null) {
                            porra = (Pronostic) msg.obj;
                        }
                        // The riders are requested only now, after the bet is known, so the
                        // adapter and the tap rule see the stored picks.
                        MotoporraDAO.getInstance().getPilots(messenger, getActivity());
                        break;
                    case Constants.BETOK:
                        // Once the bet is accepted, the screen closes by popping the back stack.
                        Utils.showMessage(getActivity(), getString(R.string.bet_ok));
                        ((MainActivity) getActivity()).PopBackStack();
                        break;
                    case Constants.KO:
                        // Only a false flag resets. A true flag leaves the list hidden and the
                        // spinner shown.
                        if (!(Boolean) msg.obj) {
                            Utils.showMessage(getActivity(), getString(R.string.error_bet));
                            list.setVisibility(View.VISIBLE);
                            ((ProgressBar) view.findViewById(R.id.progress)).setVisibility(View.GONE);
                            // Clears all picks so the user starts over from place 1 with the same
                            // rider list.
                            count = 0;
                            pos = 1;
                            posicions = new String[3];
                            porra = new Pronostic();
                            adapter = new PilotsAdapter(getActivity(), pilots, porra);
                            list.setAdapter(adapter);
                        }
                        break;
                }
            }
        };
        messenger = new Messenger(handler);
        // Needs cursaSelected and a signed-in user. The reply arrives on this handler as a PORRA
        // message.
        MotoporraDAO.getInstance().get_Porra(messenger, getActivity(), cursaSelected.getId(), app.getCurrentUser().getId());
        return view;
    }

    public void setScrollAdapter(Message msg) {
        if (msg.obj != null) {
            pilots = (ArrayList<Pilot>) msg.obj;
            // With no stored bet, a new one tied to this race takes the picks.
            if (porra == null) {
                porra = new Pronostic();
                porra.setIdcursa(cursaSelected.getId());
            }
            adapter = new PilotsAdapter(getActivity(), pilots, porra);
            list = (ListView) view.findViewById(R.id.listPilots);
            list.setAdapter(adapter);
            // Taps are enabled only while place 1 is empty, so a stored bet with a first pick
            // stays read-only until editPorra is called.
            if (porra.getP1() == null) {
                list.setOnItemClickListener(itemClick);
            }
            list.setVisibility(View.VISIBLE);
            ((ProgressBar) view.findViewById(R.id.progress)).setVisibility(View.GONE);
        }
    }

    AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's place label tells whether the rider is picked: empty means not yet,
            // otherwise it holds the place number.
            TextView tv = (TextView) view.findViewById(R.id.pos);
            if (tv.getText().toString().equals("")) {
                // The pick takes the lowest place still free.
                pos = 1;
                // Slots holding null or "" count as free. Example: slots {"", B, null} stop at pos
                // 1, and slots {A, B, null} stop at pos 3.
                while (posicions[pos - 1] != null && !posicions[pos - 1].equals("")) {
                    pos++;
                }
                // The row tag holds the rider's key, stored both here and in the matching place of
                // porra.
                posicions[pos - 1] = (String) view.getTag();
                count++;
                tv.setText(String.valueOf(pos));
                switch (pos) {
                    case 1:
                        porra.setP1((String) view.getTag());
                        break;
                    case 2:
                        porra.setP2((String) view.getTag());
                        break;
                    case 3:
                        porra.setP3((String) view.getTag());
                        break;

                }
                // The third pick sends the bet at once, and the list stays hidden behind the
                // spinner until BETOK or KO comes back. PilotsFragment.this.view is used because
                // the view parameter hides the field.
                if (count == 3) {
                    MotoporraDAO.getInstance().doBet(messenger, getActivity(), cursaSelected.getId(), porra, app.getCurrentUser().getId());
                    list.setVisibility(View.GONE);
                    ((ProgressBar) PilotsFragment.this.view.findViewById(R.id.progress)).setVisibility(View.VISIBLE);
                }
            } else {
                // Removing a pick frees its place, and the next pick takes the lowest free one.
                // Example: after picks 1 and 2, removing 1 frees place 1 and sets count to 1.
                int place = Integer.valueOf(tv.getText().toString());
                tv.setText("");
                // A freed slot holds "" rather than null, and the search above treats both as
                // free.
                posicions[place - 1] = "";
                switch (place) {
                    case 1:
                        porra.setP1("");
                        break;
                    case 2:
                        porra.setP2("");
                        break;
                    case 3:
                        porra.setP3("");
                        break;

                }
                // count never goes below 0. Continuing the example above, the next pick finds slot
                // 1 free, takes place 1 again and raises count to 2.
                if (count > 0) {
                    count--;
                }
            }

        }
    };

    /**
     * Must be called before the view is created, because onCreateView reads the race at once.
     */
    public void setCursa(Cursa cursa) {
        this.cursaSelected = cursa;
    }

    public Cursa getCursaSelected() {
        return cursaSelected;
    }

    /**
     * Swaps the loaded bet for a blank one on this race and reattaches the tap handler, so a
     * read-only bet can be picked again. It needs the view and rider list from an earlier load.
     */
    public void editPorra() {
        porra = new Pronostic();
        porra.setIdcursa(cursaSelected.getId());
        adapter = new PilotsAdapter(getActivity(), pilots, porra);
        list = (ListView) view.findViewById(R.id.listPilots);
        list.setAdapter(adapter);
        list.setOnItemClickListener(itemClick);
        adapter.notifyDataSetChanged();
        Log.v("MenuItemSelected", "itemSelected");
    }

    /**
     * Shares the three picks as text through a chooser. adapter.getTwitter turns each rider key
     * into the handle used in the message, so this needs the adapter built by a PILOTSLIST reply.
     */
    public void sharePorra() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        String p1 = adapter.getTwitter(porra.getP1());
        String p2 = adapter.getTwitter(porra.getP2());
        String p3 = adapter.getTwitter(porra.getP3());
        // If any place has no handle, a warning is shown and nothing is shared.
        if (p1.equals("") || p2.equals("") || p3.equals("")) {
            Utils.showMessage(getActivity(), getResources().getString(R.string.warning_no_porra_selection));
        } else {
            String link = "http://play.google.com/store/apps/details?id=" + getContext().getPackageName();
            // The text is "@" plus the app's handle, the race name, the three handles in place
            // order, and a store link built from the package name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "@" + getResources().getString(R.string.twitterName) + " " + cursaSelected.getNom() + ": " + p1 + ", " + p2 + ", " + p3 + "  " + link);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.compartir)));
        }

    }

}
