/*
 * Runs one server request per intent on the IntentService worker thread. The int extra METHOD
 * picks a branch, which reads that branch's string extras and calls the matching RequestWebService
 * method. The branch then replies to the sender's Messenger through SendMessage, with a Constants
 * code and the result as obj. Some branches pick OK or KO by checking the result, while others
 * always send one fixed code, so receivers must allow for a null obj.
 */
package com.meltavo.motoporra.service;

import android.content.Intent;
import android.util.Log;

import com.meltavo.motoporra.model.CursaList;
import com.meltavo.motoporra.model.PilotResultList;
import com.meltavo.motoporra.model.PilotsList;
import com.meltavo.motoporra.model.Podi;
import com.meltavo.motoporra.model.Pronostic;
import com.meltavo.motoporra.model.PronosticList;
import com.meltavo.motoporra.model.User;
import com.meltavo.motoporra.model.UserList;
import com.meltavo.motoporra.utils.Constants;
import com.meltavo.motoporra.webservices.RequestWebService;

public class PorraLibService extends BaseService {

	/**
	 * Request codes for the METHOD extra. Each one labels one case of the switch below, so they
	 * must stay distinct compile-time constants or the switch will not compile.
	 */
	public static final int METHOD_GET_CALENDAR = 0;
	public static final int METHOD_GET_PILOTS = 1;
	public static final int METHOD_GET_GPRESULT = 2;
	public static final int METHOD_GET_MUNDIAL = 3;
	public static final int METHOD_GET_DOBET = 4;
	public static final int METHOD_GET_PORRA = 5;
	public static final int METHOD_GET_CONFIG = 6;
	public static final int METHOD_GET_PRONOSTIC = 7;
	public static final int METHOD_GET_MUNDIALPORRA = 8;
	public static final int METHOD_GET_GPPORRA = 9; 
	public static final int METHOD_GET_REGISTRY = 10; 
	public static final int METHOD_GET_LOGIN = 11;
	public static final int METHOD_GET_AUTOLOGIN = 12;
	public static final int METHOD_GET_CONSTRUCTORS = 13;
	public static final int METHOD_GET_GPPOLE = 14;
	public static final int METHOD_GET_GPPORRES = 15;
	public static final int METHOD_GET_RESULTS_PILOT = 16;
	public static final int METHOD_VALIDATE_EMAIL = 17;
	public static final int METHOD_RECOVERY_PWD = 18;
	public static final int METHOD_DO_RECOVERY = 19;
	public static final int METHOD_UPDATE_PWD = 20;
	
	
	
	/**
	 * Intent extra keys: METHOD selects the branch, and the other keys carry the string arguments
	 * that each branch reads.
	 */
	public static final String PARAM_METHOD = "METHOD";
	public static final String PARAM_CURSAID = "idcursa";
	public static final String PARAM_USERID = "userid";
	public static final String PARAM_P1 = "p1";
	public static final String PARAM_P2 = "p2";
	public static final String PARAM_P3 = "p3";

	public static final String PARAM_IDDEVICE = "iddevice";
	public static final String PARAM_EMAIL = "email";
	public static final String PARAM_NICK = "nick";
	public static final String PARAM_PWD = "pwd";
	public static final String PARAM_LOCALE = "locale";
	public static final String PARAM_IDUSER = "id";
	public static final String PARAM_REG_ID = "regid";
	public static final String PARAM_VERSION_OS = "versionOS";
	public static final String PARAM_VERSION_APP = "version";
	public static final String PARAM_CODE = "code";
	public static final String PARAM_IDPILOT = "idpilot";

	

	/**
	 * One client per service instance, reused by every intent this instance handles.
	 */
	private RequestWebService ws = new RequestWebService();

