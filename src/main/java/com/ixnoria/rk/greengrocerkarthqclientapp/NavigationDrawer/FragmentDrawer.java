package com.ixnoria.rk.greengrocerkarthqclientapp.NavigationDrawer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixnoria.rk.greengrocerkarthqclientapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer's list. A tap tells the listener the entry's position and closes the
 * drawer; the listener looks the screen up by the entry's title in data.
 */
public class FragmentDrawer extends Fragment {

    private static String[] titles = {"Home", "About Us", "My Profile", "Order History", "My Wishlist",
            "Coupons", "Policy", "Terms and Conditions", "Contact", "Share"};
    /**
     * Filled when the class loads, so MainActivity can read entry 0 in onCreate before the drawer
     * has been opened. "Home" must stay first: start-up shows entry 0.
     */
    public static List<NavDrawerItem> data = new ArrayList<NavDrawerItem>();

    static {
        for (String title : titles) {
            data.add(new NavDrawerItem(title));
        }
    }

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private FragmentDrawerListener drawerListener;

    public FragmentDrawer() {
        // Required empty public constructor
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        ListView drawerListView = (ListView) layout.findViewById(R.id.listview_drawer);

        List<String> drawerTitles = new ArrayList<String>();
        for (NavDrawerItem item : data) {
            drawerTitles.add(item.getTitle());
        }
        drawerListView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.nav_drawer_row, R.id.textview_drawer_title, drawerTitles));
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerListener.onDrawerItemSelected(view, position);
                mDrawerLayout.closeDrawers();
            }
        });
        return layout;
    }

    /**
     * Puts the drawer toggle on the toolbar and keeps the DrawerLayout so a tap can close it. The
     * fragment ID is not needed, because closing the drawer closes every open drawer.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // The toggle icon is synced after the layout has settled its drawer state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }
}
