/*
 * Turns UI requests into Intents for PorraLibService and relays the service's replies back to a
 * Messenger supplied by the caller. Every public method follows the same steps: store the caller's
 * Messenger in the inherited parent field, build a new Handler that filters or renames the reply
 * code, wrap that Handler in a Messenger sent under the "MESSENGER_SERVICE" extra, choose the
 * service operation with the "METHOD" extra, and start the service. The singleton keeps parent,
 * handler and messenger, so each call overwrites what the previous call stored even if that
 * earlier request is still waiting for its reply. Each Handler is created without a Looper
 * argument, so it binds to the calling thread's Looper.
 */
package com.meltavo.motoporra.dao;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.meltavo.motoporra.model.Pronostic;
import com.meltavo.motoporra.service.PorraLibService;
import com.meltavo.motoporra.utils.Constants;
import com.meltavo.motoporra.utils.Utils;

/**
 * The constructor is private, so getInstance is the only way to get an instance, and all requests
 * share the one set of inherited fields.
 */
public class MotoporraDAO extends DAO {

    private static MotoporraDAO singleton;

    private MotoporraDAO() {}

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MotoporraDAO getInstance() {
        if (singleton == null) {
            singleton = new MotoporraDAO();
        }
        return singleton;
    }

    /**
     * Only an OK reply reaches the caller, passed on under OK with its payload. Every other reply
     * code is dropped, so the caller gets no message when the request fails.
     */
    public void getConfig(Messenger mess, Context con) {
        Log.i("::DEBUG::", "MotoporraDao::getCalendar");
        // Assigned before the Handler is built. A later call on this singleton replaces it while
        // this request may still be waiting for its reply.
        parent = mess;

        // A Handler built with no arguments uses the current thread's Looper and throws if that
        // thread has none, so these methods must run on a thread with a Looper, such as the main
        // thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == Constants.OK) {
                    sendMessageToParent(Constants.OK, msg.obj);
                }
            }
        };

        // The service replies through this Messenger, which delivers each reply to handler on the
        // caller's thread.
        messenger = new Messenger(handler);
        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_GET_CONFIG);
        intent.putExtra("MESSENGER_SERVICE", messenger);
        // startService returns at once. The result arrives later as a Message to handler, not as a
        // return value.
        con.startService(intent);
    }

    /**
     *
     * @param mess
     *            Inst√†ncia del UIHandler.
     * @param con
     *            Context que indica de qui ha fet la crida.
     */
    public void getCalendar(Messenger mess, Context con) {
        Log.i("::DEBUG::", "MotoporraDao::getCalendar");
        parent = mess;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == Constants.OK) {
                    sendMessageToParent(Constants.CALENDAR, msg.obj);
                }
            }

        };

        messenger = new Messenger(handler);
        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_GET_CALENDAR);
        intent.putExtra("MESSENGER_SERVICE", messenger);
        con.startService(intent);
    }

    /**
     *
     * @param mess
     *            Instancia del UIHandler.
     * @param con
     *            Context que indeca desde donde se ha hecho la llicitud.
     */
    public void getPilots(Messenger mess, Context con) {
        Log.i("::DEBUG::", "MotoporraDao::getPilots");
        parent = mess;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == Constants.OK) {
                    sendMessageToParent(Constants.PILOTSLIST, msg.obj);
                }
            }

        };

        messenger = new Messenger(handler);
        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_GET_PILOTS);
        intent.putExtra("MESSENGER_SERVICE", messenger);
        con.startService(intent);
    }

    /**
     *
     * @param mess
     *            Instancia del UIHandler.
     * @param con
     *            Context que indeca desde donde se ha hecho la llicitud.
     */
    public void getMundial(Messenger mess, Context con) {
        Log.i("::DEBUG::", "MotoporraDao::getPilots");
        parent = mess;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == Constants.OK) {
                    sendMessageToParent(Constants.MUNDIAL, msg.obj);
                }
            }

        };

        messenger = new Messenger(handler);
        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_GET_MUNDIAL);
        intent.putExtra("MESSENGER_SERVICE", messenger);
        con.startService(intent);

    }

    /**
     *
     * @param mess
     *            Instancia del UIHandler.
     * @param con
     *            Context que indeca desde donde se ha hecho la llicitud.
     * @param userid
     * @param idcursa
     */
    public void get_Porra(Messenger mess, Context con, String idcursa, String userid) {
        Log.i("::DEBUG::", "MotoporraDao::getPilots");
        parent = mess;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == Constants.OK) {
                    sendMessageToParent(Constants.PORRA, msg.obj);
                }
            }
        };

        messenger = new Messenger(handler);
        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_GET_PORRA);
        intent.putExtra("idcursa", idcursa);
        intent.putExtra("userid", userid);
        intent.putExtra("MESSENGER_SERVICE", messenger);
        con.startService(intent);
    }

    /**
     *
     * @param mess
     *            Instancia del UIHandler.
     * @param con
     *            Context que indeca desde donde se ha hecho la llicitud.
     * @param iduser
     * @param idcursa
     */
    public void doBet(Messenger mess, Context con, String idcursa, Pronostic pronosticNew, String iduser) {
        Log.i("::DEBUG::", "MotoporraDao::getPilots");
        parent = mess;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == Constants.OK) {
                    sendMessageToParent(Constants.BETOK, msg.obj);
                } else {
                    sendMessageToParent(Constants.KO, false);
                }
            }

        };

        messenger = new Messenger(handler);

        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_GET_DOBET);
        intent.putExtra("idcursa", idcursa);
        // The iduser argument is sent under the key "userid", the same key get_Porra uses.
        intent.putExtra("userid", iduser);
        // pronosticNew must not be null. A null throws NullPointerException here, after parent,
        // handler and messenger have already been replaced but before the service is started.
        intent.putExtra("p1", pronosticNew.getP1());
        intent.putExtra("p2", pronosticNew.getP2());
        intent.putExtra("p3", pronosticNew.getP3());
        intent.putExtra("MESSENGER_SERVICE", messenger);

        con.startService(intent);
    }

    /**
     *
     * @param mess
     *            Instancia del UIHandler.
     * @param con
     *            Context que indeca desde donde se ha hecho la llicitud.
     */
    public void getClassPorra(Messenger mess, Context con) {
        Log.i("::DEBUG::", "MotoporraDao::getClassPorra");
        parent = mess;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == Constants.OK) {
                    sendMessageToParent(Constants.GPPORRA, msg.obj);
                }
            }

        };

        messenger = new Messenger(handler);
        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_GET_MUNDIALPORRA);
        intent.putExtra("MESSENGER_SERVICE", messenger);
        con.startService(intent);

    }

    /**
     *
     * @param mess
     *            Instancia del UIHandler.
     * @param con
     *            Context que indeca desde donde se ha hecho la llicitud.
     */
    public void doRegistry(Messenger mess, Context con, String nick, String email, String pwd, String iddevice,
            String locale, String versionOS, String version) {

        Log.i("::DEBUG::", "MotoporraDao::Registry");

        parent = mess;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == Constants.OK) {
                    sendMessageToParent(Constants.OK, msg.obj);
                } else {
                    sendMessageToParent(Constants.KO, msg.obj);
                }
            }

        };

        messenger = new Messenger(handler);
        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_GET_REGISTRY);
        intent.putExtra("nick", nick);
        intent.putExtra("email", email);
        intent.putExtra("pwd", pwd);
        intent.putExtra("iddevice", iddevice);
        intent.putExtra("regid", Utils.computeMD5Hash(nick + email));
        intent.putExtra("locale", locale);
        intent.putExtra("versionOS", versionOS);
        // The extras are keyed by name, so the order of locale, versionOS and version in this
        // signature only matters to callers. doAutoLogin takes version before versionOS.
        intent.putExtra("version", version);
        intent.putExtra("MESSENGER_SERVICE", messenger);
        con.startService(intent);

    }

    /**
     *
     * @param mess
     *            Instancia del UIHandler.
     * @param con
     *            Context que indeca desde donde se ha hecho la llicitud.
     */
    public void doLogin(Messenger mess, Context con, String email, String pwd, String iddevice) {

        Log.i("::DEBUG::", "MotoporraDao::Registry");

        parent = mess;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == Constants.OK) {
                    sendMessageToParent(Constants.OK, msg.obj);
                }
            }
        };

        messenger = new Messenger(handler);

        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_GET_LOGIN);
        intent.putExtra("email", email);
        intent.putExtra("pwd", pwd);
        intent.putExtra("iddevice", iddevice);
        intent.putExtra("MESSENGER_SERVICE", messenger);

        con.startService(intent);

    }

    /**
     *
     * @param mess
     *            Instancia del UIHandler.
     * @param con
     *            Context que indeca desde donde se ha hecho la llicitud.
     */
    public void doAutoLogin(Messenger mess, Context con, String id, String email, String nick, String iddevice,
            String locale, String version, String versionOS) {

        Log.i("::DEBUG::", "MotoporraDao::autologin");

        parent = mess;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == Constants.OK) {
                    sendMessageToParent(Constants.OK, msg.obj);
                }
            }

        };

        messenger = new Messenger(handler);

        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_GET_AUTOLOGIN);
        intent.putExtra("email", email);
        intent.putExtra("nick", nick);
        intent.putExtra("id", id);
        intent.putExtra("iddevice", iddevice);
        intent.putExtra("locale", locale);
        intent.putExtra("version", version);
        intent.putExtra("versionOS", versionOS);
        intent.putExtra("MESSENGER_SERVICE", messenger);

        con.startService(intent);

    }

    /**
     * Asks for every pronostic of one race through METHOD_GET_GPPORRES and relays OK as
     * GPPRONOSTICS. Other codes are dropped.
     */
    public void getPronostics(Messenger mess, Context con, String idcursa) {
        Log.i("::DEBUG::", "MotoporraDao::getGPPorres");
        parent = mess;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == Constants.OK) {
                    sendMessageToParent(Constants.GPPRONOSTICS, msg.obj);

                }
            }

        };

        messenger = new Messenger(handler);
        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_GET_GPPORRES);
        intent.putExtra("idcursa", idcursa);
        intent.putExtra("MESSENGER_SERVICE", messenger);

        con.startService(intent);
    }

    /**
     * For this request the service's success code is PILOTS_RESULT rather than OK, and it is
     * renamed to OK for the caller. An OK coming from the service would be dropped.
     */
    public void getResultPilot(Messenger mess, Context con, String idpilot) {
        parent = mess;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == Constants.PILOTS_RESULT) {
                    sendMessageToParent(Constants.OK, msg.obj);
                }
            }

        };

        messenger = new Messenger(handler);
        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_GET_RESULTS_PILOT);
        intent.putExtra("idpilot", idpilot);
        intent.putExtra("MESSENGER_SERVICE", messenger);

        con.startService(intent);
    }

    /**
     * Asks the service for METHOD 17 with the email and its code. A reply with what 1 is forwarded
     * as code 1 to mess, only while no later request has taken parent; a null mess waits for no
     * reply.
     */
    public void validateEmail(final Messenger mess, Context con, String email, String code) {
        // mess is final so that the Handler can capture it and compare it with parent when the
        // reply arrives.
        parent = mess;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // The check compares references, so any later request on this singleton that
                // reassigns parent makes it fail, even if that request passed the same Messenger
                // object again.
                if (msg.what == Constants.OK && parent == mess) {
                    sendMessageToParent(Constants.OK, msg.obj);

                }
            }

        };

        messenger = new Messenger(handler);
        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_VALIDATE_EMAIL);
        intent.putExtra("email", email);
        intent.putExtra("code", code);
        intent.putExtra("MESSENGER_SERVICE", messenger);

        con.startService(intent);
    }

    /**
     * Nothing is filtered: every reply code and payload is forwarded unchanged, so the caller must
     * handle the service's own codes, including failures.
     */
    public void recovery_pwd(Messenger mess, Context con, String message) {

        parent = mess;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                sendMessageToParent(msg.what, msg.obj);
            }

        };

        messenger = new Messenger(handler);
        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_RECOVERY_PWD);
        // The parameter named message is sent as the "email" extra.
        intent.putExtra("email", message);
        intent.putExtra("MESSENGER_SERVICE", messenger);

        con.startService(intent);

    }

    /**
     * Takes the Context before the Messenger, the reverse of every other method in this class.
     * Like recovery_pwd, it forwards every reply unchanged.
     */
    public void doRecovery(Context con, Messenger mess, String email, String pwd) {

        parent = mess;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                sendMessageToParent(msg.what, msg.obj);
            }

        };

        messenger = new Messenger(handler);
        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_DO_RECOVERY);
        intent.putExtra("email", email);
        intent.putExtra("pwd", pwd);
        intent.putExtra("MESSENGER_SERVICE", messenger);

        con.startService(intent);

    }

    /**
     * Uses the same pass-through Handler as recovery_pwd and doRecovery, so success and failure
     * codes both reach the caller as the service sent them.
     */
    public void update_pwd(Messenger mess, Context con, String email, String pwd) {

        parent = mess;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                sendMessageToParent(msg.what, msg.obj);
            }

        };

        messenger = new Messenger(handler);
        Intent intent = new Intent(con, PorraLibService.class);
        intent.putExtra("METHOD", PorraLibService.METHOD_UPDATE_PWD);
        intent.putExtra("email", email);
        intent.putExtra("pwd", pwd);
        intent.putExtra("MESSENGER_SERVICE", messenger);

        con.startService(intent);
    }

}
