/*
 * Wraps each server endpoint in a blocking call that returns typed model objects decoded from
 * JSON. Each method asks API for the endpoint string, passes it with an optional parameter map to
 * the inherited get, then reads the returned Message: what holds the status code and obj holds a
 * MyResponse whose json field is the body. Only the status equal to API.HTTP_OK is decoded into
 * the expected wrapper, and the payload is unwrapped from it. Every exception is caught and
 * logged, so callers get null or false for both non-OK replies and failures. Registration, login
 * and configuration also write results into static Constants fields as side effects.
 */
package com.meltavo.motoporra.webservices;

import android.os.Message;
import android.util.Log;

import com.meltavo.motoporra.model.CursaList;
import com.meltavo.motoporra.model.PilotResultList;
import com.meltavo.motoporra.model.PilotsList;
import com.meltavo.motoporra.model.Podi;
import com.meltavo.motoporra.model.Pronostic;
import com.meltavo.motoporra.model.PronosticList;
import com.meltavo.motoporra.model.User;
import com.meltavo.motoporra.model.UserList;
import com.meltavo.motoporra.response.ConfigResponse;
import com.meltavo.motoporra.response.CursaResponse;
import com.meltavo.motoporra.response.ErrorResponse;
import com.meltavo.motoporra.response.MyResponse;
import com.meltavo.motoporra.response.PilotsResponse;
import com.meltavo.motoporra.response.PorraResponse;
import com.meltavo.motoporra.response.PronosticResponse;
import com.meltavo.motoporra.response.PronosticsGPResponse;
import com.meltavo.motoporra.response.ResultPilotResponse;
import com.meltavo.motoporra.response.UserResponse;
import com.meltavo.motoporra.response.UsersResponse;
import com.meltavo.motoporra.utils.Constants;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;

public class RequestWebService extends BaseWebService {

	/**
	 * A single mapper per instance is reused for every decode in the class.
	 */
	private ObjectMapper mapper = new ObjectMapper();

