/*
 * A progress dialog with no title, a transparent background and no cancel, which closes itself
 * after a timeout. Each show starts a java.util.Timer that dismisses the dialog if it is still
 * showing after secondsTimeout seconds. Every dismiss, manual or from the timer, cancels that
 * timer first.
 */
package com.meltavo.motoporra.views;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Window;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.utils.Constants;

import java.util.Timer;
import java.util.TimerTask;

public class FullScreenProgressDialog extends Dialog {
        
	private int secondsTimeout=20;
	private Timer mTimer;

    public FullScreenProgressDialog(Context context) {
    	super(context);
    	this.mTimer=null;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);	
        setCancelable(false);
    }
    
    /**
     * Only a positive secondsti replaces the 20-second default: 5 gives a 5000 ms timeout, while 0
     * or -1 keep 20000 ms.
     */
    public FullScreenProgressDialog(Context context, int secondsti) {
    	super(context);
    	this.mTimer=null;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);	
        setCancelable(false);
        
        if(secondsti>0){
        	
        	secondsTimeout=secondsti;
        }
    } 
    
    /**
     * Sets mTimer to null after cancelling, so repeated calls, such as dismissFromTimer followed
     * by dismiss, do nothing the second time.
     */
    private void  cancelTimer(){
    	
    	if(mTimer!=null){
    		try
        	{
    			mTimer.cancel();
        	} 
    		catch(Exception e){
        		
    		}
        	mTimer=null;
    	}
    }
    
    @Override
    public void show() {
    	
    	// Cancels any timer left from an earlier show, so calling show twice restarts the
    	// countdown instead of running two timers.
    	cancelTimer();
    	
    	if(secondsTimeout>0){
    		
    		mTimer =  new Timer();
    		final FullScreenProgressDialog dlgRef =this;
    		mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                	  try
                	  {
                		  if(dlgRef!=null && dlgRef.isShowing()){
                			  Log.v(Constants.DEBUG_TAG, "Hide dialog");
                			  dlgRef.dismissFromTimer();
                		  }                		  
                	  }
                	  catch (Throwable e) 
                	  {
                	 
                	  }     	
                }
            }, secondsTimeout*1000);
    	}
    	
    	super.show();
    }
    
    public void dismissFromTimer(){
    	cancelTimer();
    	dismiss();
    }
    
    @Override
    public void dismiss(){
    	cancelTimer();
    	super.dismiss();
    }
}
