/*
 * Base class that reports results to a parent Messenger as Message objects keyed by an int code.
 */
package com.meltavo.motoporra.dao;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

public class DAO {
    public Message message;
    public Handler handler;
    public Messenger messenger;
    public Messenger parent;

    /**
     * Builds a new Message on each call. With no parent it logs and sends nothing, and any
     * exception from sending is caught and logged.
     */
    protected void sendMessageToParent (int code, Object o){
        message = new Message();
        try {
            if (this.parent!=null) {

                message.what=code;
                if (o!=null)message.obj=o;
                parent.send(message);
            }else{
                Log.e("::ERROR::DAO", "No hay messenger inicializado.");
            }
        } catch (Exception e) {
            Log.e("::ERROR::DAO", String.valueOf(e.getMessage()));
        }

    }
}