	public CursaList getCurses() {
		try {
			Log.v("API Call", API.getCalendar());
			// No parameter map is passed, so any query data must already be inside the endpoint
			// string.
			Message message = super.get(API.getCalendar(), null);
			// The body is logged before the status check, so error bodies are logged as well.
			Log.v("JSON", ((MyResponse) message.obj).json);
			// Any status other than HTTP_OK skips decoding and falls through to the null return.
			if(message.what == API.HTTP_OK) {
				return mapper.readValue(((MyResponse) message.obj).json, CursaResponse.class).getCurses();
			}

		} catch (Exception e) {
			// String.valueOf turns a null exception message into the text "null", so this log call
			// cannot itself throw on it.
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		// Reached both on a non-OK status and after any caught exception; callers cannot tell the
		// two apart from the result.
		return null;
	}

	public PilotsList getPilots() {
		try {
			Log.v("API Call", API.getPilots());
			Message message = super.get(API.getPilots(), null);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
				// The same PilotsResponse wrapper is decoded here and in getPilotsResult,
				// getMundial, getClassConstructors and getPilotsPole; only the endpoint differs.
				return mapper.readValue(((MyResponse) message.obj).json, PilotsResponse.class).getPilots();
			}


		} catch (Exception e) {
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * Retrieves the pilots result for a given grand prix
	 * @param idCursa
     * @return a list of Pilots
     */
	public PilotsList getPilotsResult(String idCursa) {
		try {
			Log.v("API Call", API.getPilotsResult(idCursa));
			Message message = super.get(API.getPilotsResult(idCursa), null);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
				// The race id is built into the endpoint path rather than sent as a parameter.
				return mapper.readValue(((MyResponse) message.obj).json, PilotsResponse.class).getPilots();
			}
		} catch (Exception e) {
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * Retreives the cursa Mundial List
	 * @return a list of pilots sorted by mundial points
     */
	public PilotsList getMundial() {
		try {
			Log.v("API Call", API.getMundial());
			Message message = super.get(API.getMundial(), null);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
				return mapper.readValue(((MyResponse) message.obj).json, PilotsResponse.class).getPilots();

			}
		} catch (Exception e) {
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * Get user's pronostic for a Cursa
	 * @param userId
	 * @param idCursa
     * @return the pronostic
     */
	public Pronostic getPorra(String userId, String idCursa) {
		try {
			Log.v("API Call", API.getPorra(userId, idCursa));
			Message message = super.get(API.getPorra(userId, idCursa), null);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
				// The body is decoded as PorraResponse and only its pronostic is returned; the
				// rest of the wrapper is dropped.
				return mapper.readValue(((MyResponse) message.obj).json, PorraResponse.class).getPronostic();

			}

		} catch (Exception e) {
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * Get user's pronostic podi for a Cursa
	 * @param userId
	 * @param idCursa
     * @return the pronostic podi
     */
	public Podi getPronostic(String userId, String idCursa) {
		try {
			Log.v("API Call", API.getPronostic(userId, idCursa));
			Message message = super.get(API.getPronostic(userId, idCursa), null);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
				// The same endpoint arguments as getPorra, but it goes through PronosticResponse
				// and returns just its podi.
				return mapper.readValue(((MyResponse) message.obj).json, PronosticResponse.class).getPodi();

			}

		} catch (Exception e) {
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * Doing a pronostic for a Cursa
	 * @param userId
	 * @param idCursa
	 * @param first
	 * @param second
	 * @param third
     * @return true if pronostic was updated
     */
	public boolean doBet(String userId, String idCursa, String first, String second, String third) {
		try {
			Log.v("API Call", API.dobet(userId, idCursa, first, second, third));
			// The bet's three picks travel inside the endpoint string built by API.dobet, in
			// first, second, third order.
			Message message = super.get(API.dobet(userId, idCursa, first, second, third), null);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
				// Success depends only on the status code; the body is logged but never parsed.
				return true;

			}
		} catch (Exception e) {
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		return false;
	}

	public boolean getConfig() {
		try {
			Log.v("API Call", API.getConfig());
			Message message = super.get(API.getConfig(), null);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
				// Instead of returning the config, this stores its race id in Constants, where
				// other code can read it later. If decoding fails, the exception skips this store,
				// Constants keeps its old value and false is returned.
				Constants.setCursaToBet(
						mapper.readValue(((MyResponse) message.obj).json, ConfigResponse.class).getConfig().getIdcursa());
				return true;

			}

		} catch (Exception e) {
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		return false;
	}

	/**
	 * Users ordered by mundial points
	 * @return users
     */
	public UserList getMundialPorra() {
		try {
			Log.v("API Call", API.getMundialPorra());
			Message message = super.get(API.getMundialPorra(), null);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
				// getMundialPorra and getGpPorra share the UsersResponse wrapper and differ only
				// in the endpoint.
				return mapper.readValue(((MyResponse) message.obj).json, UsersResponse.class).getUsers();

			}

		} catch (Exception e) {
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * Users ordered by points for a certain Cursa
	 * @param idCursa
     * @return users
     */
	public UserList getGpPorra(String idCursa) {
		try {
			Log.v("API Call", API.getGpPorra(idCursa));
			Message message = super.get(API.getGpPorra(idCursa), null);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
				return mapper.readValue(((MyResponse) message.obj).json, UsersResponse.class).getUsers();

			}

		} catch (Exception e) {
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * Do the registration of the user in the server
	 * @param nick the user nick
	 * @param email the user email
	 * @param pwd the user password
	 * @param idDevice
	 * @param idRegistration
	 * @param locale
	 * @return logged In user
     */
	public User getRegistry(String nick, String email, String pwd, String idDevice,
							String idRegistration, String locale, String versionOs, String version) {

		try {
			Log.v("API Call", API.getRegistry());
			// A LinkedHashMap keeps insertion order, so the parameters are handed to get in the
			// order they are put below.
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("nick", nick);
			params.put("email", email);
            // Only the device id is left out when null; the other keys are put even when their
            // values are null.
            if(idDevice != null)
                params.put("iddevice", idDevice);
			params.put("pwd", pwd);
			params.put("regid", idRegistration);
			params.put("locale", locale);
			params.put("version", version);
			params.put("versionos", versionOs);
			// Unlike the endpoint-only calls, the registration data goes in the parameter map
			// rather than in the endpoint string.
			Message message = super.get(API.getRegistry(), params);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
				return mapper.readValue(((MyResponse) message.obj).json, UserResponse.class).getUser();
			} else {
				// On any non-OK status the body is read as an ErrorResponse. If that body cannot
				// be decoded, the exception skips the Constants updates and null is returned with
				// the stored error left unchanged.
				ErrorResponse errorResponse = mapper.readValue(((MyResponse) message.obj).json, ErrorResponse.class);
                Constants.setErrorMessage(errorResponse.getError());
                // The raw status code is kept next to the message, so callers that see null can
                // inspect both.
                Constants.setErrorCode(message.what);
				Log.i("REgistry", errorResponse.getError());
			}

		} catch (Exception e) {
			// The stack trace is printed as well as logged here and in the other user-account
			// methods.
			e.printStackTrace();
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * Ask the Server for the logged In user
	 * @param email
	 * @param pwd
	 * @param idDevice
     * @return logged in user
     */
	public User getLogin(String email, String pwd, String idDevice) {

		try {
			Log.v("API Call", API.getLogin());
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("email", email);
			// The device id is put unconditionally here, unlike in getRegistry.
			params.put("iddevice", idDevice);
			params.put("pwd", pwd);
			Message message = super.get(API.getLogin(), params);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
				return mapper.readValue(((MyResponse) message.obj).json, UserResponse.class).getUser();
			} else {
				ErrorResponse errorResponse = mapper.readValue(((MyResponse) message.obj).json, ErrorResponse.class);
                // Only the error message is stored. The error code in Constants keeps whatever an
                // earlier call set, for example a code left by a failed registration.
                Constants.setErrorMessage(errorResponse.getError());
				Log.i("REgistry", errorResponse.getError());
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * Return a user that comes from local Login
	 * @param email
	 * @param idDevice
	 * @param nick
     * @param version
     * @return the user
     */
	public User getAutoLogin(String iduser, String email, String nick, String idDevice,
							 String locale, String version, String versionOs) {
		try {
			Log.v("API Call", API.getAutoLogin());
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("nick", nick);
			params.put("email", email);
			params.put("iddevice", idDevice);
			params.put("iduser", iduser);
			params.put("locale", locale);
			params.put("version", version);
			params.put("versionos", versionOs);
			Message message = super.get(API.getAutoLogin(), params);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
				// Any non-OK reply gives null without touching the Constants error fields, unlike
				// getRegistry and getLogin.
				return mapper.readValue(((MyResponse) message.obj).json, UserResponse.class).getUser();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * Retreives the constructors scores classification
	 * @return the classification ordered
     */
	public PilotsList getClassConstructors() {
		try {
			Log.v("API Call", API.getConstructors());
			Message message = super.get(API.getConstructors(), null);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
				// Constructor standings are decoded with the pilots wrapper, so they reach callers
				// as a PilotsList.
				return mapper.readValue(((MyResponse) message.obj).json, PilotsResponse.class)
						.getPilots();

			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * Gets the pole pilots for a Cursa
	 * @param idCursa the id Cursa to get pilots to
     * @return Pilots
     */
	public PilotsList getPilotsPole(String idCursa) {
		try {
			Log.v("API Call", API.getGPPole(idCursa));
			Message message = super.get(API.getGPPole(idCursa), null);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
				return mapper.readValue(((MyResponse) message.obj).json, PilotsResponse.class).getPilots();

			}

		} catch (Exception e) {
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * Get the pronostics for a Cursa
	 * @param idCursa
     * @return pronostics
     */
	public PronosticList getGpPronostics(String idCursa) {
		try {
			Log.v("API Call", API.getGpPronostics(idCursa));
			Message message = super.get(API.getGpPronostics(idCursa), null);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
				// Decoded with PronosticsGPResponse, which holds every pronostic for the race.
				return mapper.readValue(((MyResponse) message.obj).json, PronosticsGPResponse.class).getPronostics();

			}

		} catch (Exception e) {
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * Get all results from one pilot
	 * @param idPilot the piloto to do the query
     * @return a list of cursa results
     */
	public PilotResultList getResultsPilot(String idPilot) {
		try {
			Log.v("API Call", API.getResultsPilot());
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			// The pilot id goes in the parameter map while the endpoint itself takes no argument.
			params.put("idpilot", idPilot);
			Message message = super.get(API.getResultsPilot(), params);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
				return mapper.readValue(((MyResponse) message.obj).json, ResultPilotResponse.class).getResults();

			}

		} catch (Exception e) {
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * Valida que el usuario existe en el sistema
	 * @param email
	 * @param pwd
     */
	public String validateEmail(String email, String pwd) {
		try {
			Log.v("API Call", "validateEmail");
			// The log call above writes a fixed label instead of the endpoint, and both
			// credentials are built into the endpoint string.
			Message message = super.get(API.validateEmail(email, pwd), null);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
				// Reads the whole body as a single JSON string value. A quoted body such as "ok"
				// becomes ok; a JSON object body throws, and the method returns null.
				return mapper.readValue(((MyResponse) message.obj).json, String.class);

			}

		} catch (Exception e) {
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * Do a recovery password request
	 * @param email
     * @return a confirmation message
     */
	public String recoveryPwd(String email) {
		try {
			Log.v("API Call", API.recoveryPwd());
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("email", email);
			Message message = super.get(API.recoveryPwd(), params);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
                // A success reply is still decoded with ErrorResponse, because that type carries
                // both a message and an error text.
                ErrorResponse response = mapper.readValue(((MyResponse) message.obj).json, ErrorResponse.class);
				// The message is preferred; the error text is returned only when the message is
				// null, so a body with neither yields null.
				if(response.getMessage() != null)
					return response.getMessage();
				else
					return response.getError();
			} else if (message.what == API.HTTP_ERROR_EMAIL_RECOVERY) {
				// This one status code gets its error text returned to the caller; any other
				// non-OK code falls through to null.
				return mapper.readValue(((MyResponse) message.obj).json, ErrorResponse.class).getError();
			}

		} catch (Exception e) {
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		// Callers get null for unlisted status codes and for decode failures alike.
		return null;
	}

	/**
	 * Do the recovery
	 * @param email
	 * @param pwd
     */
	public String doRecovery(String email, String pwd) {
		try {
			Log.v("API Call", API.doRecovery());
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("email", email);
			params.put("pwd", pwd);
			Message message = super.get(API.doRecovery(), params);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
				// Returns only the message, which is null if the success body has none; no
				// fallback to the error text as in recoveryPwd.
				return mapper.readValue(((MyResponse) message.obj).json, ErrorResponse.class).getMessage();
			} else if(message.what == API.HTTP_ERROR_USER_RECOVERY) {
				// The user-recovery error code is handled separately from the email-recovery code
				// used by recoveryPwd.
				return mapper.readValue(((MyResponse) message.obj).json, ErrorResponse.class).getError();
			}
		} catch (Exception e) {
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * Update password
	 * @param email
	 * @param newPwd
     * @return the user
     */
	public User update_pwd(String email, String newPwd) {
		try {
			Log.v("API Call", API.updatePwd());
			LinkedHashMap<String, String> params = new LinkedHashMap<>();
			params.put("email", email);
			params.put("pwd", newPwd);
			Message message = super.get(API.updatePwd(), params);
			Log.v("JSON", ((MyResponse) message.obj).json);
			if(message.what == API.HTTP_OK) {
				// The changed password is sent under the same "pwd" key that login and
				// registration use.
				UserResponse response = mapper.readValue(((MyResponse) message.obj).json, UserResponse.class);
				return response.getUser();
			}

		} catch (Exception e) {
			Log.e("::ERROR::RQWS", String.valueOf(e.getMessage()));
		}
		return null;
	}
}
