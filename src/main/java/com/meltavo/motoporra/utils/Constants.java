/*
 * Holds app-wide static state and shared keys and codes: a global error code and message, the
 * current Activity and Fragment, and a reference to the application object. Cursa, user id and
 * serialization file name are read and written through that application object. setApplication
 * must run before any method that delegates to application, or those calls throw
 * NullPointerException. persistUSer mirrors the signed-in user's fields into the private
 * "settings" SharedPreferences, and getUser rebuilds them, so the profile outlives the process.
 */
package com.meltavo.motoporra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.meltavo.motoporra.MotoGpPorraApplication;
import com.meltavo.motoporra.model.User;

public class Constants {

	public static final String DEBUG_TAG = "::DEBUG::";
	public static final String ERROR_TAG = "::ERROR::";
	public static final String USER = "user";
	public static final String CURSA  ="cursaSelected";
	public static final String PILOT  ="pilotSelected";
	
	/**
	 * Result codes that the dialogs in this document compare against Message.what when a DAO reply
	 * arrives: OK leads to the success branch and KO to the failure alert.
	 */
	public static final int KO = 0;
	public static final int OK = 1;
	
	/**
	 * Shared error state that nothing here resets, so a reader sees the last value any caller
	 * stored, or 0 and null before the first set.
	 */
	private static int errorCode;
	private static String errorMessage;
	
	public static final int MUNDIAL=2;
	public static final int PILOTSLIST=3;
	public static final int PORRA=4;
	public static final int CALENDAR=5;
	public static final int PODI=6;
	public static final int GPPORRA=7;
	public static final int POLE=8;
	public static final int PRONOSTIC=9;
	public static final int GPPRONOSTICS=10;
	public static final int PILOTS=11;
	public static final int PILOTS_RESULT=12;
	public static final int BETOK=14;
	public static final int LOGINACTIVITY=15;
	
	public static final String OPEN_QUALI="obrir_quali";
	public static final String OPEN_RESULTCURSA="obrir_resultCursa";
	public static final String OPEN_PRONOSTICS="pronostics";
	
	public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String PROPERTY_APP_VERSION = "appVersion";
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String TAG_DETAIL="detail";
    public static final String TAG_CURSAID="cursaid";
    public static final String TAG_NOTIFICATIONS="notificacio";
	
    
	
	/**
	 * Set through setApplication; every delegating method below dereferences it without a null
	 * check.
	 */
	private static MotoGpPorraApplication application;
	private static Fragment fragmentActive;
	private static Activity activity;
	
	public static final String IDCURSA="cursa";


	public static int getErrorCode() {
		return errorCode;
	}


	public static void setErrorCode(int errorCode) {
		Constants.errorCode = errorCode;
	}


	public static String getErrorMessage() {
		return errorMessage;
	}


	public static void setErrorMessage(String errorMessage) {
		Constants.errorMessage = errorMessage;
	}


	public static void setApplication(MotoGpPorraApplication _application) {
		Constants.application = _application;
	}


	/**
	 * @return the application
	 */
	public static MotoGpPorraApplication getApplication() {
		return application;
	}
	
	public static Activity getActivity() {
		
		return activity;
	}
	
	public static void setActivity(Activity _activity) {
		
		Constants.activity = _activity;
	}
	
	public static String getCursaToBet(){
		return application.getCursaToBet();
	}
	
	public static void setCursaToBet(String cursaToBet){
		application.setCursaToBet(cursaToBet);
	}
	
	
	public static void setUserid (String userid) {
		
		application.setUserid(userid);
	}
	
	public static String getUserid() {
		
		return application.getUserid();
	}
	
	
	
	/**
	 * Builds a fresh User on each call, so the result is never null. Each field comes from the
	 * "settings" preferences file, and any key that was never written, or was written as null by
	 * persistUSer(null), yields a null field.
	 */
	public static User getUser() {
		
		User usuari = new User();
	    SharedPreferences sharedPreferences = application.getSharedPreferences("settings", Context.MODE_PRIVATE);
	    usuari.setId(sharedPreferences.getString("userid", null));
	    usuari.setEmail(sharedPreferences.getString("email", null));
	    usuari.setIdDevice(sharedPreferences.getString("iddevice", null));
	    usuari.setNick(sharedPreferences.getString("nick", null));
	    usuari.setLocale(sharedPreferences.getString("locale", null));
	    usuari.setversionOS(sharedPreferences.getString("versionos", null));
		
		return usuari;
	}
	
	/**
	 * Writes the user id into the application first, then the six profile fields under the same
	 * keys getUser reads. A null user stores null for every key, so a later getUser returns a User
	 * whose fields are all null.
	 */
	public static void persistUSer(User user) {
		
		application.setUserid( user == null ? null : user.getId());
		
	    SharedPreferences preferences = application.getSharedPreferences("settings", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putString("userid", user == null ? null : user.getId() );
	    editor.putString("email", user == null ? null : user.getEmail() );
	    editor.putString("iddevice", user == null ? null : user.getIdDevice() );
	    editor.putString("nick", user == null ? null : user.getNick() );
	    editor.putString("locale", user == null ? null : user.getLocale() );
	    editor.putString("versionos", user == null ? null : user.getversionOS() );
	    // commit writes synchronously and returns only after the preferences reach storage, so a
	    // call on the UI thread waits for that I/O.
	    editor.commit();
	}
	
	/**
	 * SerializationHelper.deletePersisted uses this name as the file to delete.
	 */
	public static String getSerializationName() {
		return application.getSerializationFN();
	}


	public static Fragment getFragmentActive() {
		return fragmentActive;
	}


	public static void setFragmentActive(Fragment fragmentActive) {
		Constants.fragmentActive = fragmentActive;
	}

	
	
}
