/*
 * Singleton that asks PorraLibService for one user's pronostic in one race and relays the reply to
 * the caller's Messenger. get_Pronostic stores the caller in the inherited parent field, installs
 * a Handler that passes on only PODI, and starts the service. Repeated calls overwrite that shared
 * state.
 */
package com.meltavo.motoporra.dao;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.meltavo.motoporra.service.PorraLibService;
import com.meltavo.motoporra.utils.Constants;

public class PronosticDao extends DAO {

    private static PronosticDao singleton;

    private PronosticDao() {
    }

    public static PronosticDao getInstance() {
        if (singleton == null) {
            singleton = new PronosticDao();
        }
        return singleton;
    }

    /**
     * The success code expected from the service here is PODI, not OK. Every other code, including
     * OK, is discarded, so a failure sends nothing back.
     */
    public void get_Pronostic(Messenger mess, Context con, String idcursa, String userid) {
        Log.i("::DEBUG::", "MotoporraDao::getPronostic");
        parent = mess;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == Constants.PODI) {
                    sendMessageToParent(Constants.PODI, msg.obj);
                }
            }
        };

        messenger = new Messenger(handler);

        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_GET_PRONOSTIC);
        intent.putExtra("idcursa", idcursa);
        intent.putExtra("userid", userid);
        intent.putExtra("MESSENGER_SERVICE", messenger);

        con.startService(intent);
    }

}