	@Override
	protected void onHandleIntent(Intent intent) {

		// Must run before any SendMessage, because it stores this intent's reply Messenger and
		// creates the Message to send.
		super.onHandleIntent(intent);

		// Declared once above the switch because all cases share its block scope. For the same
		// reason, each case gives its own locals distinct names such as idcursa, sidcursa and
		// cursaid2.
		CursaList curses;
		PilotsList pilots;

		// A missing METHOD extra yields -1, which matches no case and falls to default.
		int method = intent.getIntExtra(PARAM_METHOD, -1);

		switch (method) {

		// Sends OK with whatever getCurses returns, null included.
		case METHOD_GET_CALENDAR:
			curses = ws.getCurses();
			Log.i("**calendarservice**", "curses");
			this.SendMessage(Constants.OK, curses);
			break;

		case METHOD_GET_PILOTS:
			pilots = ws.getPilots();
			Log.i("**motoporraservice**", "pilots");
			// A null result from getPilots becomes KO, still carrying the null as obj.
			if (pilots != null) {
				this.SendMessage(Constants.OK, pilots);
			} else
				this.SendMessage(Constants.KO, pilots);
			break;

		// Example: METHOD 2 with an idcursa extra fetches that race's pilots; a result goes out as
		// PILOTS_RESULT and null goes out as KO. METHOD_GET_RESULTS_PILOT also sends
		// PILOTS_RESULT, but with a PilotResultList, so the receiver must tell the two apart by
		// the type of obj.
		case METHOD_GET_GPRESULT:
			String idcursa = intent.getStringExtra(PARAM_CURSAID);
			pilots = ws.getPilotsResult(idcursa);
			Log.i("**motoporraservice**", "pilots");
			if (pilots != null) {
				this.SendMessage(Constants.PILOTS_RESULT, pilots);
			} else
				this.SendMessage(Constants.KO, pilots);
			break;

		case METHOD_GET_MUNDIAL:
			pilots = ws.getMundial();
			Log.i("**motoporraservice**", "pilots");
			this.SendMessage(Constants.OK, pilots);
			break;

		case METHOD_GET_DOBET:
			String sidcursa = intent.getStringExtra(PARAM_CURSAID);
			String suserid = intent.getStringExtra(PARAM_USERID);
			String sp1 = intent.getStringExtra(PARAM_P1);
			String sp2 = intent.getStringExtra(PARAM_P2);
			String sp3 = intent.getStringExtra(PARAM_P3);

			Log.i("**motoporraservice**", "pilots");
			// doBet takes the user id before the race id, the reverse of the order in which the
			// extras are read. The reply carries a Boolean: true with OK and false with KO.
			if (ws.doBet(suserid, sidcursa, sp1, sp2, sp3)) {
				this.SendMessage(Constants.OK, true);
			} else
				this.SendMessage(Constants.KO, false);
			break;

		case METHOD_GET_PORRA:
			String cursaid = intent.getStringExtra(PARAM_CURSAID);
			String userid = intent.getStringExtra(PARAM_USERID);
			Pronostic p = ws.getPorra(userid, cursaid);
			Log.i("**motoporraservice**", "getporra");
			// Sends OK with the Pronostic, even when it is null.
			this.SendMessage(Constants.OK, p);
			break;

		case METHOD_GET_CONFIG:
			// The config is sent as OK without a check, so obj may be null.
			this.SendMessage(Constants.OK, ws.getConfig());
			break;

		case METHOD_GET_PRONOSTIC:
			String cursaid2= intent.getStringExtra(PARAM_CURSAID);
			String userid2 = intent.getStringExtra(PARAM_USERID);
			Podi pp = ws.getPronostic(userid2, cursaid2);
			Log.i("**motoporraservice**", "getporra");
			// A found podium goes out under PODI rather than OK, and null goes out as KO.
			if (pp != null) {
				this.SendMessage(Constants.PODI, pp);
			} else
				this.SendMessage(Constants.KO, pp);

			break;

		case METHOD_GET_MUNDIALPORRA:
			UserList ul = ws.getMundialPorra();
			Log.i("**motoporraservice**", "usersporra");
			this.SendMessage(Constants.OK, ul);
			break;

		case METHOD_GET_GPPORRA:
			String idcursa7 = intent.getStringExtra(PARAM_CURSAID);
			UserList u = ws.getGpPorra(idcursa7);
			Log.i("**motoporraservice**", "GPPorra");
			// Replies under GPPORRA whether or not the list is null.
			this.SendMessage(Constants.GPPORRA, u);
			break;
		case METHOD_GET_REGISTRY:
			String sNick = intent.getStringExtra(PARAM_NICK);
			String sEmail = intent.getStringExtra(PARAM_EMAIL);
			String siddevice = intent.getStringExtra(PARAM_IDDEVICE);
			String sPass = intent.getStringExtra(PARAM_PWD);
			String sregId = intent.getStringExtra(PARAM_REG_ID);
			String sLocale = intent.getStringExtra(PARAM_LOCALE);
			String sVersionApp = intent.getStringExtra(PARAM_VERSION_APP);
			String sVersionOs = intent.getStringExtra(PARAM_VERSION_OS);

			// The argument order differs from the order of the extras: the password comes before
			// the device id, and the OS version before the app version.
			User us = ws.getRegistry(sNick, sEmail, sPass, siddevice, sregId,
					sLocale, sVersionOs, sVersionApp);
			Log.i("**motoporraservice**", "Registry");
			// A registered User goes out as OK, and null goes out as KO with no payload.
			if (us != null) {
				this.SendMessage(Constants.OK, us);
			} else
				this.SendMessage(Constants.KO, null);
			break;
		case METHOD_GET_LOGIN:
			
			String sEmailL = intent.getStringExtra(PARAM_EMAIL);
			String siddeviceL = intent.getStringExtra(PARAM_IDDEVICE);
			String sPassL = intent.getStringExtra(PARAM_PWD);
			
			User usl = ws.getLogin(sEmailL, sPassL, siddeviceL);
			
			Log.i("**motoporraservice**", "Login");
			// Always replies OK, so the receiver must check the User for null itself.
			this.SendMessage(Constants.OK, usl);
			
			break;
		case METHOD_GET_AUTOLOGIN:
			String sEmailAL = intent.getStringExtra(PARAM_EMAIL);
			String siddeviceAL = intent.getStringExtra(PARAM_IDDEVICE);
			String sNickAL =intent.getStringExtra(PARAM_NICK);
			String sidAL = intent.getStringExtra(PARAM_IDUSER);
			String sLocaleAL = intent.getStringExtra(PARAM_LOCALE);
			String appversionAL = intent.getStringExtra(PARAM_VERSION_APP);
			String osversionAL = intent.getStringExtra(PARAM_VERSION_OS);
			
			// The user id is passed as the first argument although it is read fourth; as with
			// login, the reply is always OK.
			User uL = ws.getAutoLogin(sidAL, sEmailAL, sNickAL, siddeviceAL, sLocaleAL,appversionAL,osversionAL);
			Log.i("**motoporraservice**", "AutoLogin");
			this.SendMessage(Constants.OK, uL);
			break;
		case METHOD_GET_CONSTRUCTORS:
			PilotsList cs = ws.getClassConstructors();
			Log.i("**motoporraservice**", "equips");
			this.SendMessage(Constants.OK, cs);
			break;
		case METHOD_GET_GPPOLE:
			String sidcursa2 = intent.getStringExtra(PARAM_CURSAID);
			PilotsList polpilos = ws.getPilotsPole(sidcursa2);
			Log.i("**motoporraservice**" , "pilots");
			// Pole positions for the race go out under POLE, null included.
			this.SendMessage(Constants.POLE, polpilos);
			break;
		case METHOD_GET_GPPORRES:
			String sidcursa3 = intent.getStringExtra(PARAM_CURSAID);
			PronosticList lp = ws.getGpPronostics(sidcursa3);
			Log.i("**motoporraservice**", "GPPorra");
			// All forecasts for the race go out as OK, null included.
			this.SendMessage(Constants.OK, lp);
			break;
		case METHOD_GET_RESULTS_PILOT:
			String idPilot = intent.getStringExtra(PARAM_IDPILOT);
			PilotResultList plr = ws.getResultsPilot(idPilot);
			Log.i("**motoporraservice**", "pilots results");
			// A pilot's results go out as PILOTS_RESULT, and null goes out as KO without a
			// payload.
			if (plr != null) {
				this.SendMessage(Constants.PILOTS_RESULT, plr);
			} else
				this.SendMessage(Constants.KO, null);
			break;
		case METHOD_VALIDATE_EMAIL:
			String email= intent.getStringExtra(PARAM_EMAIL);
			String code = intent.getStringExtra(PARAM_CODE);
			String es = ws.validateEmail(email, code);
			Log.i("**motoporraservice**", "GPPorra");
			// The server's reply string is passed on as OK without inspection.
			this.SendMessage(Constants.OK, es);
			break;
		case METHOD_RECOVERY_PWD:
			String emailr= intent.getStringExtra(PARAM_EMAIL);
			String sres = ws.recoveryPwd(emailr) ;
			Log.i("**motoporraservice**","Recovery");
			// Only the exact reply "emailsent" counts as success; any other string goes back as KO
			// with that text as obj.
			if (sres.equals("emailsent"))
				 SendMessage(Constants.OK,sres);
			else
				SendMessage(Constants.KO,sres);
			break;
			
		case METHOD_DO_RECOVERY:
			String emailrr= intent.getStringExtra(PARAM_EMAIL);
			String pwdsr= intent.getStringExtra(PARAM_PWD);
			String sresre = ws.doRecovery(emailrr,pwdsr);
			Log.i("**motoporraservice**","DoREcovery");
			// Only the exact reply "newpwd" counts as success; other replies go back as KO
			// carrying their text.
			if (sresre.equals("newpwd"))
				SendMessage(Constants.OK,sresre);
			else
				SendMessage(Constants.KO,sresre);
			break;
			
		case METHOD_UPDATE_PWD:
			String email2= intent.getStringExtra(PARAM_EMAIL);
			String pwd = intent.getStringExtra(PARAM_PWD);
			User us2 = ws.update_pwd(email2,pwd);
			Log.i("**motoporraservice**","user updated");
			// The updated User goes out as OK, and null goes out as KO with no payload.
			if (us2!= null)
				SendMessage(Constants.OK,us2);
			else
				SendMessage(Constants.KO,null);
			break;
			
		default:
			// Only logs; no message is sent, so the receiver gets no reply for an unknown code.
			Log.e("::ERROR::MpService", "No suitable method");
			break;
		}

	}
}
