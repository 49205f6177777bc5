package com.meltavo.motoporra;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs against a fresh API stand-in; the setting is in place before the first
 * application of the class is created.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startApi() throws Exception {
        AppHost.startApi();
    }

    @Before
    public void freshApi() throws Exception {
        AppHost.startApi();
    }

    /** Types into the text fields of a screen or dialog, by id, in pairs of id and text. */
    protected static void type(View root, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) root.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        AppHost.settle();
    }

    protected static View screen() {
        return AppHost.current.getWindow().getDecorView();
    }

    protected static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    protected static String text(int id) {
        return AppHost.current.getString(id);
    }
}
