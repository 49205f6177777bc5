/*
 * Tests for push messages: deliver calls the messaging service's onMessageReceived directly with a
 * data map and reads back the notification posted under the message's id, and open launches the
 * app with the intent stored in that notification's content PendingIntent. The first test checks
 * the text each kind of message produces and that a new token is logged; the second follows opened
 * notifications to the race screen and tab they target.
 */
package com.meltavo.motoporra;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.meltavo.motoporra.firebase.FireBaseMsgService;
import com.meltavo.motoporra.firebase.FirebaseService;
import com.meltavo.motoporra.fragments.ContainerMainCursaFragment;
import com.meltavo.motoporra.fragments.ContainerResultCursaFragment;
import com.meltavo.motoporra.model.User;
import com.meltavo.motoporra.utils.Constants;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    /** The host delivers a data message to the app's messaging service. */
    private static Notification deliver(String body, String id, String idCursa, String status) {
        // The map holds the keys the messaging service reads; Header is the race name, and it
        // prefixes each notification text.
        Map<String, String> data = new HashMap<>();
        data.put("Body", body);
        data.put("notificationID", id);
        data.put("Header", "Americas GP");
        data.put("idCursa", idCursa);
        data.put("status", status);
        Robolectric.buildService(FireBaseMsgService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the notificationID value as an int, so ids passed here
        // must be numeric.
        return shadowOf(manager).getNotification(Integer.parseInt(id));
    }

    /** The user opens the notification: it starts the app with the race and the target. */
    private static void open(Notification notification) {
        // The saved intent is the one the PendingIntent would fire; launching with it starts the
        // app the way a tap on the notification does.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        AppHost.launch(intent);
    }

    private static int selectedTab() {
        return ((ViewPager) NavigationTest.shown().getView().findViewById(R.id.pager)).getCurrentItem();
    }

    @Test
    public void openAndCloseMessagesSayTheirTurnForTheRace() {
        // The bodies "open" and "close" are replaced by the openCursa and closeCursa strings; any
        // other body, as in the third message, is shown as it came.
        assertEquals("Americas GP: " + RuntimeEnvironment.getApplication().getString(R.string.openCursa),
                shadowOf(deliver("open", "1", "3", "-1")).getContentText());
        assertEquals("Americas GP: " + RuntimeEnvironment.getApplication().getString(R.string.closeCursa),
                shadowOf(deliver("close", "2", "3", "-1")).getContentText());
        assertEquals("Americas GP: Pole is out", shadowOf(deliver("Pole is out", "3", "3", "-1")).getContentText());

        // A new token is only logged, under the service's class name as tag.
        Robolectric.buildService(FirebaseService.class).create().get().onNewToken("token-1");
        assertTrue(ShadowLog.getLogsForTag(FirebaseService.class.getName()).get(0).msg.contains("token-1"));
    }

    @Test
    public void openingAMessageLeadsALoggedUserToThePredictionsThePoleOrTheResults() {
        // A stored user makes the openings take the logged path to the race screens.
        User stored = new User();
        stored.setId("1");
        stored.setNick("alba");
        Constants.persistUSer(stored);

        // Race 3 with status -1: "open" lands on the predictions tab (0), while a pole message
        // lands on tab 1 of the same screen.
        open(deliver("open", "1", "3", "-1"));
        assertTrue(NavigationTest.shown() instanceof ContainerMainCursaFragment);
        assertEquals("Americas GP", NavigationTest.title());
        assertEquals(0, selectedTab());

        open(deliver("Pole is out", "2", "3", "-1"));
        assertTrue(NavigationTest.shown() instanceof ContainerMainCursaFragment);
        assertEquals(1, selectedTab());

        // Status 1 leads to the results; back from there reaches the calendar, so the calendar
        // lies under a race opened from a notification.
        open(deliver("Results are out", "3", "1", "1"));
        assertTrue(NavigationTest.shown() instanceof ContainerResultCursaFragment);
        NavigationTest.back();
        assertEquals(text(R.string.calendari), NavigationTest.title());
    }
}
