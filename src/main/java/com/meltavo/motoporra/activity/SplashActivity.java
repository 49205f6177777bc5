/*
 * Launch screen that logs a start event to analytics, fetches the Firebase instance token into the
 * persisted user, starts the ads SDK and then sends the user on to MainActivity. A deep link picks
 * one of three paths: email validation, password recovery, or auto-login. Auto-login loads the
 * stored user through Constants, calls MotoporraDAO with a Messenger that wraps a Handler, and the
 * handler opens MainActivity once the reply arrives. The cursa and notification fields are set in
 * onCreate before doAutoLogin reads them, and the handler field is replaced by whichever path
 * runs.
 */
package com.meltavo.motoporra.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.util.Log;
import android.view.Menu;
import android.view.WindowManager;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.dao.MotoporraDAO;
import com.meltavo.motoporra.model.Cursa;
import com.meltavo.motoporra.model.User;
import com.meltavo.motoporra.utils.Constants;
import com.meltavo.motoporra.utils.Utils;
import com.meltavo.motoporra.views.NewPwdDialog;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashActivity extends BaseActivity {

    AtomicInteger msgId = new AtomicInteger();

    private Messenger messenger;
    private FirebaseAnalytics mFirebaseAnalytics;
    String regid;

    /**
     * Reassigned by the recovery path and by doAutoLogin; messenger always wraps the handler
     * created last, so server replies reach that path's handler.
     */
    private Handler handler;
    private Cursa cursa;
    /**
     * Starts empty so that when the launch intent has no extras, the forwarding check in
     * doAutoLogin fails and MainActivity starts without race extras.
     */
    private String notification="";

    /**
     * Android lifecycle
     *
     * *******/

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView so the splash layout is drawn full screen
        // from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        Constants.setActivity(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("action", "startApplication");
        params.putString("label", "SplashActivity");
        mFirebaseAnalytics.logEvent("Activity", params);

        // Fetch the Firebase instance token and keep it in the persisted user
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String mToken = instanceIdResult.getToken();
                        Log.i("", "Instance id token received");
                        storeRegistrationId(mToken);
                    }


                });

        // Initializes the mobile ads SDK with the value from getApp().getInterstitialad() before
        // any screen that shows ads is opened.
        MobileAds.initialize(this, getApp().getInterstitialad());

        // If extras are present but a key is missing, getSerializableExtra and getStringExtra
        // return null; doAutoLogin checks notification for null as well as for empty.
        if (this.getIntent().getExtras() != null) {
            cursa = (Cursa)this.getIntent().getSerializableExtra("cursaSelected");
            notification = this.getIntent().getStringExtra("notificacio");
        }

        /**getdata of deeplink*/
        Uri data = this.getIntent().getData();
        // Link query parameters "email" plus "value" mean email validation. "email" plus "pwd"
        // mean password recovery. Any other link starts as the launcher does.
        if (data != null) {
            final String scheme = data.getScheme();
            final String host = data.getHost();
            final String code = data.getQueryParameter("value");
            final String email = data.getQueryParameter("email");
            final String pwd = data.getQueryParameter("pwd");

            if(email!=null && code!=null){
                //call validateEmail server
                MotoporraDAO.getInstance().validateEmail(null, this, email, code);
                doAutoLogin();
            }else if(email!=null && pwd!=null){
                // On KO the recovery handler shows an alert, opens MainActivity and closes the
                // splash. On OK it opens NewPwdDialog for the linked email and stays on this
                // screen. Other codes are ignored.
                handler = new Handler() {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case Constants.KO:
                                String title = getResources().getString(R.string.recovery_dialog);
                                String message = getResources().getString(R.string.recovery_ko);
                                Utils.showAlert(title, message, SplashActivity.this);
                                Intent intent2 = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(intent2);
                                finish();
                                break;
                            case Constants.OK:
                                new NewPwdDialog(SplashActivity.this, email).show();
                                break;
                        }
                    }
                };
                messenger = new Messenger(handler);
                MotoporraDAO.getInstance().doRecovery(SplashActivity.this, messenger, email, pwd);
            } else {
                doAutoLogin();
            }
        } else {
            doAutoLogin();
        }
    }


    /**
     * Builds the reply handler, looks up a stored registration id, and then either sends the
     * auto-login request or goes straight to MainActivity when no usable stored user exists.
     */
    public void doAutoLogin(){
        // Whatever code arrives, the handler opens MainActivity and finishes. Only OK persists the
        // current user again. The race and notification are forwarded only when notification is
        // non-empty.
        handler = new Handler() {

                   @Override
                    public void handleMessage(android.os.Message msg) {
                       super.handleMessage(msg);
                       switch (msg.what) {
                            case Constants.KO:
                                break;
                            case Constants.OK:
                                Constants.persistUSer(app.getCurrentUser());
                                break;
                       }

                       Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                       if (notification != null && !notification.equals("")) {
                           intent.putExtra("cursaSelected", cursa);
                           intent.putExtra("notificacio", notification);
                       }
                       startActivity(intent);
                       finish();

                    }

                };
        messenger = new Messenger(handler);

        // Check device for Play Services APK. If check succeeds, proceed with
        //  GCM registration.
        if (checkPlayServices()) {
            // getRegistrationId returns "" when nothing is stored or when the stored app version
            // differs, so an empty regid triggers registerInBackground.
            regid = getRegistrationId(this);
            if (regid.length() == 0) {
                registerInBackground();
            }
        } else {
            Log.i("TAG", "No valid Google Play Services APK found.");
        }

        // canAutologin also loads the stored user into app, so the app.getCurrentUser() calls below rely
        // on it returning true first.
        if (canAutologin()) {
            // Only the language part of the locale is kept, for example "en" rather than the full
            // language and region.
            Locale current = getResources().getConfiguration().locale;
            app.getCurrentUser().setLocale(current.getLanguage());
            app.getCurrentUser().setversionOS(Utils.getOsVersion(this));
            PackageInfo pInfo = null;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String version = pInfo.versionName;
            // A non-empty stored registration id is sent as the device id. Otherwise the request
            // uses the idDevice that storeRegistrationId saved. That value may still be missing,
            // because the token fetch in onCreate finishes asynchronously.
            if (!regid.equals("")) {

                MotoporraDAO.getInstance().doAutoLogin(messenger, this, app.getCurrentUser().getId(), app.getCurrentUser().getEmail(), app.getCurrentUser().getNick(), regid, app.getCurrentUser().getLocale(), version, app.getCurrentUser().getversionOS());
            } else {
                MotoporraDAO.getInstance().doAutoLogin(messenger, this, app.getCurrentUser().getId(), app.getCurrentUser().getEmail(), app.getCurrentUser().getNick(), app.getCurrentUser().getIdDevice(), app.getCurrentUser().getLocale(), version, app.getCurrentUser().getversionOS());
            }
            // The user with the new locale and OS version is persisted right away, before the
            // server replies; on OK the handler persists it a second time.
            Constants.persistUSer(app.getCurrentUser());
        } else {
            // No stored user with a nick, so no request is sent and the handler never runs;
            // MainActivity opens directly.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    // Stores the device token in the persisted user
    private void storeRegistrationId(String idDevice) {
        // When nothing is stored, a fresh User carries only the device id. canAutologin then
        // depends on that User's nick, which is not set here.
        User user = Constants.getUser();
        if (user == null) {
            user = new User();
        }
        user.setIdDevice(idDevice);
        Constants.persistUSer(user);

    }

    /**
     * Gets the stored registration id, if there is one.
     *
     * @return registration id, or empty string if none is stored or the
     * app version changed.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString("registration_id", "");
        if (registrationId.length() == 0) {
            Log.i("tag", "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, its stored ID is invalid
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i("Tag", "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            // versionCode is the integer build number that is compared with the saved "appVersion"
            // value.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGcmPreferences(Context context) {
        // Registration data shares the private preferences file named by
        // Constants.getSerializationName().
        return getSharedPreferences(Constants.getSerializationName(), Context.MODE_PRIVATE);
    }

    /**
     * Background registration task; it currently does nothing.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String msg = "";

                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {

            }
        }.execute(null, null, null);
    }

    /***
     * Logic
     *
     ******/

    protected boolean canAutologin() {

        // For a user with a null or "" nick this returns false and leaves app's user unchanged.
        // Otherwise the stored user becomes the app's current user.
        User user = Constants.getUser();
        if (user != null && user.getNick() != null && !user.getNick().equals("")) {
            app.setUser(user);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu is empty.
        return true;
    }

    /**
     * Always reports Google Play Services as available.
     */
    private boolean checkPlayServices() {
        return true;
    }

}
