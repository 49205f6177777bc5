/*
 * Singleton that requests one race's bet standings from PorraLibService and relays the reply to
 * the caller's Messenger. getGPPorra records the caller in parent, builds a Handler that lets
 * through only GPPORRA unchanged, and starts the service with the race id and that Handler's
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

public class ResultPorraDao extends DAO {

    private static ResultPorraDao singleton;

    private ResultPorraDao() {
    }

    public static ResultPorraDao getInstance() {
        if (singleton == null) {
            singleton = new ResultPorraDao();
        }
        return singleton;
    }

    /**
     * GPPORRA passes through unchanged. MotoporraDAO.getClassPorra also produces GPPORRA after
     * renaming OK, so a receiver handling both requests cannot tell them apart by code.
     */
    public void getGPPorra(Messenger mess, Context con, String idCursa) {
        Log.i("::DEBUG::", "MotoporraDao::getGPPorra");
        parent = mess;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == Constants.GPPORRA) {
                    sendMessageToParent(Constants.GPPORRA, msg.obj);
                }
            }

        };

        messenger = new Messenger(handler);
        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_GET_GPPORRA);
        intent.putExtra("idcursa", idCursa);
        intent.putExtra("MESSENGER_SERVICE", messenger);
        con.startService(intent);
    }
}
