/*
 * RegistryActivity checks nick, email and password on the device and sends a registration only
 * when all pass. The reply comes back through a Messenger that wraps a main-thread Handler, and it
 * reaches setUserAndContinue. On success the returned id, email and nick go into the app's current
 * user with this screen's push token. That user is persisted, then MainActivity opens and this
 * activity finishes.
 */
package com.meltavo.motoporra.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.dao.MotoporraDAO;
import com.meltavo.motoporra.model.User;
import com.meltavo.motoporra.utils.Constants;
import com.meltavo.motoporra.utils.Utils;
import com.meltavo.motoporra.views.FullScreenProgressDialog;

import java.util.Locale;

public class RegistryActivity extends BaseActivity {

	private EditText et_nick, et_email, et_pwd;
	private Button bt_accept;
	private Messenger messenger;
	private Handler handler;
	private FullScreenProgressDialog dialog;

	private String idDevice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView, so the screen is laid out full screen from the start.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The push token that SplashActivity keeps in the persisted user, unless LoginActivity
		// hands one on.
		idDevice = getIntent().getStringExtra("idDevice");
		if (idDevice == null) {
			idDevice = Constants.getUser().getIdDevice();
		}

		dialog = new FullScreenProgressDialog(RegistryActivity.this);

		setContentView(R.layout.registry_activity);
		setTitle(getResources().getString(R.string.app_name));

		et_nick = (EditText) this.findViewById(R.id.et_nick);
		et_email = (EditText) this.findViewById(R.id.et_email);
		et_pwd = (EditText) this.findViewById(R.id.et_pwd);
		bt_accept = (Button) this.findViewById(R.id.aceptar);

		bt_accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String nick = et_nick.getText().toString();
				String email = et_email.getText().toString();
				String pwd = et_pwd.getText().toString();

				// The checks run in order and only the first failure is shown.
				if (nick.equals("") || email.equals("") || pwd.equals("")) {
					Utils.showAlert(getString(R.string.attention),
							getString(R.string.error_no_registry_data), RegistryActivity.this);
				} else if (!Utils.isEmailValid(email)) {
					Utils.showAlert(getString(R.string.attention),
							getString(R.string.error_email), RegistryActivity.this);
				} else if (pwd.length() < 4) {
					Utils.showAlert(getString(R.string.attention),
							getString(R.string.error_low_pwd), RegistryActivity.this);
				} else {
					// A new Handler per accepted tap, bound to the main looper, so the reply is
					// handled on the UI thread.
					handler = new Handler() {

						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							setUserAndContinue(msg);
						}
					};
					messenger = new Messenger(handler);

					// If the package lookup fails, the version is sent as an empty string.
					String version = "";
					try {
						version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					// Only the MD5 hash of the password is sent.
					MotoporraDAO.getInstance().doRegistry(messenger, RegistryActivity.this, nick, email,
							Utils.computeMD5Hash(pwd), idDevice, Locale.getDefault().getLanguage(),
							Utils.getOsVersion(RegistryActivity.this), version);

					// Shown after the request is sent; setUserAndContinue hides it on any reply.
					dialog.show();
				}
			}
		});
	}

	private void setUserAndContinue(Message msg) {

		dialog.hide();
		// A non-OK code or an empty reply shows Constants.getErrorMessage() and keeps the form
		// open for another try.
		if (msg.what != Constants.OK || msg.obj == null) {
			Utils.showAlert(getString(R.string.attention),
					Constants.getErrorMessage(), RegistryActivity.this);
		} else {
			// A new User is made when none exists yet, so the setters below always have a target.
			if (app.getCurrentUser() == null)
				app.setUser(new User());

			app.getCurrentUser().setId(((User) msg.obj).getId());
			app.getCurrentUser().setEmail(((User) msg.obj).getEmail());
			app.getCurrentUser().setNick(((User) msg.obj).getNick());
			// The token comes from this screen, not from the server's reply.
			app.getCurrentUser().setIdDevice(idDevice);
			Constants.persistUSer(app.getCurrentUser());

			Intent intent = new Intent(RegistryActivity.this, MainActivity.class);
			startActivity(intent);
			// Finishing keeps back from returning to the form once registered.
			finish();
		}
	}
}
