package com.ixnoria.rk.greengrocerkarthqclientapp;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnoria.rk.greengrocerkarthqclientapp.NavigationDrawer.FragmentDrawer;

import shop.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the replacement backend, which each test starts afresh on a free port of this
 * machine and points the app at through the shop.baseUrl setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public abstract class AppTestBase {
    protected static BackendServer backend;

    @Before
    public void startBackend() throws IOException {
        backend = BackendServer.start(0);
        System.setProperty("shop.baseUrl", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper, letting background requests finish, until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Like waitUntil, also letting the clock run so that pending layout passes and delayed messages, such as the image
     * loader's batches, happen.
     */
    protected static void await(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The next activity the app started, waiting for it. */
    protected static Intent nextStarted() {
        waitUntil("an activity to start",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity the intent names, as the host would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the app at its splash screen and follows it to the screen it lands on. */
    protected static Activity startApp() {
        return launch(splashHandsOver());
    }

    /** The screen the splash starts; it finishes from its own thread just after, so wait for both. */
    private static Intent splashHandsOver() {
        Activity splash = Robolectric.buildActivity(VI_SplashScreen_Activity.class).setup().get();
        Intent next = nextStarted();
        waitUntil("the splash to close", splash::isFinishing);
        return next;
    }

    /** The screen the splash hands over to on a later launch, once the first launch is over. */
    protected static Intent laterLaunch() {
        RuntimeEnvironment.getApplication().getSharedPreferences("CheckForFirstTime", Context.MODE_PRIVATE).edit()
                .putBoolean("firstTime", false).commit();
        return splashHandsOver();
    }

    /** A later launch: the main screen, showing the home categories. */
    protected static MainActivity openHome() {
        MainActivity main = launch(laterLaunch());
        waitUntil("the home categories", () -> visibleTexts(main.getWindow().getDecorView()).contains("Fruits"));
        return main;
    }

    /** The drawer's list; as the drawer fragment's view it takes the fragment's id. */
    protected static ListView drawerList(MainActivity main) {
        return (ListView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView();
    }

    /** Opens the drawer and taps the entry with this title. */
    protected static void pickFromDrawer(MainActivity main, String title) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ListView list = drawerList(main);
        int position = 0;
        while (!FragmentDrawer.data.get(position).getTitle().equals(title)) position++;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the app's message box (alert_dialog_box), waiting for it. */
    protected static String message() {
        return ((TextView) dialogWith(R.id.textview_massage).findViewById(R.id.textview_massage)).getText().toString();
    }

    /** The dialog on top, waiting for one that holds a view with the given id. */
    protected static Dialog dialogWith(int viewId) {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Whether a "Please wait." progress dialog is still up. */
    protected static boolean waitShowing() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** A reply that could not be read: the app says so and its wait dialog is gone. */
    protected static void failureReported() {
        waitUntil("the error toast", () -> "Something went wrong on GreenGrocer".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(waitShowing());
        ShadowToast.reset();
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The texts a person sees on the view's shown descendants. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    protected static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
