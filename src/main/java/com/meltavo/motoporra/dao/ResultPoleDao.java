/*
 * Singleton that requests a race's pole results from PorraLibService and relays the reply to the
 * caller's Messenger. getPilotsPole records the caller in parent, builds a Handler that lets
 * through only POLE unchanged, and starts the service with the race id and that Handler's
 * Messenger.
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

public class ResultPoleDao extends DAO {

    private static ResultPoleDao singleton;

    private ResultPoleDao() {
    }

    public static ResultPoleDao getInstance() {
        if (singleton == null) {
            singleton = new ResultPoleDao();
        }
        return singleton;
    }

    /**
     * Any reply other than POLE, including an error code, is dropped, so the caller gets no
     * message when the request fails.
     */
    public void getPilotsPole(Messenger mess, Context con, String idCursa) {
        Log.i("::DEBUG::", "MotoporraDao::getPole");
        parent = mess;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == Constants.POLE) {
                    sendMessageToParent(Constants.POLE, msg.obj);
                }
            }

        };

        messenger = new Messenger(handler);
        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_GET_GPPOLE);
        intent.putExtra("idcursa", idCursa);
        intent.putExtra("MESSENGER_SERVICE", messenger);
        con.startService(intent);

    }
}
