package com.ixnoria.rk.greengrocerkarthqclientapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The main screen as a user reaches it: a later launch of the app, and its drawer. */
public abstract class MainScreens extends AppTestBase {

    /** Launches the app once its first launch is over: the splash leads to the main screen showing home. */
    protected static MainActivity openMain() {
        MainActivity main = launch(laterLaunch());
        waitUntil("the home categories", () -> visibleTexts(main.findViewById(R.id.container_body)).contains("Fruits"));
        return main;
    }

    /** The screen the splash hands over to on a later launch. */
    protected static Intent laterLaunch() {
        RuntimeEnvironment.getApplication().getSharedPreferences("CheckForFirstTime", 0).edit()
                .putBoolean("firstTime", false).commit();
        // The splash starts the next screen and finishes from its own thread, so wait for both.
        Activity splash = Robolectric.buildActivity(VI_SplashScreen_Activity.class).setup().get();
        waitUntil("the splash to hand over", splash::isFinishing);
        return nextStarted();
    }

    /** The drawer's list (listview_drawer); as the drawer fragment's view it takes the fragment's id. */
    private static ListView drawerList(MainActivity main) {
        return (ListView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView();
    }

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

    /** Opens the drawer and taps the entry with this title. */
    protected static void pick(MainActivity main, String title) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ListView list = drawerList(main);
        int position = drawerEntries(main).indexOf(title);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The message of the alert on top, waiting for one. */
    protected static String alertMessage() {
        Dialog dialog = dialogWith(R.id.textview_massage);
        return ((TextView) dialog.findViewById(R.id.textview_massage)).getText().toString();
    }

    protected static boolean alertShowing() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.textview_massage) != null;
    }
}
