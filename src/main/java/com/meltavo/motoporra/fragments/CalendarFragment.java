/*
 * Shows the race calendar as a list and routes taps to the right screen. onCreateView builds a
 * Handler-backed Messenger and passes it to MotoporraDAO.getCalendar. The reply Message whose what
 * is CALENDAR carries the race list in obj, and setScrollAdapter binds it to the list. Each row's
 * Cursa, read from the row's tag, decides whether a tap opens results, the prediction screen or a
 * web page, each pushed onto MainActivity's back stack.
 */
package com.meltavo.motoporra.fragments;

import android.content.Intent;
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

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.activity.LoginActivity;
import com.meltavo.motoporra.activity.MainActivity;
import com.meltavo.motoporra.adapter.CalendarAdapter;
import com.meltavo.motoporra.dao.MotoporraDAO;
import com.meltavo.motoporra.model.Cursa;
import com.meltavo.motoporra.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class CalendarFragment extends Fragment {

    private ArrayList<Cursa> curses = new ArrayList<>();
    private Handler handler;
    private Messenger messenger;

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
        Constants.setFragmentActive(this);

        view = inflater.inflate(R.layout.calendar, container, false);

        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The Handler is created in onCreateView on the main thread, so replies sent through
        // messenger run on the UI thread and may touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply that arrives after the screen is left is dropped.
                if (!isAdded()) return;
                if (msg.what == Constants.CALENDAR) {
                    setScrollAdapter(msg);
                }

            }
        };
        messenger = new Messenger(handler);
        list = (ListView) view.findViewById(R.id.listCalendar);

        // The calendar is fetched again each time the view is created, for example when the user
        // returns to this screen from the back stack.
        MotoporraDAO.getInstance().getCalendar(messenger, getActivity());

        getActivity().setTitle(getResources().getString(R.string.calendari));

        return view;
    }


    public void setScrollAdapter(Message msg)
    {
        // With a null obj the list stays hidden and the progress bar stays shown; only the
        // activity's title-bar spinner is turned off below.
        if (msg.obj != null) {
            curses = (ArrayList<Cursa>)msg.obj;
            adapter = new CalendarAdapter(getActivity(), curses);
            list.setAdapter(adapter);
            list.setVisibility(View.VISIBLE);
            ProgressBar progress = (ProgressBar)view.findViewById(R.id.progress);
            progress.setVisibility(View.GONE);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, final View arg1, int arg2, long arg3) {

                    // Each row must carry its Cursa as the view tag, set by the adapter.
                    Cursa cursaSelected = (Cursa)arg1.getTag();

                    // Status 1 opens results, -1 or 0 opens the prediction screen and -2 opens the
                    // web page; a tap on a row with any other status does nothing.
                    if (cursaSelected.getStatus() == 1) {
                        //Obrim fragment amb resultats de cursa
                        openResultCursa(cursaSelected);
                    }
                    if (cursaSelected.getStatus() == -1 || cursaSelected.getStatus() == 0) {
                        openCursa(cursaSelected);
                    }

                    if (cursaSelected.getStatus() == -2) {
                        openWebFragment(cursaSelected);
                    }

                }
            });

            list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, final View arg1, int arg2, long arg3) {

                    Cursa cursaSelected = (Cursa)arg1.getTag();

                    // A long press opens the web page for every status. Returning true consumes
                    // the event, so the short-click handler does not also run.
                    openWebFragment(cursaSelected);

                    return true;
                }
            });
        }


        getActivity().setProgressBarIndeterminateVisibility(false);
    }

    private void openWebFragment(Cursa cursaSelected)
    {
        // Each open method creates a new fragment, gives it the Cursa before it is shown, and lets
        // MainActivity swap it in with a back-stack entry.
        Fragment fragment = new WebFragment();
        ((WebFragment)fragment).setCursaSelected(cursaSelected);
        ((MainActivity)getActivity()).switchContentWithBackStack(fragment);
    }

    public void openResultCursa(Cursa cursaSelected)
    {
        Fragment fragment = new ContainerResultCursaFragment();
        ((ContainerResultCursaFragment)fragment).setCursaSelected(cursaSelected);
        ((MainActivity)getActivity()).switchContentWithBackStack(fragment);
    }

    /**
     * Only a user with a non-null, non-empty nick may open the prediction screen; otherwise
     * LoginActivity starts and this fragment stays shown.
     */
    public void openCursa(Cursa cursaSelected)
    {
        if (((MainActivity)getActivity()).app.getCurrentUser() != null
                &&  ((MainActivity)getActivity()).app.getCurrentUser().getNick() != null
                && !((MainActivity)getActivity()).app.getCurrentUser().getNick().equals(""))
        {
            Fragment fragment = new ContainerMainCursaFragment();
            ((ContainerMainCursaFragment)fragment).setCursaSelected(cursaSelected);
            ((MainActivity)getActivity()).switchContentWithBackStack(fragment);
        }
        else
        {
            Intent i = new Intent((MainActivity)getActivity(), LoginActivity.class);
            startActivity(i);
        }


    }
}
