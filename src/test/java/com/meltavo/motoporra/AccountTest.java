package com.meltavo.motoporra;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.meltavo.motoporra.activity.LoginActivity;
import com.meltavo.motoporra.activity.MainActivity;
import com.meltavo.motoporra.activity.RegistryActivity;
import com.meltavo.motoporra.model.User;
import com.meltavo.motoporra.utils.Constants;
import com.meltavo.motoporra.utils.Utils;
import com.meltavo.motoporra.views.NewPwdDialog;
import com.meltavo.motoporra.webservices.API;
import com.meltavo.motoporra.webservices.RequestWebService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /** From the start, a tap on a race open for bets asks a guest to log in. */
    private static void openLogin() {
        AppHost.launch(new Intent(Intent.ACTION_MAIN));
        // Row 3 is taken as a race open for bets; for a guest, tapping it leads to LoginActivity.
        AppHost.clickRow((ListView) AppHost.current.findViewById(R.id.listCalendar), 3);
        assertTrue(AppHost.current instanceof LoginActivity);
    }

    private static void openRegistry() {
        openLogin();
        // The tv_nouser link goes from the login form to registration.
        click(screen(), R.id.tv_nouser);
        assertTrue(AppHost.current instanceof RegistryActivity);
    }

    private static boolean logged(String text) {
        return times(text) > 0;
    }

    /**
     * The count covers every tag, and matching is by substring, so any message containing the text
     * counts.
     */
    private static int times(String text) {
        int times = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                times++;
            }
        }
        return times;
    }

    @Test
    public void startLogsTheLaunchKeepsThePushTokenAndAutoLogsInAStoredUser() {
        AppHost.launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(logged("startApplication"));
        // The push token is kept in the persisted user as soon as the app starts.
        assertNotNull(Constants.getUser().getIdDevice());

        User stored = new User();
        stored.setId("2");
        stored.setNick("biel");
        stored.setEmail("biel@example.com");
        // With a stored user, the next launch logs in on its own.
        Constants.persistUSer(stored);
        // Cleared so that the autologin check below sees only the second launch.
        ShadowLog.clear();
        AppHost.launch(new Intent(Intent.ACTION_MAIN));

        assertTrue(logged("do_autologin"));
        assertTrue(AppHost.current instanceof MainActivity);
        assertEquals("biel", AppHost.main().app.getCurrentUser().getNick());
    }

    @Test
    public void loginChecksItsFieldsAndSendsNothingUntilTheyPass() {
        openLogin();
        // One case per local check, each failing only that check, in the order the form tests
        // them; for example the second email has no "@".
        Object[][] cases = {
                {"", "alba2026", R.string.error_no_registry_data},
                {"alba.example.com", "alba2026", R.string.error_email},
                {"alba@example.com", "abc", R.string.error_low_pwd}};
        for (Object[] c : cases) {
            type(screen(), R.id.et_email, c[0], R.id.et_pwd, c[1]);
            screen().findViewById(R.id.aceptar).performClick();
            // No started service means no request left the app; AppHost runs the requests as
            // PorraLibService intents.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
            assertEquals(text((Integer) c[2]), alertMessage());
        }
    }

    @Test
    public void aRefusedLoginShowsTheServersErrorAndAGoodOneOpensTheAppLoggedIn() {
        openLogin();
        type(screen(), R.id.et_email, "alba@example.com", R.id.et_pwd, "wrong-password");
        click(screen(), R.id.aceptar);
        // The server's text is shown as it came, and the form stays open.
        assertEquals("Wrong email or password", alertMessage());
        assertTrue(AppHost.current instanceof LoginActivity);

        // Only the password is retyped; the email field keeps its value.
        type(screen(), R.id.et_pwd, "alba2026");
        click(screen(), R.id.aceptar);
        assertTrue(AppHost.current instanceof MainActivity);
        assertEquals("alba", Constants.getUser().getNick());
        assertEquals("1", Constants.getUser().getId());
        // The password hash never reaches the log.
        assertFalse(logged(Utils.computeMD5Hash("alba2026")));
    }

    @Test
    public void registryChecksItsFieldsAndShowsTheServersRefusal() {
        openRegistry();
        // "nu@example" has an "@" but is still refused by the email check.
        Object[][] cases = {
                {"", "nu@example.com", "secret", R.string.error_no_registry_data},
                {"nu", "nu@example", "secret", R.string.error_email},
                {"nu", "nu@example.com", "abc", R.string.error_low_pwd}};
        for (Object[] c : cases) {
            type(screen(), R.id.et_nick, c[0], R.id.et_email, c[1], R.id.et_pwd, c[2]);
            screen().findViewById(R.id.aceptar).performClick();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
            assertEquals(text((Integer) c[3]), alertMessage());
        }

        type(screen(), R.id.et_nick, "alba", R.id.et_email, "nu@example.com", R.id.et_pwd, "secret");
        click(screen(), R.id.aceptar);
        assertEquals("This nick is already taken", alertMessage());
        assertTrue(AppHost.current instanceof RegistryActivity);
    }

    @Test
    public void registrationPersistsTheUserAndItsEmailLinkValidatesAndAutoLogsIn() {
        openRegistry();
        type(screen(), R.id.et_nick, "nuria", R.id.et_email, "nuria@example.com", R.id.et_pwd, "secret");
        click(screen(), R.id.aceptar);
        assertTrue(AppHost.current instanceof MainActivity);
        assertEquals("nuria", Constants.getUser().getNick());
        assertEquals("3", Constants.getUser().getId());

        Uri link = Uri.parse(AppHost.lastMailedLink());
        ShadowLog.clear();
        AppHost.launch(new Intent(Intent.ACTION_VIEW, link));
        assertTrue(AppHost.current instanceof MainActivity);
        assertTrue(logged("do_autologin"));
        // Exactly one calendar request proves the link built only one MainActivity.
        assertEquals("one calendar, so one MainActivity", 1, times(API.getCalendar()));
        // The code was used up by the app's call.
        assertNull(new RequestWebService().validateEmail(link.getQueryParameter("email"), link.getQueryParameter("value")));
    }

    private static void requestRecovery(String email) {
        openLogin();
        click(screen(), R.id.tv_recovery);
        Dialog recovery = ShadowDialog.getLatestDialog();
        // The field lives in the dialog's window, not in the activity's, so it is typed through
        // the dialog's decor view.
        type(recovery.getWindow().getDecorView(), R.id.et_recovery, email);
        click(recovery.getWindow().getDecorView(), R.id.bt_accept_recovery);
    }

    @Test
    public void recoveryOfAnUnknownEmailIsRefused() {
        requestRecovery("nobody@example.com");
        assertEquals(text(R.string.recovery_ko), alertMessage());
    }

    @Test
    public void theResetLinkAsksTwiceForTheNewPasswordThenUpdatesAndAutoLogsIn() {
        requestRecovery("alba@example.com");
        assertEquals(text(R.string.recovery_ok), alertMessage());

        AppHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(AppHost.lastMailedLink())));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NewPwdDialog);
        // First mismatched entries, then matching ones too short to pass.
        Object[][] cases = {
                {"newpass1", "newpass2", R.string.password_not_equal},
                {"short", "short", R.string.error_low_pwd}};
        for (Object[] c : cases) {
            type(dialog.getWindow().getDecorView(), R.id.et_pwd, c[0], R.id.et_pwd_check, c[1]);
            click(dialog.getWindow().getDecorView(), R.id.bt_accept_recovery);
            assertEquals(text((Integer) c[2]), alertMessage());
        }

        type(dialog.getWindow().getDecorView(), R.id.et_pwd, "newpass1", R.id.et_pwd_check, "newpass1");
        click(dialog.getWindow().getDecorView(), R.id.bt_accept_recovery);
        assertTrue(AppHost.current instanceof MainActivity);
        assertEquals("alba", Constants.getUser().getNick());
        assertNotNull(new RequestWebService().getLogin("alba@example.com", Utils.computeMD5Hash("newpass1"), ""));
    }

    @Test
    public void aWrongResetCodeShowsTheFailureAndOpensTheApp() {
        AppHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("motoporra://recovery?email=alba%40example.com&pwd=wrong")));
        assertEquals(text(R.string.recovery_ko), alertMessage());
        // Even after the failure, the app goes on to MainActivity.
        assertTrue(AppHost.current instanceof MainActivity);
    }
}
