/*
 * Singleton that requests a race's pilot results from PorraLibService and relays the reply to the
 * caller's Messenger. getPilotsResult records the caller in parent, builds a Handler on the
 * current thread's Looper that lets through only PILOTS_RESULT, and starts the service.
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

public class ResultCursaDao extends DAO {

    private static ResultCursaDao singleton;

    private ResultCursaDao() {
    }

    public static ResultCursaDao getInstance() {
        if (singleton == null) {
            singleton = new ResultCursaDao();
        }
        return singleton;
    }

    /**
     * The idCursa parameter is sent under the lowercase key "idcursa", the key the other DAOs also
     * use. A reply with any code other than PILOTS_RESULT produces no message.
     */
    public void getPilotsResult(Messenger mess, Context con, String idCursa) {
        Log.i("::DEBUG::", "MotoporraDao::getPilots");
        parent = mess;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == Constants.PILOTS_RESULT) {
                    sendMessageToParent(Constants.PILOTS_RESULT, msg.obj);
                }
            }

        };

        messenger = new Messenger(handler);
        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_GET_GPRESULT);
        intent.putExtra("idcursa", idCursa);
        intent.putExtra("MESSENGER_SERVICE", messenger);
        con.startService(intent);
    }

}
