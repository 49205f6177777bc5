/*
 * Asks for an email and requests a password recovery mail through MotoporraDAO.recovery_pwd,
 * showing a progress dialog until a reply reaches the Handler. OK and KO each show an alert with
 * the matching message, and the dialog closes after any reply.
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
import com.meltavo.motoporra.dao.MotoporraDAO;
import com.meltavo.motoporra.utils.Constants;
import com.meltavo.motoporra.utils.Utils;

public class RecoveryDialog extends Dialog {

	private Handler handler;
	private Messenger messenger;
	private Context ctx;
	private FullScreenProgressDialog dialog;
	
	public RecoveryDialog(Context context) {
		super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_recovery);
        dialog = new FullScreenProgressDialog(context);
        ctx=context;
        
         final EditText email= (EditText) getWindow().findViewById(R.id.et_recovery);
        Button bt_recovery= (Button) getWindow().findViewById(R.id.bt_accept_recovery);
        
        bt_recovery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//enviar mail
				sendRecoveyMail(email.getText().toString());
				
			}
		});
        
        
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}
	
	/**
	 * The text is sent exactly as typed with no format check, so an empty string is sent too. A
	 * new Handler and Messenger are made for each click.
	 */
	private void sendRecoveyMail(String email){
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Dismissing the progress dialog first also cancels its 20-second timer, and this
				// dialog closes at the end whatever the what value was.
				dialog.dismiss();
				switch (msg.what) {
					case Constants.OK:
						
						Utils.showAlert(ctx.getResources().getString(R.string.recovery_dialog), ctx.getResources().getString(R.string.recovery_ok), ctx);
						break;

					case Constants.KO:
						
						Utils.showAlert(ctx.getResources().getString(R.string.recovery_dialog), ctx.getResources().getString(R.string.recovery_ko), ctx);
						break;	
						
					default:
						break;
				}
				
				RecoveryDialog.this.dismiss();
			}
		};
		
		messenger = new Messenger(handler);
		// The request is issued before the progress dialog is shown, and the reply is handled on
		// the thread that created the Handler.
		MotoporraDAO.getInstance().recovery_pwd(messenger, ctx, email);
		dialog.show();
	}
	
}
