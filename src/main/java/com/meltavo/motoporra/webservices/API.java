/*
 * Builds the full request URLs for the app's web service by joining the inherited base address
 * API_BASEURL with a script name and, for some endpoints, a query string. The status constants
 * give names to the values that BaseWebService stores in Message.what, and only HTTP_OK is
 * compared there. Each static method returns a fresh string and keeps no state. Query values are
 * appended exactly as passed, with no encoding, so the URL carries whatever characters the caller
 * supplies.
 */
package com.meltavo.motoporra.webservices;

import com.meltavo.motoporra.MotoGpPorraApplication;

public abstract class API extends MotoGpPorraApplication {
    
    /**
     * BaseWebService treats this status as success and every other code as an error body.
     */
    public static final int HTTP_OK           = 200;
    public static final int HTTP_ERROR_BAD_REQUEST  = 400;
    public static final int HTTP_ERROR_FORBIDDEN    = 403;
    public static final int HTTP_ERROR_NOT_FOUND    = 404;
    public static final int HTTP_ERROR_CONFLICT     = 409;
    public static final int HTTP_ERROR_INTERNAL     = 500;
    
    /**
     * These recovery codes are not standard HTTP meanings; they are plain numbers that callers can
     * match against Message.what.
     */
    public final static int HTTP_ERROR_EMAIL_RECOVERY = 406;
    
    public final static int HTTP_ERROR_RECOVERY = 407;
    public final static int HTTP_ERROR_USER_RECOVERY = 508;
    
    /**
     * Script names are resolved relative to API_BASEURL, so the base must end where a file name
     * can follow directly.
     */
    private static final String METHOD_GET_CALENDAR        = "get_calendar.php";
    private static final String METHOD_GET_PILOTS = "get_pilots.php";
    private static final String METHOD_GET_PORRA = "get_porra.php";
    private static final String METHOD_GET_DOBET = "do_bet.php";
    private static final String METHOD_GET_RESULTS_PILOTS = "get_results_pilot.php";
    private static final String METHOD_GET_CONFIG = "get_config.php";
    private static final String METHOD_GET_PRONOSTIC = "get_pronostic.php";
    private static final String METHOD_GET_MUNDIAL = "get_classificacio.php";
    private static final String METHOD_GET_MUNDIALPORRA = "get_classificacioporra.php";
    private static final String METHOD_GET_GPPORRA = "get_gpporra.php";
    private static final String METHOD_GET_GPRESULT = "get_gpresult.php";
    private static final String METHOD_DO_REGISTRY = "do_registry.php";
    private static final String METHOD_DO_LOGIN = "do_login.php";
    private static final String METHOD_DO_AUTOLOGIN = "do_autologin.php";
    private static final String METHOD_VALIDATE_EMAIL = "validateemail.php";
    private static final String METHOD_RECOVERY_PWD ="recovery.php";
    private static final String METHOD_DO_RECOVERY ="do_recovery.php";
    private static final String METHOD_UPDATE_PWD ="update.php";
    private static final String METHOD_GET_CLASS_CONSTRUCTORS = "get_class_constructors.php";
    private static final String METHOD_GET_GPPOLE = "get_gppole.php";
    private static final String METHOD_GET_GPPRONOSTICS = "get_gppronostics.php";
    
    /**
     * Reads the constant inherited from MotoGpPorraApplication, so every URL here shares that one
     * base.
     */
    public static String getURL() {
        return API_BASEURL;
    }
    
    
    public static String getCalendar() {
        return getURL()+ METHOD_GET_CALENDAR;
    }
    
    public static String getPilots() {
        return getURL()+ METHOD_GET_PILOTS;
    }
    
    /**
     * Uses the GP result script, not METHOD_GET_RESULTS_PILOTS, which only getResultsPilot uses;
     * for idcursa "12" the result is base + "get_gpresult.php?idcursa=12".
     */
    public static String getPilotsResult(String idcursa) {
        return getURL()+ METHOD_GET_GPRESULT + "?idcursa=" + idcursa;
    }
    
    public static String getMundial() {
        return getURL()+ METHOD_GET_MUNDIAL;
    }
    
    
    /**
     * The parameter order in the URL is the reverse of the argument order: getPorra("7","12")
     * gives base + "get_porra.php?idcursa=12&iduser=7".
     */
    public static String getPorra(String iduser, String idcursa) {
        return getURL()+ METHOD_GET_PORRA+"?idcursa="+idcursa+"&iduser="+iduser;
    }
    
    /**
     * Sends the three picks as p1, p2 and p3 in argument order after idcursa and iduser, all in
     * the query string.
     */
    public static String dobet(String iduser, String idcursa, String bet1, String bet2, String bet3) {
        return getURL()+ METHOD_GET_DOBET+"?idcursa="+idcursa+"&iduser="+iduser+"&p1="+bet1+"&p2="+bet2+"&p3="+bet3;
    }
    
    public static String getConfig (){
        return getURL()+ METHOD_GET_CONFIG;
    }
    
    public static String getPronostic(String iduser, String idcursa) {
        return getURL()+ METHOD_GET_PRONOSTIC+"?idcursa="+idcursa+"&iduser="+iduser;
    }
    
    public static String getMundialPorra() {
        return getURL()+ METHOD_GET_MUNDIALPORRA;
    }
    
    public static String getGpPorra(String idcursa) {
        return getURL()+ METHOD_GET_GPPORRA+"?idcursa="+idcursa;
    }
    
    /**
     * Has no query string; any data for this endpoint must go through the params map of
     * BaseWebService.get, which sends it as a form-encoded POST body.
     */
    public static String getRegistry (){
        return getURL()+ METHOD_DO_REGISTRY;
    }
    
    public static String getLogin (){
        return getURL()+ METHOD_DO_LOGIN;
    }
    
    public static String getAutoLogin(){
        return getURL()+ METHOD_DO_AUTOLOGIN;
    }
    
    public static String getConstructors(){
        return getURL()+ METHOD_GET_CLASS_CONSTRUCTORS;
    }
    
    public static String getGPPole(String idcursa){
        return getURL()+ METHOD_GET_GPPOLE+"?idcursa="+idcursa;
    }
    
    public static String getGpPronostics(String idcursa){
        return getURL()+ METHOD_GET_GPPRONOSTICS+"?idcursa="+idcursa;
    }
    
    public static String getResultsPilot(){
        return getURL()+METHOD_GET_RESULTS_PILOTS;
    }
    
    public static String validateEmail(String email, String value){
        return getURL() + METHOD_VALIDATE_EMAIL+"?value="+value+"&email="+email;
    }
    
    public static String recoveryPwd(){
        return getURL() + METHOD_RECOVERY_PWD;
    }
    
    public static String doRecovery(){
        return getURL() + METHOD_DO_RECOVERY;
    }
    
    public static String updatePwd(){
        return getURL() + METHOD_UPDATE_PWD;
    }
   
}
