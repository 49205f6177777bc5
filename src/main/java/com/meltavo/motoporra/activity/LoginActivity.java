/*
 * Login screen. It validates the email and password locally, then asks MotoporraDAO to log in with
 * the password's MD5 hash and a device id, and gets the reply through a Messenger wrapping a
 * Handler created on the UI thread. On success it copies id, email and nick into the application's
 * current user, persists that user through Constants and opens MainActivity; otherwise it shows
 * the error message from Constants. The device id comes from the launching intent or, failing
 * that, from the user in the serialization file, and is passed on to registration.
 */
package com.meltavo.motoporra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.dao.MotoporraDAO;
import com.meltavo.motoporra.model.User;
import com.meltavo.motoporra.utils.Constants;
import com.meltavo.motoporra.utils.SerializationHelper;
import com.meltavo.motoporra.utils.Utils;
import com.meltavo.motoporra.views.FullScreenProgressDialog;
import com.meltavo.motoporra.views.RecoveryDialog;

public class LoginActivity extends BaseActivity {

	private EditText et_email, et_pwd;
	private Button bt_accept;
	private TextView tv_registry, tv_recovery;
	private Messenger messenger;
	private Handler handler;
	private FullScreenProgressDialog dialog;
	
	
	/**
	 * Empty means no device id is known yet; it is filled from the intent extra or, at login, from
	 * the persisted user.
	 */
	private String idDevice = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		          WindowManager.LayoutParams.FLAG_FULLSCREEN);

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			idDevice = extras.getString("idDevice");
		}
		
		dialog = new FullScreenProgressDialog(LoginActivity.this);
		  
		setContentView(R.layout.login_activity); 
		setTitle(getResources().getString(R.string.app_name));

		asociateControls();

		initControls();
	}

	private void asociateControls() {

		et_email = (EditText) this.findViewById(R.id.et_email);
		et_pwd = (EditText) this.findViewById(R.id.et_pwd);

		bt_accept = (Button) this.findViewById(R.id.aceptar);

		tv_registry = (TextView) findViewById(R.id.tv_nouser);
		tv_recovery = (TextView) findViewById(R.id.tv_recovery);
	}

	private void initControls() {

		bt_accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final String email = et_email.getText().toString();
				String pwd = et_pwd.getText().toString();

				// Checks run in order: both fields filled, then email format, then a password of
				// at least 4 characters, so "abc" gets error_low_pwd; only after all three does
				// the network call start.
				if (email.equals("") || pwd.equals("")) {

					Utils.showAlert(getString(R.string.attention),
							getString(R.string.error_no_registry_data),
							LoginActivity.this);
				} else if (!Utils.isEmailValid(email)) {

					Utils.showAlert(getString(R.string.attention),
							getString(R.string.error_email), LoginActivity.this);
				} else {
					if (pwd.length() < 4) {
						Utils.showAlert(getString(R.string.attention),
								getString(R.string.error_low_pwd), LoginActivity.this);
					} else {

						// The file is read only when no id came with the intent, and the persisted
						// user may still carry none.
						if(idDevice.equals("")){
							SerializationHelper helper;
							helper = new SerializationHelper(app.getApplicationContext().getFilesDir(),Constants.getSerializationName());	
							User user = (User) helper.recoverPersisted();
							if(user!=null)
								idDevice = user.getIdDevice();
						}
						
						// A new Handler and Messenger are built on each click; only Constants.OK
						// replies reach setUserAndContinue, and any other value of what is ignored
						// here.
						handler = new Handler() {

							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);

								if (msg.what == Constants.OK) {
																			
									setUserAndContinue(msg);
								}
							}
						};
						
						messenger = new Messenger(handler);	
						
						
						// The raw password is not passed on; the DAO receives its MD5 hash.
						MotoporraDAO.getInstance().doLogin(messenger,
								LoginActivity.this, email, Utils.computeMD5Hash(pwd), idDevice);
						
						// Shown after the request starts; setUserAndContinue hides it when the OK
						// reply arrives.
						dialog.show();
					}
				}

			}
		});

		tv_registry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(LoginActivity.this,
						RegistryActivity.class);
				// The device id goes to registration only when known, and finish() takes the login
				// screen off the back stack.
				if(!idDevice.equals(""))
					i.putExtra("idDevice", idDevice);
				startActivity(i);
				finish();
			}
		});

		tv_recovery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new RecoveryDialog(LoginActivity.this).show();
			}
		});

	}

	private void setUserAndContinue(Message msg) {

        dialog.hide();
		// A missing object or an id whose value is 0 or less counts as failure; "15" passes and
		// "0" fails.
		if (msg.obj== null || Integer.valueOf(((User)msg.obj).getId())<=0){	
			Utils.showAlert(getString(R.string.attention),
					Constants.getErrorMessage(), LoginActivity.this);
		}else{
			SerializationHelper helper = new SerializationHelper(app.getApplicationContext().getFilesDir(),Constants.getSerializationName());

			// Guarantees there is a user to copy into before the fields are set.
			if(app.getCurrentUser() == null)
				app.setUser(new User());
			
			
			// Only id, email and nick are copied from the reply; the user's other fields stay as
			// they were.
			app.getCurrentUser().setId(((User)msg.obj).getId());
			app.getCurrentUser().setEmail(((User)msg.obj).getEmail());
			app.getCurrentUser().setNick(((User)msg.obj).getNick());
			// The user is persisted before MainActivity starts, and finish() keeps the login
			// screen from being returned to.
			Constants.persistUSer(app.getCurrentUser());				

			//Continuar a la tabs
			Intent intent = new Intent(LoginActivity.this,MainActivity.class);
			startActivity(intent);
			finish();
		}

	}
}
