/*
 * Tests for the ranking screens and the data calls behind them. The championship and the pool
 * ranking are opened from the drawer (rows 1 and 2) and checked through the rows they draw; a
 * rider's row opens a card dialog, and ClassPorraAdapter is also driven directly. The last two
 * tests look at timing and replies: a standings reply that comes after the screen is left, and
 * replies carried over a Messenger from MotoporraDAO and from PorraLibService.
 */
package com.meltavo.motoporra;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavo.motoporra.adapter.ClassPorraAdapter;
import com.meltavo.motoporra.dao.MotoporraDAO;
import com.meltavo.motoporra.fragments.WebFragment;
import com.meltavo.motoporra.model.Pilot;
import com.meltavo.motoporra.model.User;
import com.meltavo.motoporra.service.PorraLibService;
import com.meltavo.motoporra.utils.Constants;
import com.meltavo.motoporra.views.CustomDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StandingsTest extends AppTest {

    @Test
    public void theChampionshipListsRidersByPointsWithTheGapToTheLeader() {
        AppHost.launch(new Intent(Intent.ACTION_MAIN));
        AppHost.clickRow(NavigationTest.list(R.id.left_drawer), 1);
        assertEquals(Arrays.asList("1 | Pau Ferrer | 45", "2 | Jan Roca | 45 | 0", "3 | Nil Soler | 29 | -16",
                "4 | Max Puig | 29 | -16", "5 | Leo Vidal | 21 | -24", "6 | Teo Mas | 20 | -25",
                "7 | Biel Costa | 18 | -27", "8 | Hugo Serra | 17 | -28"), AppHost.rows(NavigationTest.list(R.id.listCalendar)));
    }

    @Test
    public void aRidersCardShowsThePhotoThePointsPerRaceAndFollowsTheHandle() {
        AppHost.launch(new Intent(Intent.ACTION_MAIN));
        AppHost.clickRow(NavigationTest.list(R.id.left_drawer), 1);
        // Tapping the first rider opens a CustomDialog card for that rider.
        AppHost.clickRow(NavigationTest.list(R.id.listCalendar), 0);

        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof CustomDialog);
        assertEquals("Pau Ferrer", ((TextView) card.findViewById(R.id.nom_pilot)).getText().toString());
        // Glide sets a tag on the ImageView it loads into, so a tag shows a photo request was
        // made.
        assertNotNull("Glide holds a request for the photo", ((ImageView) card.findViewById(R.id.iv_foto)).getTag());
        // The results list joins the rider's points per race.
        assertEquals("20 | 25", AppHost.rowText(card.findViewById(R.id.listresults)));
        TextView follow = card.findViewById(R.id.bt_twitter);
        assertEquals(text(R.string.follow) + " @pauferrer11", follow.getText().toString());

        // Follow sends an intent with the handle's address to another app, seen in
        // AppHost.external, and closes the card.
        follow.performClick();
        AppHost.settle();
        assertEquals("https://twitter.com/pauferrer11", AppHost.external.get(0).getDataString());
        assertFalse(card.isShowing());
    }

    @Test
    public void thePoolRankingShowsPointsAndTheAveragePerBetWithTheOwnRowHighlighted() {
        // Logged in as user 2, whose row is the second in the ranking.
        NavigationTest.startAs("2", "biel");
        AppHost.clickRow(NavigationTest.list(R.id.left_drawer), 2);
        ListView ranking = NavigationTest.list(R.id.listCalendar);
        // Each row is position, nick, points and the average per bet.
        assertEquals(Arrays.asList("1 | alba | 28 | 9", "2 | biel | 11 | 5"), AppHost.rows(ranking));
        int red = AppHost.current.getResources().getColor(R.color.txt_red);
        // Only the own row's name is drawn in txt_red.
        assertEquals(red, ((TextView) AppHost.row(ranking, 1).findViewById(R.id.tv_nom)).getCurrentTextColor());
        assertTrue(red != ((TextView) AppHost.row(ranking, 0).findViewById(R.id.tv_nom)).getCurrentTextColor());
    }

    @Test
    public void aPlayerWithNoBetsYetHasAnAverageOfZero() {
        // Launch only provides an activity to build the adapter with; the adapter is given a
        // single user with zero points and zero bets.
        AppHost.launch(new Intent(Intent.ACTION_MAIN));
        User fresh = new User();
        fresh.setNick("nuria");
        fresh.setPunts("0");
        fresh.setPorres("0");
        // getView is called with no parent; with no bets the average is shown as 0.
        View row = new ClassPorraAdapter(AppHost.current, new ArrayList<>(Arrays.asList(fresh)), null).getView(0, null, null);
        assertEquals("1 | nuria | 0 | 0", AppHost.rowText(row));
    }

    @Test
    public void theStandingsReplyThatArrivesAfterTheScreenIsLeftIsDropped() {
        AppHost.launch(new Intent(Intent.ACTION_MAIN));
        ListView drawer = NavigationTest.list(R.id.left_drawer);
        // Only the main looper is idled here, not settle, so the standings service intent is
        // started but not run yet.
        drawer.performItemClick(AppHost.row(drawer, 1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Switching to the web page and settling runs that service; its reply arrives after the
        // screen was left, and the web screen must stay.
        drawer.performItemClick(AppHost.row(drawer, 3), 3, 3);
        AppHost.settle();
        assertTrue(NavigationTest.shown() instanceof WebFragment);
    }

    @Test
    public void theConfigKeepsTheRaceOpenForBetsAndTheServiceAnswersTheConstructorsStandings() {
        AppHost.launch(new Intent(Intent.ACTION_MAIN));
        final List<Message> replies = new ArrayList<>();
        // The handler on the main looper keeps copies, since the looper recycles each Message once
        // handleMessage returns.
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        });

        // The config reply comes back with what 1, and it stores 3 as the race open for bets, the
        // id that PushTest uses for Americas GP.
        MotoporraDAO.getInstance().getConfig(messenger, AppHost.current);
        AppHost.settle();
        assertEquals(1, replies.get(0).what);
        assertEquals("3", Constants.getCursaToBet());

        // PorraLibService is started by hand with the constructors method and the messenger;
        // settle runs it, and its reply is the second message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PorraLibService.class);
        intent.putExtra(PorraLibService.PARAM_METHOD, PorraLibService.METHOD_GET_CONSTRUCTORS);
        intent.putExtra(PorraLibService.PARAM_MESSENGER_SERVICE, messenger);
        RuntimeEnvironment.getApplication().startService(intent);
        AppHost.settle();
        List<String> teams = new ArrayList<>();
        // The reply's obj is a list of Pilot holding each team's name and points, expected in
        // order of falling points.
        for (Pilot team : (List<Pilot>) replies.get(1).obj) {
            teams.add(team.getNom() + " " + team.getPunts());
        }
        assertEquals(Arrays.asList("Roja Racing 74", "Blau Factory 66", "Verd Team 49", "Groc Moto 35"), teams);
    }
}
