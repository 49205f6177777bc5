/*
 * Base class for the app's activities: it caches the typed Application in app during onCreate and
 * offers a non-cancelable loading dialog.
 */
package com.meltavo.motoporra.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.meltavo.motoporra.MotoGpPorraApplication;
import com.meltavo.motoporra.R;

public class BaseActivity extends AppCompatActivity {

	private ProgressDialog progressDialog;
    
	public MotoGpPorraApplication app;
	
	/**
	 * true builds and shows a new dialog on every call; false dismisses the last one if it is
	 * showing, and the catch absorbs the failure when none was ever created.
	 */
	public void ShowLoadingDialog(boolean value){
	
		if(value){

			this.progressDialog = new ProgressDialog(this);
			this.progressDialog.setMessage(this.getString(R.string.loading));
			this.progressDialog.setCancelable(false);
			this.progressDialog.show();
		}else{
						
			try {
				if(progressDialog.isShowing()){
								    
					progressDialog.dismiss();
				}
				
				
			}catch(Exception e){
			}
		}
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.app = this.getApp();
	}

	public MotoGpPorraApplication getApp() {
		return (MotoGpPorraApplication) getApplication();
	}
}
