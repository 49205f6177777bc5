/*
 * Static helpers used across the app: toasts and alert dialogs, a connectivity check that also
 * warns the user, Java serialization to and from byte arrays, an email pattern check, keyboard
 * hiding, an MD5 hex digest and the OS version string. Failures in serialization and hashing are
 * logged and returned as null or an empty string instead of being thrown.
 */
package com.meltavo.motoporra.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.meltavo.motoporra.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
		
	public static void showMessage(Context context,String str) {
		
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }
	
	/**
	 * Returns true if at least one network reports CONNECTED. Whenever the result is false the
	 * user also sees the error_connection toast. When the ConnectivityManager is null, that toast
	 * is shown in the else branch and again at the final check.
	 */
	public static boolean isNetworkAvailable(Context context) {
		
		boolean connected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (connectivityManager != null)
		{
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();

			if (info != null) 
			{
				for (int i = 0; i < info.length; i++) 
				{
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						connected = true;
					}
				}
			}
			
			
		}
		else 
		{
			showMessage(context, context.getString(R.string.error_connection));
		}
		
		if(!connected){
			showMessage(context, context.getString(R.string.error_connection));
		}
		
		return connected;
	}
	
	/**
	 * Returns null when writing fails, for example when o, or an object it references, is not
	 * Serializable, since NotSerializableException is an IOException.
	 */
	public static byte[] serializeObject(Object o) {
		  ByteArrayOutputStream bos = new ByteArrayOutputStream();
		  try {
		    ObjectOutput out = new ObjectOutputStream(bos);
		    out.writeObject(o);
		    out.close();

		    // Get the bytes of the serialized object
		    byte[] buf = bos.toByteArray();

		    return buf;
		  } catch(IOException ioe) {
		    Log.e("serializeObject", "error", ioe);

		    return null;
		  }
		}

	/**
	 * Returns null if the bytes are corrupt or name a class this app does not have.
	 */
	public static Object deserializeObject(byte[] b) {
	    
		try {
	        
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
	        Object object = in.readObject(); 
	        in.close();
	        
	        return object;
	    } catch(ClassNotFoundException cnfe) {
	        Log.e("deserializeObject", "class not found error", cnfe);

	        return null;
	    } catch(IOException ioe) {
	        Log.e("deserializeObject", "io error", ioe);

	        return null;
	    }
	    
	}
	
	public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
	
	public static void hideKeyboard(View view) {
	    InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
    public static String computeMD5Hash(String password) {
    	
    	try {

            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            digest.update(password.getBytes());

            byte messageDigest[] = digest.digest();
            StringBuffer MD5Hash = new StringBuffer();
  
            // Each digest byte is masked to 0..255 and written as two hex digits: 0x0A becomes
            // "a", then is padded to "0a". The 16 bytes give a 32-character lowercase string.
            for (int i = 0; i < messageDigest.length; i++) 
            {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                
                MD5Hash.append(h);
            }
            
            return MD5Hash.toString();

        } 
        catch (NoSuchAlgorithmException e) 
        {
            e.printStackTrace();
        }
        
        return "";
    }
    
    /**
     * The OK button has no listener, so it and the back key only close the alert.
     */
    public static void showAlert(String title, String message, Context ctx) {
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        alert.setTitle(title);
        alert.setIcon(R.drawable.ic_launcher);
        alert
            .setMessage(
                        message)
            .setCancelable(true).setPositiveButton("OK", null);
        alert.create().show();
    }

    /**
     * ctx is not used; the value comes from the build constants.
     */
    public static String getOsVersion(Context ctx) {
        return Build.VERSION.RELEASE;
    }
}
