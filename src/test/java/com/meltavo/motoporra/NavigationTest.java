/*
 * Robolectric tests that drive the app through AppHost the way a user would: launch it as a guest
 * or with a stored user, tap calendar and drawer rows, press back or the up arrow, then check
 * which fragment fills content_frame, the toolbar title and the rows the lists draw. Each test
 * starts on a freshly seeded API server through AppTest's @Before, so bets sent in one test never
 * reach another. The static helpers here (startAs, shown, list, title, back, tab) are shared with
 * PushTest and StandingsTest, which call them by class name.
 */
package com.meltavo.motoporra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavo.motoporra.activity.MainActivity;
import com.meltavo.motoporra.fragments.CalendarFragment;
import com.meltavo.motoporra.fragments.ContainerMainCursaFragment;
import com.meltavo.motoporra.fragments.ContainerResultCursaFragment;
import com.meltavo.motoporra.fragments.MundialFragment;
import com.meltavo.motoporra.fragments.PilotsFragment;
import com.meltavo.motoporra.fragments.PoleFragment;
import com.meltavo.motoporra.fragments.PorraFragment;
import com.meltavo.motoporra.fragments.PronosticFragment;
import com.meltavo.motoporra.fragments.ResultCursaFragment;
import com.meltavo.motoporra.fragments.ResultPorraFragment;
import com.meltavo.motoporra.fragments.WebFragment;
import com.meltavo.motoporra.model.User;
import com.meltavo.motoporra.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends AppTest {

    /** Calendar rows: Qatar (1), Portugal (1), Americas (-1), Spain (0), France (-2), Italy (-2). */
    private static final int QATAR = 0, AMERICAS = 2, SPAIN = 3, FRANCE = 4;

    /**
     * The user has to be persisted before launch so that the app starts logged in; the other tests
     * then cast AppHost.current to MainActivity, so launch has to end on that activity.
     */
    static void startAs(String id, String nick) {
        User stored = new User();
        stored.setId(id);
        stored.setNick(nick);
        Constants.persistUSer(stored);
        AppHost.launch(new Intent(Intent.ACTION_MAIN));
    }

    /**
     * The screen is whichever fragment the manager holds for content_frame, so after settle this
     * reflects the last replace or pop the app made.
     */
    static Fragment shown() {
        return AppHost.main().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Searches the whole activity, which suits the calendar and the drawer. The id listCalendar is
     * also used inside the predictions tab, so lists inside a tab are looked up through the
     * fragment overload below instead.
     */
    static ListView list(int id) {
        return (ListView) AppHost.current.findViewById(id);
    }

    static ListView list(Fragment fragment, int id) {
        return (ListView) fragment.getView().findViewById(id);
    }

    /**
     * Row positions come from the constants above; clickRow settles, so any service call and
     * fragment change the tap starts have finished when this returns.
     */
    static void tapRace(int row) {
        AppHost.clickRow(list(R.id.listCalendar), row);
    }

    static List<String> rows(Fragment fragment, int id) {
        return AppHost.rows(list(fragment, id));
    }

    /**
     * Reads the toolbar and not the activity title, because the tests expect each screen to set
     * its title on mToolbar.
     */
    static String title() {
        return AppHost.main().mToolbar.getTitle().toString();
    }

    /**
     * Settling after onBackPressed lets the fragment back stack pop, or a WebView go back, before
     * the caller checks the screen.
     */
    static void back() {
        AppHost.current.onBackPressed();
        AppHost.settle();
    }

    /** The tabs of the race screen shown now, by position. */
    static Fragment tab(int position) {
        // Asks the pager's adapter for the item at a position, so a tab can be read without
        // switching to it; the cast expects an adapter that returns fragments.
        ViewPager pager = shown().getView().findViewById(R.id.pager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    @Test
    public void theDrawerSwitchesBetweenTheScreensWithTheirTitles() {
        // A launch with no stored user, so these drawer screens must work for a guest too.
        AppHost.launch(new Intent(Intent.ACTION_MAIN));
        // Each entry is a drawer position, the fragment it should show and the string resource of
        // its title; the calendar comes last, so the loop ends back where it started.
        Object[][] entries = {
                {1, MundialFragment.class, R.string.mundial},
                {2, PorraFragment.class, R.string.porra},
                {3, WebFragment.class, R.string.urlweb},
                {0, CalendarFragment.class, R.string.calendari}};
        for (Object[] entry : entries) {
            AppHost.clickRow(list(R.id.left_drawer), (Integer) entry[0]);
            assertEquals(entry[1], shown().getClass());
            assertEquals(text((Integer) entry[2]), title());
        }
        // Opening the web entry again checks that the WebView loads the address held in the webUrl
        // string resource.
        AppHost.clickRow(list(R.id.left_drawer), 3);
        assertEquals(text(R.string.webUrl), shadowOf((WebView) AppHost.current.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aRaceScreenGoesBackWithTheUpArrowAndWithBack() {
        startAs("1", "alba");
        tapRace(QATAR);
        assertTrue(shown() instanceof ContainerResultCursaFragment);
        // On a race screen the drawer indicator is off, so the toolbar's navigation button acts as
        // the up arrow.
        assertFalse(AppHost.main().mDrawerToggle.isDrawerIndicatorEnabled());

        MainActivity main = AppHost.main();
        // The navigation button has no id, so every ImageButton child of the toolbar is clicked;
        // the test relies on it being the only one.
        for (int i = 0; i < main.mToolbar.getChildCount(); i++) {
            if (main.mToolbar.getChildAt(i) instanceof ImageButton) {
                main.mToolbar.getChildAt(i).performClick();
            }
        }
        AppHost.settle();
        // Up must restore both the calendar and the drawer indicator, and the title must go back
        // to the calendar's.
        assertTrue(shown() instanceof CalendarFragment);
        assertTrue(AppHost.main().mDrawerToggle.isDrawerIndicatorEnabled());
        assertEquals(text(R.string.calendari), title());

        // Second route: the system back from the same race screen.
        tapRace(QATAR);
        back();
        assertTrue(shown() instanceof CalendarFragment);
    }

    @Test
    public void backGoesThroughTheWebPagesHistoryFirst() {
        AppHost.launch(new Intent(Intent.ACTION_MAIN));
        // France has status -2, so a tap opens only its web page, with the race name as title.
        tapRace(FRANCE);
        WebView web = AppHost.current.findViewById(R.id.webview);
        assertEquals("https://www.example.com/races/france", shadowOf(web).getLastLoadedUrl());
        assertEquals("France GP", title());

        // With two entries in the history, the first back is spent on one goBack and the web
        // screen stays; the test expects the next back to reach the calendar.
        shadowOf(web).pushEntryToHistory("https://www.example.com/races/france");
        shadowOf(web).pushEntryToHistory("https://www.example.com/races/france/tickets");
        back();
        assertTrue(shown() instanceof WebFragment);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        back();
        assertTrue(shown() instanceof CalendarFragment);
    }

    @Test
    public void aTapOnARaceOpensTheScreenOfItsStatusAndALongPressItsWebPage() {
        startAs("1", "alba");
        // Pairs of calendar row and the screen a tap opens: status 1 gives results, -1 and 0 give
        // the predictions, -2 the web page.
        Object[][] routes = {
                {QATAR, ContainerResultCursaFragment.class},
                {AMERICAS, ContainerMainCursaFragment.class},
                {SPAIN, ContainerMainCursaFragment.class},
                {FRANCE, WebFragment.class}};
        for (Object[] route : routes) {
            tapRace((Integer) route[0]);
            assertEquals(route[1], shown().getClass());
            // Back after each route so that the next tap finds the calendar list again.
            back();
        }
        ListView calendar = list(R.id.listCalendar);
        // getChildAt uses the position directly, which only holds while the first visible row is
        // 0, as on a freshly shown calendar.
        View row = calendar.getChildAt(QATAR);
        // The long-click listener is called directly, since a real long press is not simulated; a
        // finished race opens its web page as well.
        calendar.getOnItemLongClickListener().onItemLongClick(calendar, row, QATAR, QATAR);
        AppHost.settle();
        assertTrue(shown() instanceof WebFragment);
        assertEquals("Qatar GP", title());
    }

    @Test
    public void predictionsListEveryBetWithTheOwnRowHighlightedAndThePoleTab() {
        startAs("1", "alba");
        tapRace(AMERICAS);
        assertEquals("Americas GP", title());
        // rowText skips empty and hidden views, so the other user's row shows only the nick while
        // the own row also lists its picks.
        assertEquals(Arrays.asList("alba | 22 | 11 | 33", "biel"), rows(tab(0), R.id.listCalendar));
        assertEquals(Arrays.asList("1 | Nil Soler", "2 | Pau Ferrer", "3 | Leo Vidal", "4 | Jan Roca",
                "5 | Teo Mas", "6 | Max Puig", "7 | Hugo Serra", "8 | Biel Costa"), rows(tab(1), R.id.listResult));
        View own = list(tab(0), R.id.listCalendar).getChildAt(0);
        // The own row is told apart by the nick's text colour, txt_red.
        assertEquals(AppHost.current.getResources().getColor(R.color.txt_red), ((TextView) own.findViewById(R.id.tv_nick)).getCurrentTextColor());
        back();

        // Spain has status 0; turning to its pole tab shows the warning_no_pole toast instead of a
        // list.
        tapRace(SPAIN);
        ((ViewPager) shown().getView().findViewById(R.id.pager)).setCurrentItem(1);
        AppHost.settle();
        assertEquals(text(R.string.warning_no_pole), ShadowToast.getTextOfLatestToast());
    }

    /** From the predictions of a race, the own row opens the bet screen. */
    static PilotsFragment openBet(int race) {
        // Row 0 of the predictions tab is the own row (see the colour check above), and a click on
        // it opens the bet screen.
        tapRace(race);
        AppHost.clickRow(list(tab(0), R.id.listCalendar), 0);
        assertTrue(shown() instanceof PilotsFragment);
        return (PilotsFragment) shown();
    }

    static String place(Fragment bet, int row) {
        // The pos view holds the rider's place in the bet, empty when not picked; AppHost.row
        // falls back to the adapter's view for rows not laid out.
        return ((TextView) AppHost.row(list(bet, R.id.listPilots), row).findViewById(R.id.pos)).getText().toString();
    }

    @Test
    public void threeTapsPickThePodiumATapOnAPickUnpicksItAndTheBetIsSentAndListed() {
        startAs("1", "alba");
        PilotsFragment bet = openBet(SPAIN);
        assertEquals(text(R.string.la_teva_porra), title());
        ListView riders = list(bet, R.id.listPilots);
        AppHost.clickRow(riders, 0);
        AppHost.clickRow(riders, 1);
        assertEquals("2", place(bet, 1));
        AppHost.clickRow(riders, 0);
        assertEquals("", place(bet, 0));
        AppHost.clickRow(riders, 2);
        assertEquals("1", place(bet, 2));
        AppHost.clickRow(riders, 3);

        assertEquals(text(R.string.bet_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof ContainerMainCursaFragment);
        assertEquals("alba | 33 | 22 | 44", rows(tab(0), R.id.listCalendar).get(0));
    }

    @Test
    public void aBetThatFailsShowsTheErrorAndResetsThePicks() {
        startAs("1", "alba");
        PilotsFragment bet = openBet(SPAIN);
        ListView riders = list(bet, R.id.listPilots);
        AppHost.clickRow(riders, 0);
        AppHost.clickRow(riders, 1);
        AppHost.stopApi();
        AppHost.clickRow(riders, 2);

        assertEquals(text(R.string.error_bet), ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof PilotsFragment);
        // The list is looked up again from the fragment before checking that it is shown and that
        // all three places were cleared.
        riders = list(bet, R.id.listPilots);
        assertEquals(View.VISIBLE, riders.getVisibility());
        assertEquals(Arrays.asList("", "", ""), Arrays.asList(place(bet, 0), place(bet, 1), place(bet, 2)));
    }

    @Test
    public void aStoredBetShowsItsPlacesAndIsChangedOnlyAfterEditAndSharedThroughAChooser() {
        startAs("1", "alba");
        PilotsFragment bet = openBet(AMERICAS);
        assertEquals(text(R.string.title_pilots), title());
        assertEquals(Arrays.asList("2", "1", "3"), Arrays.asList(place(bet, 0), place(bet, 1), place(bet, 2)));
        assertNull(list(bet, R.id.listPilots).getOnItemClickListener());
        assertTrue(AppHost.main().mToolbar.getMenu().findItem(R.id.action_edit).isVisible());

        // Share goes out through a chooser, recorded in AppHost.external, with the text in the
        // wrapped intent's EXTRA_TEXT.
        shadowOf(AppHost.current).clickMenuItem(R.id.action_share);
        AppHost.settle();
        Intent chooser = AppHost.external.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("@motoporra Americas GP: @nilsoler22, @pauferrer11, @janroca33  http://play.google.com/store/apps/details?id=com.meltavo.motoporra",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Edit clears the places and turns picking back on; with no picks, share only shows a
        // warning toast, and the first new pick, on row 7, takes place 1.
        shadowOf(AppHost.current).clickMenuItem(R.id.action_edit);
        AppHost.settle();
        assertEquals("", place(bet, 1));
        shadowOf(AppHost.current).clickMenuItem(R.id.action_share);
        assertEquals(text(R.string.warning_no_porra_selection), ShadowToast.getTextOfLatestToast());
        AppHost.clickRow(list(bet, R.id.listPilots), 7);
        assertEquals("1", place(bet, 7));
    }

    @Test
    public void resultsShowTheRaceThePoleThePoolAndEachUsersPredictionWithItsPoints() {
        startAs("1", "alba");
        tapRace(QATAR);
        assertEquals(4, ((ViewPager) shown().getView().findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("1 | Jan Roca | 25", rows(tab(0), R.id.listResult).get(0));
        assertEquals("1 | Pau Ferrer", rows(tab(1), R.id.listResult).get(0));
        assertEquals(Arrays.asList("1 | alba | 12", "2 | biel | 7"), rows(tab(2), R.id.listResult));
        assertEquals(Arrays.asList("Jan Roca | 8", "Pau Ferrer | 0", "Max Puig | 0"), rows(tab(3), R.id.listResult));
        // The total in the own tab matches the 12 points of the own row in the ranking tab.
        assertEquals("12", ((TextView) tab(3).getView().findViewById(R.id.tv_total)).getText().toString());

        // A ranking row opens that user's prediction, titled with the nick; its total, 7, matches
        // the ranking as well.
        AppHost.clickRow(list(tab(2), R.id.listResult), 1);
        Fragment biel = shown();
        assertTrue(biel instanceof PronosticFragment);
        assertEquals("biel", title());
        assertEquals(Arrays.asList("Jan Roca | 0", "Pau Ferrer | 0", "Max Puig | 3"), rows(biel, R.id.listResult));
        assertEquals("7", ((TextView) biel.getView().findViewById(R.id.tv_total)).getText().toString());
    }

    @Test
    public void aResultsScreenThatTheSystemRestoresInANewProcessShowsItsRaceAgain() throws Exception {
        startAs("1", "alba");
        tapRace(QATAR);
        Bundle state = new Bundle();
        // Saves state and destroys the activity the way the system does before it kills a process.
        AppHost.controller.pause().stop().saveInstanceState(state).destroy();
        // A new process holds no static state.
        for (Class<?> page : new Class<?>[]{ResultCursaFragment.class, PoleFragment.class, ResultPorraFragment.class, PronosticFragment.class}) {
            // The pages keep the race in a static CursaSelected field; clearing it by reflection
            // leaves only the saved bundle, so the test passes only if the pages restore the race
            // from it.
            Field race = page.getDeclaredField("CursaSelected");
            race.setAccessible(true);
            race.set(null, null);
        }
        // The activity is rebuilt with its old intent and the saved bundle, and the same results
        // must show again.
        AppHost.controller = Robolectric.buildActivity(MainActivity.class, AppHost.current.getIntent()).setup(state);
        AppHost.current = AppHost.controller.get();
        AppHost.settle();

        assertEquals("1 | Jan Roca | 25", rows(tab(0), R.id.listResult).get(0));
        assertEquals("1 | Pau Ferrer", rows(tab(1), R.id.listResult).get(0));
        assertEquals(Arrays.asList("1 | alba | 12", "2 | biel | 7"), rows(tab(2), R.id.listResult));
        assertEquals("12", ((TextView) tab(3).getView().findViewById(R.id.tv_total)).getText().toString());
    }

    @Test
    public void aGuestSeesTheResultsWithoutAPredictionTab() {
        AppHost.launch(new Intent(Intent.ACTION_MAIN));
        tapRace(QATAR);
        // A guest gets three tabs; the own-prediction tab is left out, while the pool ranking is
        // still tab 2.
        assertEquals(3, ((ViewPager) shown().getView().findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(Arrays.asList("1 | alba | 12", "2 | biel | 7"), rows(tab(2), R.id.listResult));
    }
}
