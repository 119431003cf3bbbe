/*
 * Runs the app's main screen: a toolbar with logo, title, search box and cart badge, a navigation
 * drawer, and a body container whose fragment changes with drawer picks and search submissions.
 * onCreate wires the toolbar views into static fields and hooks up the cart button and the search
 * box. It then sets up the drawer fragment with this activity as listener and, on a fresh start,
 * shows the first drawer entry. displayView maps the chosen entry's title to a fragment swap, a
 * new activity or a share chooser, and the two select methods differ only in whether they clear
 * the back stack first. onResume refreshes the cart badge from the application-level cart, and
 * onBackPressed pops fragments until one entry remains, then finishes.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;
import com.ixnoria.rk.greengrocerkarthqclientapp.CouponCode.VI_CouponCodeFragmentController;
import com.ixnoria.rk.greengrocerkarthqclientapp.Home.VI_HomeFragmentController;
import com.ixnoria.rk.greengrocerkarthqclientapp.NavigationDrawer.FragmentDrawer;
import com.ixnoria.rk.greengrocerkarthqclientapp.SearchResult.VI_SearchFragment_Controller;
import com.ixnoria.rk.greengrocerkarthqclientapp.WishList_Product.VI_WishlistActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart.VI_AddtoCart_Activity;
import com.ixnoria.rk.greengrocerkarthqclientapp.order_History_Details.OrderHistory_FragmentController;

public class MainActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {

    /**
     * Title of the last drawer entry passed to displayView, used there as the switch key.
     */
    String title;
    private FragmentDrawer drawerFragment;
    /**
     * These views are static, so they hold whichever MainActivity ran onCreate most recently; each
     * onCreate reassigns them.
     */
    public static TextView titleTextView;
    private Toolbar mToolbar;
    public static ImageButton toolbarLogoImageButton;
    public static FrameLayout addToCartFrameLayout;
    public static LinearLayout toolbarTitleLinearLayout;
    public static SearchView toolbarSearchView;
    public static TextView cartQuantityTextView;
    /**
     * The application object cast to ProductController; onResume reads the cart size from it.
     */
    public ProductController productController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Passing only DISPLAY_SHOW_CUSTOM replaces every display option, so the action bar shows
        // the custom view inflated on the next line, and the findViewById lookups below depend on
        // that view being attached.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_with_logo);
        addToCartFrameLayout = (FrameLayout) findViewById(R.id.framelayout_addtocart);
        toolbarTitleLinearLayout = (LinearLayout) findViewById(R.id.linear_toolbar_title);
        toolbarSearchView = (SearchView) findViewById(R.id.searchview_toolbar);
        titleTextView = (TextView) findViewById(R.id.action_bar_title);
        // The title text is hidden from the start, though it still receives the bold font and the
        // app name below.
        titleTextView.setVisibility(View.GONE);
        toolbarLogoImageButton = (ImageButton) findViewById(R.id.imagebutton_toolbarlogo);
        Typeface myCustomTypeFace = Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf");
        titleTextView.setTypeface(myCustomTypeFace);
        titleTextView.setText(getString(R.string.app_name));
        // The cast only works if the app's Application class is a ProductController; otherwise it
        // throws ClassCastException here.
        productController = ((ProductController) getApplicationContext());
        ImageButton addToCartImageButton = (ImageButton) findViewById(R.id.imagebutton_add_to_cart);
        // The cart button opens the cart screen; overridePendingTransition must follow
        // startActivity to apply the slide to that transition.
        addToCartImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, VI_AddtoCart_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
        toolbarSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Only the literal text "null", in any letter case, gets the toast; any other
                // submitted query goes to the search fragment under the "Search_Value" argument
                // key. Example: "Null" shows the toast, while "tomato" opens the search fragment
                // with Search_Value "tomato".
                if (query.equalsIgnoreCase("null")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Product Name", Toast.LENGTH_SHORT).show();
                } else {
                    Fragment searchFragment = new VI_SearchFragment_Controller();
                    Bundle bundle = new Bundle();
                    bundle.putString("Search_Value", query);
                    searchFragment.setArguments(bundle);
                    if (searchFragment != null)
                        switchContent(searchFragment);
                }
                // Returning true tells SearchView the submit was handled, so it does not run its
                // default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves text changes to SearchView; nothing happens per
                // keystroke.
                return false;
            }
        });

        cartQuantityTextView = (TextView) findViewById(R.id.textview_addtocart_item_quantity);
        cartQuantityTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
