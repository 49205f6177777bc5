/*
 * Holds the app-wide state. On start it registers itself with Constants and sets the analytics,
 * API, ad and app identifiers, then restores the current user. The user comes from Constants if
 * its nick is non-empty; otherwise it is read from the autologin file through SerializationHelper,
 * and an empty User is used if that yields nothing. BaseActivity reaches this object through
 * getApplication() and reads or replaces the user, the race to bet on and the stored user id.
 */
package com.meltavo.motoporra;

import android.app.Application;
import android.content.SharedPreferences;

import com.meltavo.motoporra.model.User;
import com.meltavo.motoporra.utils.Constants;
import com.meltavo.motoporra.utils.SerializationHelper;

public class MotoGpPorraApplication extends Application {

	public static int GENERAL_TRACKER=0;
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
		}

	protected int appId;
	protected User user;
	protected String iduser;
	protected String cursaToBet;	
	protected String interstitial_ad;
	protected String PROPERTY_ID; //ID de Google Analytics
	protected String AUTOLOGIN_SERIALIZATION_FILE_NAME; // Nombre del archivo generado por el motor autologin.
	/**
	 * Static, so the value assigned in onCreate is shared by every instance rather than held per
	 * object.
	 */
	protected static String API_BASEURL;  // URL API REST
	
	@Override
	public void onCreate() {
		super.onCreate();
	
		Constants.setApplication(this);
	
		//Google Analytics
		this.PROPERTY_ID                           = "UA-00000000-0";		
		
		//APIREST: the system property api.baseurl points the app at another server
		this.API_BASEURL                           = System.getProperty("api.baseurl", "http://api.motoapp.example/");
		
		//Pubs
		this.interstitial_ad                       = "ca-app-pub-0000000000000000/0000000000"; 
		
		//App ID
		this.appId 								   = 2;

		//Autologin			
		this.AUTOLOGIN_SERIALIZATION_FILE_NAME = "MeltaVoFoneToken";
		
		SerializationHelper helper;
		User user = Constants.getUser();
		// A user from Constants only counts when its nick is set; a null user, a null nick and an
		// empty nick all fall through to the autologin file.
		if (user==null || user.getNick()==null || user.getNick().equals("")){
			
			helper = new SerializationHelper(getApplicationContext().getFilesDir(),AUTOLOGIN_SERIALIZATION_FILE_NAME);
			user = (User) helper.recoverPersisted();
			// When recoverPersisted returns null, a blank User is used so that getCurrentUser is
			// not null after startup.
			if(user==null) user = new User();		
		}
		
		// The local user shadows the field, so the result is only published here.
		this.user = user;
	
	}

	public User getCurrentUser() {
		return user;
	}
	
	public void setUser(User user){
		this.user = user;
	}
	
	/**
	 * Keeps the id in memory and in the "settings" preferences; commit() writes synchronously, so
	 * the id is kept across restarts.
	 */
	public  void setUserid(String userid) {
		iduser = userid;
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString("userid", userid);
	    editor.commit();
	}
	
	
	/**
	 * Always reloads from preferences and overwrites the field, returning null until setUserid has
	 * stored a value.
	 */
	public String getUserid() {			
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		this.iduser =settings.getString("userid", null);		
		return iduser;
	}

	public String getCursaToBet() {
		return cursaToBet;
	}

	public void setCursaToBet(String cursaToBet) {
		this.cursaToBet = cursaToBet;
	}
	
	public String getInterstitialad() {
		return this.interstitial_ad;
	}
	
	public int getAppID() {
		return this.appId;
	}
	
	public String getSerializationFN() {
		return AUTOLOGIN_SERIALIZATION_FILE_NAME;
	}
	
	/**
	 * Only changes what getSerializationFN returns; onCreate has already read the autologin file
	 * under the name it set.
	 */
	public void setSerializationFN(String fn) {
		AUTOLOGIN_SERIALIZATION_FILE_NAME = fn;
	}
	


}
