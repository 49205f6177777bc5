/*
 * Shows one race's pilot results in a list. onCreateView inflates the layout, wraps a Handler in a
 * Messenger and asks ResultCursaDao for the results of the race in the static CursaSelected. The
 * reply, with what equal to PILOTS_RESULT, reaches setMundialAdapter, which fills the list and
 * swaps the progress bar for the list. newInstance or a restored bundle must set CursaSelected
 * before onCreateView runs, because the request reads its id.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.adapter.ResultCursaAdapter;
import com.meltavo.motoporra.dao.ResultCursaDao;
import com.meltavo.motoporra.model.Cursa;
import com.meltavo.motoporra.model.Pilot;
import com.meltavo.motoporra.utils.Constants;

import java.util.ArrayList;

public class ResultCursaFragment extends Fragment {
	
	private ListView list;
	private ResultCursaAdapter adapter;
	private boolean loaded = false;
	/**
	 * Static, so every instance shares one race; newInstance sets it, and so does a restore from
	 * the saved bundle in onCreateView.
	 */
	private static Cursa CursaSelected;
	private View view;
	private Messenger messenger;
	private Handler handler;
	/**
	 * Replaced as a whole by each non-null reply rather than appended to.
	 */
	private ArrayList<Pilot> results = new ArrayList<Pilot>();

	public ResultCursaFragment() {
		
		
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
		
		
		// The anonymous Handler runs on the thread that created it, so UI updates in
		// setMundialAdapter happen on the main thread.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A reply that arrives after the screen is left is dropped.
				if (!isAdded()) return;
				switch (msg.what) {
				// race results loaded
				case Constants.PILOTS_RESULT:
					setMundialAdapter(msg);
					break;
				}
			}
		};
		
		messenger = new Messenger(handler);
		list = (ListView)view.findViewById(R.id.listResult);
		// The call returns at once; the results come back later as a Message posted through the
		// messenger to the handler above.
		ResultCursaDao.getInstance().getPilotsResult(messenger, getActivity(), CursaSelected.getId());
		
		RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.mundialTitle);
		// This screen hides the title block that the shared result_cursa layout contains.
		layout.setVisibility(View.GONE);
		
		return view;
	}
	
	/**
	 * A reply whose obj is null changes nothing, so the progress bar stays visible. Otherwise obj
	 * is cast unchecked to a list of Pilot.
	 */
	private void setMundialAdapter(Message msg) {
		if(msg.obj!=null){
			loaded=true;
			results = (ArrayList<Pilot>)msg.obj;
			adapter = new ResultCursaAdapter(getActivity(), results);
			list.setAdapter(adapter);
			// Clearing the listener leaves rows without any click action.
			list.setOnItemClickListener(null);
	        list.setVisibility(View.VISIBLE);
			ProgressBar pb = (ProgressBar)view.findViewById(R.id.progress);
			pb.setVisibility(View.GONE);
			
			TextView tv_punts = (TextView)view.findViewById(R.id.tv_punts);
			tv_punts.setText(getResources().getString(R.string.punts));
			TextView tv_pilot = (TextView)view.findViewById(R.id.tv_nom);
			tv_pilot.setText(getResources().getString(R.string.nom));
		}
	}
	
	/**
	 * Writes the static race before building the fragment, so the new instance, and any other live
	 * one, reads this race.
	 */
	public static Fragment newInstance(Cursa CursaSelected2){
		CursaSelected = CursaSelected2;
		return new ResultCursaFragment();
	}
}
