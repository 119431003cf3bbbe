package com.ixnoria.rk.greengrocerkarthqclientapp;


import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The main screen as a user reaches it: a later launch of the app, and its drawer. */
public abstract class MainScreens extends AppTestBase {

    /** The entries the drawer lists, top to bottom. */
    protected static List<String> drawerEntries(MainActivity main) {
        ListView list = drawerList(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textview_drawer_title))
                    .getText().toString());
        }
        return titles;
    }

    protected static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    protected static boolean alertShowing() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.textview_massage) != null;
    }
}