// display the first navigation drawer view on app launch
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // setUp receives the drawer layout and the toolbar, and the listener set next routes item
        // taps to onDrawerItemSelected.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);
        // When the activity is recreated, the fragment manager restores the body fragment, so the
        // first entry is added only on a fresh start rather than stacked on top of the restored
        // one.
        if (savedInstanceState == null)
            displayView(0);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    private void displayView(int position) {

        // The switch keys on the entry's title, not its position, so an entry whose title matches
        // no case does nothing, and a null title would throw NullPointerException in the switch.
        title = FragmentDrawer.data.get(position).getTitle();
        switch (title) {
            case "Home":
                // Home goes through selectfragments, which clears the back stack first, so Home
                // becomes the only entry and Back from it finishes the activity.
                selectfragments(new VI_HomeFragmentController());
                break;

            case "About Us":
                // Other fragment entries go through selectfragment, which stacks them over the
                // current body so Back returns to it.
                Fragment aboutUsFragment = new VI_AboutUsFragmentController();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                selectfragment(aboutUsFragment);
                break;

            case "My Profile":
                // Entries that open activities leave the body fragment in place, and it shows
                // again when the user returns.
                startActivity(new Intent(MainActivity.this, VI_UserProfileActivity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            case "Order History":
                Fragment orderhistoryFragment = new OrderHistory_FragmentController();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                selectfragment(orderhistoryFragment);
                break;

            case "My Wishlist":
                startActivity(new Intent(MainActivity.this, VI_WishlistActivity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            case "Policy":
                Fragment policyFragment = new VI_PrivacyPolicyFragmentController();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                selectfragment(policyFragment);
                break;

            case "Terms and Conditions":
                Fragment termconditionFragment = new VI_TermsConditionFragmentController();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                selectfragment(termconditionFragment);
                break;

            case "Coupons":
                Fragment couponFragment = new VI_CouponCodeFragmentController();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                selectfragment(couponFragment);
                break;

            case "Contact":
                startActivity(new Intent(MainActivity.this, VI_ContactUsActivity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            case "Share":
                // Share builds a plain-text ACTION_SEND with a subject and a store link, wrapped
                // in a chooser so the user picks the receiving app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Green Desk (Open it in Google Play Store to Download the Application)");
                String sAux = "http://play.google.com/store/apps/details?id=com.ixnoria.rk.greengrocerkarthqclientapp&hl=en";
                shareIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                break;

        }
    }

    /**
     * Queues a pop of every back-stack entry (null name with POP_BACK_STACK_INCLUSIVE) before
     * committing the replace, which is itself added to the stack. Both run in queue order, so one
     * entry remains afterwards.
     */
    public void selectfragments(Fragment fragment) {
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * Replaces the body and pushes the transaction without clearing, so each call adds one entry.
     * Example: Home (1 entry), then Coupons (2); Back pops to Home (1), and another Back finishes.
     */
    public void selectfragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        productController = ((ProductController) getApplicationContext());
        // This runs on every return, for example from the cart screen, so the badge follows cart
        // changes made while away.
        final int size = productController.getCart().getCartSize();
        // Example: size 3 shows a visible badge reading "3"; size 0 makes it INVISIBLE, which
        // keeps its layout space, unlike GONE.
        if (size > 0) {
            cartQuantityTextView.setVisibility(View.VISIBLE);
            cartQuantityTextView.setText(String.valueOf(size));
        } else {
            cartQuantityTextView.setVisibility(View.INVISIBLE);
        }
        addToCartFrameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Search submissions come through here, so results stack over the current body like other
     * non-Home fragments.
     */
    public void switchContent(Fragment fragment1) {
        selectfragment(fragment1);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The last fragment is never popped, which would leave the container empty. Example: a
        // count of 2 pops one, while a count of 1 or 0 finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
