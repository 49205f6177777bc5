/*
 * Base fragment that gives subclasses the application object through app, filled in onCreate. The
 * cast requires the host activity to be MainActivity, otherwise ClassCastException is thrown.
 */
package com.meltavo.motoporra.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meltavo.motoporra.MotoGpPorraApplication;
import com.meltavo.motoporra.activity.MainActivity;

public class BaseFragment extends Fragment {


    MotoGpPorraApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = ((MotoGpPorraApplication)((MainActivity)getActivity()).getApplication());
    }
}
