/*
 * An IntentService base class that takes a Messenger from the extras of each handled intent.
 * SendMessage replies through that Messenger with a code and an optional payload. Subclasses must
 * call super.onHandleIntent first, because that call sets the messenger and the fresh message that
 * SendMessage fills in. A missing messenger or a failed send is only logged.
 */
package com.meltavo.motoporra.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

public class BaseService extends IntentService {

	private static final String SERVICE_NAME = "BaseService";
	public static final String PARAM_MESSENGER_SERVICE = "MESSENGER_SERVICE";

	protected Messenger messenger = null;
	protected Message message = null;

	public BaseService() {
		super(SERVICE_NAME);

	}

	@Override
	protected void onHandleIntent(Intent intent) {

		message = new Message();
		messenger = intent.getParcelableExtra(PARAM_MESSENGER_SERVICE);
	}

	protected void SendMessage(int what, Object obj) {

		try {
			if (messenger != null) {
				message.what = what;
				if (obj != null) {
					message.obj = obj;
				}
				messenger.send(message);
			} else {
				Log.e("::ERROR::BaseService", "No hay messenger inicializado.");
			}
		} catch (Exception ex) {
			Log.e("::ERROR::BaseService", String.valueOf(ex.getMessage()));
		}
	}

}
