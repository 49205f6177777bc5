/*
 * Shows the riders' championship standings, fetched through MotoporraDAO.getMundial. onCreateView
 * turns on the activity's title-bar spinner, loads an ad and hands a Handler-backed Messenger to
 * the DAO. A reply whose what is MUNDIAL reaches setMundialAdapter, which binds the Pilot list to
 * a MundialAdapter. Tapping a row opens a CustomDialog for the Pilot stored in that row's tag.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavo.motoporra.MotoGpPorraApplication;
import com.meltavo.motoporra.R;
import com.meltavo.motoporra.adapter.CalendarAdapter;
import com.meltavo.motoporra.adapter.MundialAdapter;
import com.meltavo.motoporra.dao.MotoporraDAO;
import com.meltavo.motoporra.model.Cursa;
import com.meltavo.motoporra.model.Pilot;
import com.meltavo.motoporra.utils.Constants;
import com.meltavo.motoporra.utils.Utils;
import com.meltavo.motoporra.views.CustomDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MundialFragment extends Fragment
{

    private Handler handler;
    private Messenger messenger;


    private ArrayList<Cursa> curses = new ArrayList<Cursa>();

    private View view;

    private CalendarAdapter adapter;
    private ListView list;



    @Override
    public void onStart(){
        super.onStart();

    }

    @Override
    public void onStop(){
        super.onStop();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        getActivity().setProgressBarIndeterminateVisibility(true);

        view = inflater.inflate(R.layout.porra, container, false);

        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The Handler is created on the main thread during onCreateView, so replies run on the UI
        // thread and can update the views.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // A reply that arrives after the screen is left is dropped.
                if (!isAdded()) return;
                if(msg.what==Constants.MUNDIAL)
                {
                    setMundialAdapter(msg);
                }
            }
        };
        messenger = new Messenger(handler);

        list = (ListView)view.findViewById(R.id.listCalendar);
        // The click listener is set before any data arrives. It fires only once rows exist, and it
        // expects each row's tag to be a Pilot.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0,View a,int arg1,long arg2)
            {
                Pilot p = (Pilot)a.getTag();
                CustomDialog customDialog = new CustomDialog(getActivity(), p);
                customDialog.show();
            }});



        // The standings are requested every time the view is built, so returning to this screen
        // fetches them again.
        MotoporraDAO.getInstance().getMundial(messenger, getActivity());

        getActivity().setTitle(getResources().getString(R.string.mundial));

        return view;
    }


    /**
     * Omple la llista amb el context rebut
     * @param msg
     */
    private void setMundialAdapter(Message msg)
    {
        // With a null obj a warning message is shown and the list is not made visible.
        if (msg.obj != null)
        {
            // The mundialTitle block is hidden, and the column headers are relabelled from the nom
            // and punts strings.
            RelativeLayout layoutTitlePorra = (RelativeLayout) view.findViewById(R.id.mundialTitle);
            layoutTitlePorra.setVisibility(View.GONE);

            TextView nom = (TextView) view.findViewById(R.id.tv_nom);
            nom.setText(getResources().getString(R.string.nom));

            TextView punts = (TextView) view.findViewById(R.id.tv_punts);
            punts.setText(getResources().getString(R.string.punts));

            ArrayList<Pilot> pilots = new ArrayList<Pilot>();
            pilots = (ArrayList<Pilot>)msg.obj;
            MundialAdapter adapter = new MundialAdapter(getActivity(), pilots);

            list.setAdapter(adapter);

            // When the app ID is 1, the click listener is installed again with the same dialog
            // behaviour and replaces the earlier one; other IDs keep the listener set in
            // onCreateView.
            if (((MotoGpPorraApplication)getActivity().getApplication()).getAppID() == 1) {
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View a, int arg1, long arg2) {
                        Pilot p = (Pilot) a.getTag();
                        CustomDialog customDialog = new CustomDialog(getActivity(), p);
                        customDialog.show();
                    }
                });
            }
            // The list is revealed and the progress bar removed only after the adapter is in
            // place.
            list.setVisibility(View.VISIBLE);

            ProgressBar progress = (ProgressBar)view.findViewById(R.id.progress);
            progress.setVisibility(View.GONE);
        }
        else
        {
            Utils.showMessage(getActivity(), getResources().getString(R.string.warning_no_classificacio));
        }
    }
}
