/*
 * Performs one HTTP request per call and wraps the outcome in an Android Message whose what field
 * holds the status code and whose obj holds a MyResponse with the body text and response headers.
 * get is the entry point. It sends a GET when params is null, or a form-encoded POST built by
 * getQuery. A single read or connect timeout triggers exactly one retry, and any caught failure
 * yields null instead of a Message, so callers must check for null before reading the status.
 */
package com.meltavo.motoporra.webservices;

import android.os.Message;
import android.util.Log;

import com.meltavo.motoporra.response.MyResponse;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseWebService {
    
    protected Message message;
    
    /**
     * Starts with retry enabled, so at most two attempts are made when the first one times out.
     */
    protected Message get(final String surl, LinkedHashMap<String, String> params) throws IOException {
        return getUrl(surl, params,true);
    }
    
    /**
     * The success and error branches build the same Message shape and differ only in the stream
     * they read, so callers tell them apart by what alone.
     */
    private Message getUrl(String surl, LinkedHashMap<String, String> params, boolean retry) throws IOException {
        
        // Installs a new, empty CookieManager as the process-wide default on every call, so
        // cookies stored by the default handler are not kept from one request to the next.
        CookieHandler.setDefault(new CookieManager());
        
        // These two lines sit outside the try, so a MalformedURLException or an openConnection
        // failure propagates to the caller instead of being turned into null.
        URL url = new URL(surl);
        HttpURLConnection cl = (HttpURLConnection) url.openConnection();
        
        try {
            // If either limit is exceeded, a SocketTimeoutException is thrown, which leads to the
            // retry path below.
            cl.setReadTimeout(10000/* milliseconds */);
            cl.setConnectTimeout(15000 /* milliseconds */);
            
            cl.setDoInput(true);
            
            // Any non-null map switches to POST, even an empty one, which sends an empty body of
            // length 0.
            if (params!=null){
                cl.setRequestMethod("POST");
                cl.setDoOutput(true);
                cl.setRequestProperty ("Content-Type", "application/x-www-form-urlencoded");
                String body = getQuery(params);
                // The fixed length must be set before getOutputStream is called. URLEncoder output
                // is pure ASCII, so the byte count matches what PrintWriter writes in the default
                // charset.
                cl.setFixedLengthStreamingMode(body.getBytes().length);
                
                // Obtaining the output stream opens the connection, so the body is sent before the
                // connect call below, which then has nothing left to do.
                PrintWriter out = new PrintWriter(cl.getOutputStream());
                out.print(body);
                out.close();
            }
            
            cl.connect();
            // Reading the status waits for the whole request to finish; any timeout surfaces here
            // or while writing.
            int status = cl.getResponseCode();
            
            if (status == API.HTTP_OK){
                
                
                String responseReaded = "";
                BufferedInputStream bufferedInputStream = new BufferedInputStream(cl.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(bufferedInputStream,"UTF-8"));
                
                String line = "";
                // A separator is appended after every line, including the last one. On Android a
                // body of "a\r\nb" becomes "a\nb\n", so the json string always ends with a
                // separator unless it is empty.
                String newLine = System.getProperty("line.separator");
                while ((line = reader.readLine()) != null) {
                    responseReaded += line + newLine;
                    // Logs the running length after each line, not the content.
                    Log.v("DEBUG", "WS Received: " + responseReaded.length() + ".");
                }
    
    
                Message retMsg =  new Message();
                MyResponse myResponse = new MyResponse();
                // The raw HTTP status goes into what, so callers compare it with API constants
                // such as HTTP_OK.
                retMsg.what = status;
                myResponse.json =responseReaded;
                myResponse.headers=cl.getHeaderFields();
                retMsg.obj = myResponse;
                return retMsg;
            } else {
                Log.i("statuscode","*****"+String.valueOf(status)+cl.getErrorStream());
                // A status without an error body (201, 204, a redirect) is wrapped with an empty one.
                InputStream errorStream = cl.getErrorStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0]));
                BufferedReader reader = new BufferedReader(new InputStreamReader(bufferedInputStream,"UTF-8"));
                
                
                
                String responseReaded = "";
                String line = "";
                String newLine = System.getProperty("line.separator");
                
                while ((line = reader.readLine()) != null) {
                    responseReaded += line + newLine;
                    Log.v("DEBUG", "WS Received: " + responseReaded.length() + ".");
                }
                // The whole error body, possibly empty, is logged before it is returned.
                Log.e("DEBUG_ERROR_JSON",responseReaded);
    
                Message retMsg =  new Message();
                MyResponse myResponse = new MyResponse();
                retMsg.what = status;
                myResponse.json =responseReaded;
                myResponse.headers=cl.getHeaderFields();
                retMsg.obj = myResponse;
                return retMsg;
            }
            
            
        } catch (MalformedURLException e) {
            
            Log.e("BaseWebServiceerror",e.getStackTrace().toString());
            e.printStackTrace();
            return null;
            
        } catch (SocketTimeoutException e) {
            
            e.printStackTrace();
            // The first timeout calls getUrl again with retry false, so a second timeout returns
            // null. The outer finally still disconnects the first connection after the inner call
            // returns.
            if (retry){
                Log.v("::DEBUG::", "BaseWebService::SocketTimeoutException Retry ++");
                return getUrl(surl,params,false);
                
            } else {
                Log.v("::DEBUG::", "BaseWebService::SocketTimeoutException");
                return null;
            }
            
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("BaseWebServiceerror",e.getStackTrace().toString());
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception",e.getStackTrace().toString());
            return null;
        } finally {
            // Runs on every return path, including the retry, so each attempt releases its own
            // connection.
            cl.disconnect();
        }

    }
    
    /**
     * Joins the entries in insertion order as key=value pairs separated by "&". Entries with a
     * null key or value are skipped. For {"user":"a b","pwd":null,"x":"1"} it returns
     * "user=a+b&x=1", and an empty map gives "".
     */
    private String getQuery(LinkedHashMap<String, String> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;
    
        for (Map.Entry<String, String> entry : params.entrySet()){
            if (entry.getKey()!=null&&entry.getValue()!=null){
                // The flag places "&" only between emitted pairs, so skipped entries never leave a
                // stray separator.
                if (first) {
                    first = false;
                } else {
                    result.append("&");
                }

                result.append(URLEncoder.encode(entry.getKey().toString(), "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
            }
        }
    
        // Logs only the keys, including those of skipped entries, never the values.
        Log.i("params",params.keySet().toString());
        return result.toString();
    }
}
