package com.meltavo.motoporra;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavo.motoporra.activity.MainActivity;
import com.meltavo.motoporra.activity.SplashActivity;
import com.meltavo.motoporra.service.PorraLibService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import api.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Android host's part, shared by the start and the tests: the API stand-in, with the
 * api.baseurl setting pointing the app at it, and a loop that runs what the app starts (its
 * activities and each PorraLibService intent) and idles the main looper until the app settles.
 */
public class AppHost {

    private static ApiServer api;
    private static int port;
    private static final PrintStream console = System.out;
    private static ByteArrayOutputStream printed;

    /** The activity the app shows now, and its controller. */
    public static Activity current;
    public static ActivityController<? extends Activity> controller;
    /** Intents for other apps (a browser, a chooser), in the order the app sent them. */
    public static final List<Intent> external = new ArrayList<>();

    /**
     * Starts the API stand-in afresh from the seed data, on the port that the setting names.
     * Called before the application is created the first time, so that the setting is read.
     */
    public static void startApi() throws IOException {
        if (api != null) {
            api.stop();
        }
        api = new ApiServer(port, new File("stubs/api/seed.json"));
        port = Integer.parseInt(api.getBaseUrl().replaceAll(".*:(\\d+)/", "$1"));
        System.setProperty("api.baseurl", api.getBaseUrl());
        current = null;
        external.clear();
        printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new TeeOutputStream(console, printed), true));
    }

    /** Takes the stand-in down, as a failing server would be. */
    public static void stopApi() {
        api.stop();
        api = null;
    }

    /** The last link that the stand-in printed in place of a mail. */
    public static String lastMailedLink() {
        String[] lines = printed.toString().split("\n");
        String last = lines[lines.length - 1];
        return last.substring(last.indexOf("motoporra://")).trim();
    }

    private static class TeeOutputStream extends OutputStream {
        private final OutputStream first, second;

        TeeOutputStream(OutputStream first, OutputStream second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void write(int b) throws IOException {
            first.write(b);
            second.write(b);
        }
    }

    /** Starts the app from its launcher activity, as the device would. */
    public static Activity launch(Intent intent) {
        controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        current = controller.get();
        settle();
        return current;
    }

    public static MainActivity main() {
        return (MainActivity) current;
    }

    /** Runs what the app has started until nothing is left to run. */
    public static void settle() {
        for (int round = 0; round < 200; round++) {
            // A little time passes, so that posted frames (layout) run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                if (service.getComponent().getClassName().equals(PorraLibService.class.getName())) {
                    Robolectric.buildIntentService(PorraLibService.class, service).create().handleIntent();
                }
                continue;
            }
            Intent activity = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (activity == null) {
                return;
            }
            if (activity.getComponent() != null
                    && activity.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                controller = Robolectric.buildActivity(activityClass(activity), activity).setup();
                current = controller.get();
            } else {
                external.add(activity);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks a row of a list, as a tap would, and lets the app settle. */
    public static void clickRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        settle();
    }

    /** A list's row as shown, or as its adapter draws it where the list is not laid out yet. */
    public static View row(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row != null ? row : list.getAdapter().getView(position, null, list);
    }

    /** The texts of a row's views, joined by " | ". */
    public static String rowText(View row) {
        List<String> texts = new ArrayList<>();
        collect(row, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Each visible list's rows, as the screen shows them. */
    public static List<String> rows(View root) {
        List<String> rows = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return rows;
        }
        if (root instanceof ListView && ((ListView) root).getAdapter() != null) {
            ListView list = (ListView) root;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                rows.add(rowText(list.getAdapter().getView(i, null, list)));
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                rows.addAll(rows(((ViewGroup) root).getChildAt(i)));
            }
        }
        return rows;
    }

    /** What the screen shows: the activity, its title and the visible rows. */
    public static String describe() {
        CharSequence title = current instanceof MainActivity ? main().mToolbar.getTitle() : current.getTitle();
        StringBuilder screen = new StringBuilder(current.getClass().getSimpleName())
                .append(": ").append(title).append('\n');
        for (String row : rows(current.getWindow().getDecorView())) {
            screen.append("  ").append(row).append('\n');
        }
        return screen.toString();
    }
}
