/*
 * Receives each new messaging registration token and only logs it; nothing here stores or forwards
 * the token.
 */
package com.meltavo.motoporra.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseService extends FirebaseMessagingService {


    String TAG = FirebaseService.class.getName();

    @Override
    public void onNewToken (String token){
        Log.d(TAG, "Refreshed token: " + token);
    }

}
