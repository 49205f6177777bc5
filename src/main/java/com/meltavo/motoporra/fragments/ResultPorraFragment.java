/*
 * Shows the bet standings for one race and opens a user's predictions when a row is tapped.
 * onCreateView requests the standings from ResultPorraDao through a Messenger wrapping a local
 * Handler. The GPPORRA reply goes to setPorraAdapter, which builds the list, marks the current
 * user when one has a nick, and hides the progress indicators. The race is held in a static field
 * that newInstance sets and that the saved bundle restores, and it must be present before
 * onCreateView.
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

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.activity.MainActivity;
import com.meltavo.motoporra.adapter.ClassPorraAdapter;
import com.meltavo.motoporra.dao.ResultPorraDao;
import com.meltavo.motoporra.model.Cursa;
import com.meltavo.motoporra.model.User;
import com.meltavo.motoporra.utils.Constants;

import java.util.ArrayList;

public class ResultPorraFragment extends Fragment {
	private ListView list;
	private boolean loaded = false;
	/**
	 * Shared by all instances; the row click handler also passes it on to PronosticFragment.
	 */
	private static Cursa CursaSelected;
	private View view;
	private Messenger messenger;
	private Handler handler;

	public ResultPorraFragment() {
		
		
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
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A reply that arrives after the screen is left is dropped.
				if (!isAdded()) return;
				switch (msg.what) {
				// bet results loaded
				case Constants.GPPORRA:
					setPorraAdapter(msg);
					break;

				default:
					break;
				}
			}
		};
		
		this.messenger = new Messenger(handler);
		// Asynchronous; the answer arrives later on handler as a GPPORRA message.
		ResultPorraDao.getInstance().getGPPorra(messenger, getActivity(), CursaSelected.getId());
		list = (ListView)view.findViewById(R.id.listResult);
		RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.mundialTitle);
		layout.setVisibility(View.GONE);
		return view;
	}
	
	/**
	 * Does nothing when obj is null. Otherwise obj is cast unchecked to a list of User.
	 */
	private void setPorraAdapter(Message msgs) {
		if(msgs.obj!=null){
			loaded=true;
			ArrayList<User> results = new ArrayList<User>();
			results = (ArrayList<User>)msgs.obj; 
			ClassPorraAdapter adapter;
			// The current user goes to the adapter only when the user exists and its nick is
			// neither null nor empty. In every other case the adapter gets null.
			if(((MainActivity)getActivity()).app.getCurrentUser()!=null && ((MainActivity)getActivity()).app.getCurrentUser().getNick()!=null && !((MainActivity)getActivity()).app.getCurrentUser().getNick().equals(""))
				adapter = new ClassPorraAdapter(getActivity(), results, ((MainActivity)getActivity()).app.getCurrentUser());
			else
				adapter = new ClassPorraAdapter(getActivity(), results, null);
			list.setAdapter(adapter);
			// Each row's view tag must hold the User for that row, because the click casts it and
			// hands it, together with the race, to a new PronosticFragment pushed on the back
			// stack.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					PronosticFragment pf = new PronosticFragment();
					pf.setCursaSelected(CursaSelected);
					pf.setUser((User)itemView.getTag());
					
					((MainActivity)getActivity()).switchContentWithBackStack(pf);
					
				}
				
			});
	        list.setVisibility(View.VISIBLE);
			ProgressBar pb = (ProgressBar)view.findViewById(R.id.progress);
			pb.setVisibility(View.GONE);
			
			TextView tv_punts = (TextView)view.findViewById(R.id.tv_punts);
			tv_punts.setText(getResources().getString(R.string.punts));
			TextView tv_pilot = (TextView)view.findViewById(R.id.tv_nom);
			tv_pilot.setText(getResources().getString(R.string.nom));
			
			// Turns off the activity-level spinner as well as the in-layout progress bar.
			getActivity().setProgressBarIndeterminateVisibility(false);
		}
	}
	
	/**
	 * Sets the shared static race before constructing, in the same way as the race results screen.
	 */
	public static Fragment newInstance(Cursa CursaSelected2){
		CursaSelected = CursaSelected2;
		return new ResultPorraFragment();
	}
}
