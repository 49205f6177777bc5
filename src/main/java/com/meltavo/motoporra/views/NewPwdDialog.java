/*
 * Collects a new password twice for the account given by mail. If both entries match and are at
 * least six characters, it sends their MD5 hex hash to MotoporraDAO.update_pwd while a progress
 * dialog is shown. The reply reaches a Handler: OK stores the returned User in preferences and on
 * the SplashActivity, then starts its auto-login, while KO shows an alert. The dialog closes
 * itself after any reply.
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
import android.widget.EditText;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.activity.SplashActivity;
import com.meltavo.motoporra.dao.MotoporraDAO;
import com.meltavo.motoporra.model.User;
import com.meltavo.motoporra.utils.Constants;
import com.meltavo.motoporra.utils.Utils;

public class NewPwdDialog extends Dialog {

	private Handler handler;
	private Messenger messenger;
	private Context ctx;
	private String mail="";
	private FullScreenProgressDialog dialog;
	
	public NewPwdDialog(final Context context, String _mail) {
		super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_pwd_recovery);
        ctx = context;
        mail=_mail;
        dialog= new FullScreenProgressDialog(context);
        
        final EditText newPwd = (EditText) getWindow().findViewById(R.id.et_pwd);
        final EditText checkNewPwd = (EditText) getWindow().findViewById(R.id.et_pwd_check);
        Button bt_accept_recovery = (Button) getWindow().findViewById(R.id.bt_accept_recovery);
        bt_accept_recovery.setOnClickListener(new View.OnClickListener() {      	
			@Override
			public void onClick(View v) {
				
				// Example: "abc12" entered twice matches but has length 5, so the else branch
				// shows error_low_pwd. "abc123" and "abc124" differ, so password_not_equal is
				// shown and the length check is skipped.
				if(newPwd.getText().toString().equals(checkNewPwd.getText().toString()) && checkNewPwd.getText().toString().length() > 5 ){
					updatePwd(Utils.computeMD5Hash(newPwd.getText().toString()),mail);
				}
				else{
					if(!newPwd.getText().toString().equals(checkNewPwd.getText().toString()))
						Utils.showAlert(ctx.getResources().getString(R.string.recovery_dialog), ctx.getResources().getString(R.string.password_not_equal), ctx);
					else if(newPwd.getText().toString().length() < 6)
						Utils.showAlert(ctx.getResources().getString(R.string.recovery_dialog), ctx.getResources().getString(R.string.error_low_pwd), ctx);

				}
			}
		});
        
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}
	
	/**
	 * A new Handler and Messenger are created on every accepted click, so each request's reply
	 * goes to the handler made for it.
	 */
	private void updatePwd(String pwd,String mail){
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The progress dialog is dismissed first on every reply, including unknown what
				// values, before the result is handled.
				dialog.dismiss();
				switch (msg.what) {
					case Constants.OK:
						
						// The OK branch requires ctx to be a SplashActivity and msg.obj to be a
						// User. The user is persisted and set on the activity before doAutoLogin
						// is called.
						User usuari = (User) msg.obj;
						Constants.persistUSer(usuari);
						((SplashActivity)ctx).app.setUser(usuari);
						((SplashActivity)ctx).doAutoLogin();
						
						break;

					case Constants.KO:
						
						Utils.showAlert(ctx.getResources().getString(R.string.recovery_dialog), ctx.getResources().getString(R.string.recovery_ko), ctx);
						break;	
						
					default:
						break;
				}
				
				NewPwdDialog.this.dismiss();
			}
		};
		
		messenger = new Messenger(handler);
		MotoporraDAO.getInstance().update_pwd(messenger, ctx, mail, pwd);
		dialog.show();
	}
	
}
