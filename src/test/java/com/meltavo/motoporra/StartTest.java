package com.meltavo.motoporra;

import android.content.Intent;

import com.meltavo.motoporra.fragments.CalendarFragment;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void withNoStoredUserTheLauncherOpensTheCalendarOfTheSeedRaces() {
        AppHost.launch(new Intent(Intent.ACTION_MAIN));

        assertTrue(AppHost.main().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CalendarFragment);
        assertEquals("MainActivity: Calendar\n  08/03   Qatar GP\n  22/03   Portugal GP\n  12/04   Americas GP\n"
                + "  26/04   Spain GP\n  10/05   France GP\n  31/05   Italy GP\n", AppHost.describe());
    }
}
