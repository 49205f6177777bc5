/*
 * Shows a pilot card dialog with the pilot's name, photo and a follow button, then fills a
 * horizontal list with results fetched asynchronously. The constructor asks MotoporraDAO for
 * results by pilot.getDorsal() through a Messenger that wraps a Handler. When an OK message
 * arrives, its obj is wrapped in a FitxaAdapter and set on the list. Messages with any other what
 * value are ignored, so the list stays empty.
 */
package com.meltavo.motoporra.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltavo.motoporra.R;
import com.meltavo.motoporra.activity.MainActivity;
import com.meltavo.motoporra.adapter.FitxaAdapter;
import com.meltavo.motoporra.dao.MotoporraDAO;
import com.meltavo.motoporra.model.Pilot;
import com.meltavo.motoporra.utils.Constants;

import java.util.ArrayList;

public class CustomDialog extends Dialog {
 
	private HorizontalListView list;
	private Messenger messenger;
	private Handler handler;
	private Context ctx;
	
    public CustomDialog(final Context context, final Pilot pilot) {
    super(context);
     requestWindowFeature(Window.FEATURE_NO_TITLE);
             setContentView(R.layout.alert_fitxa);
             ctx=context;
             TextView nom_pilot= (TextView) getWindow().findViewById(R.id.nom_pilot);
             ImageView iv= (ImageView) getWindow().findViewById(R.id.iv_foto);
             Button bt_twitter = (Button) getWindow().findViewById(R.id.bt_twitter);
             
             nom_pilot.setText(pilot.getNom());
             Glide.with(context)
             .load(pilot.getFoto())
             .into(iv);         
            
             bt_twitter.setText(context.getString(R.string.follow) + " "+ pilot.getTwitter());             
             bt_twitter.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The context passed to the constructor must be a MainActivity, otherwise this
					// cast throws ClassCastException on click.
					MainActivity activity=(MainActivity)context;
					activity.openTwitter(pilot.getTwitter());
					
					dismiss();
				}
			});            
           
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        
            
            // The Handler binds to the Looper of the constructing thread, so the dialog must be
            // built on a thread with a Looper, normally the UI thread, and replies are handled
            // there.
            handler = new Handler(){
    			@Override
    			public void handleMessage(Message msg) {
    				super.handleMessage(msg);
    				
    				switch(msg.what){
    				
    					case Constants.OK: //retorna resultats del pilot
    						setResultsAdapter(msg);
    					break;
    					
    				}
    			}
    		};
    		
    		messenger = new Messenger(handler);
    		// list is assigned before the request is sent, so it is already set when
    		// setResultsAdapter runs.
    		list = (HorizontalListView) getWindow().findViewById(R.id.listresults);
    		MotoporraDAO.getInstance().getResultPilot(messenger,context,pilot.getDorsal());
    }
 
    private void setResultsAdapter(Message msg) {
		
    	// msg.obj must be an ArrayList; any other type throws ClassCastException here.
    	FitxaAdapter adapter = new FitxaAdapter(ctx, (ArrayList) msg.obj);
		list.setAdapter(adapter);
    }
}
