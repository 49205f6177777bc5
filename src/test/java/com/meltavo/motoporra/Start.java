package com.meltavo.motoporra;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: the API stand-in, then the launcher activity under Robolectric, the Android
 * host here; prints what the screen shows once the app has settled. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @BeforeClass
    public static void api() throws Exception {
        AppHost.startApi();
    }

    @Test
    public void run() {
        AppHost.launch(new Intent(Intent.ACTION_MAIN));
        System.out.println(AppHost.describe());
    }
}
