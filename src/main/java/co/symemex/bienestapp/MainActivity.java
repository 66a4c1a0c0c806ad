/*
 * Shows one screen at a time in containerMain, chosen first in onCreate from the launching
 * intent's extras and later from drawer taps. selectNavItem maps a drawer id to its fragment and
 * checks that item in the drawer, and showFragment swaps the fragment in. onCreate wires neither
 * the drawer toggle nor the item listener. A caller must pass its toolbar to configureDrawerLayout
 * and call configureNavigationView before the hamburger button or drawer taps do anything.
 */
package co.symemex.bienestapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import co.symemex.bienestapp.fragments.AgendedBienestappFragment;
import co.symemex.bienestapp.fragments.AsignedBienestapperFragment;
import co.symemex.bienestapp.fragments.MyAddressesFragment;
import co.symemex.bienestapp.fragments.MyAgendFragment;
import co.symemex.bienestapp.fragments.MyHistorialFragment;
import co.symemex.bienestapp.fragments.MyPayMethodsFragment;
import co.symemex.bienestapp.fragments.TrainingFinishFragment;
import co.symemex.bienestapp.fragments.TrainingNowFragment;
import co.symemex.bienestapp.fragments.WhatTrainingFragment;
import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.models.PackPrice;

import com.google.android.material.navigation.NavigationView;

/**
 * Hosts the app's main screens behind a navigation drawer. The extras that the goToMainActivity*
 * methods put choose the first screen; without them it opens the trainings (item 0).
 */
public class MainActivity extends BienestappActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The array index is the position selectItem takes, so this order must match the drawer's
     * order; a position outside 0–4 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] NAV_ITEMS = {R.id.nav_home, R.id.nav_my_agend, R.id.nav_my_historial,
            R.id.nav_my_addresses, R.id.nav_my_pay_method};

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigationView);
        // After recreation the fragment manager restores the fragment that was showing, so the
        // extras are not read again; replacing it here would reset the user's screen.
        if (savedInstanceState != null) return;

        Intent intent = getIntent();
        // Only the first matching extra counts: an intent carrying both "bag" and "order_start"
        // opens the booked-order screen. "bag" is also passed on as a count, defaulting to 0.
        if (intent.hasExtra("bag")) {
            showFragment(AgendedBienestappFragment.newInstance((Order) intent.getSerializableExtra("order_agended"),
                    (PackPrice) intent.getSerializableExtra("pack_selected"), intent.getIntExtra("bag", 0)));
        } else if (intent.hasExtra("order_asigned_bienestapper")) {
            showFragment(AsignedBienestapperFragment.newInstance(intent.getStringExtra("order_asigned_bienestapper")));
        } else if (intent.hasExtra("order_start")) {
            showFragment(TrainingNowFragment.newInstance(intent.getStringExtra("order_start")));
        } else if (intent.hasExtra("order_finish")) {
            selectFinishSession(intent.getStringExtra("order_finish"));
        } else {
            // Without "nav_selected" the default nav_home opens the trainings list.
            selectNavItem(intent.getIntExtra("nav_selected", R.id.nav_home));
        }
    }

    /**
     * position is the index of the screen in the drawer: 0 trainings, 1 agenda, 2 history,
     * 3 addresses, 4 payment methods.
     */
    public void selectItem(int position) {
        // For example, selectItem(2) reads nav_my_historial and shows MyHistorialFragment with
        // that item checked.
        selectNavItem(NAV_ITEMS[position]);
    }

    public void selectFinishSession(String orderId) {
        showFragment(TrainingFinishFragment.newInstance(orderId));
    }

    /**
     * Each call adds one more drawer listener, so this is meant to run once per toolbar. syncState
     * makes the toolbar icon match the drawer's current open or closed state.
     */
    public void configureDrawerLayout(Toolbar toolbar) {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.open_menu, R.string.close_menu);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }

    public void configureNavigationView() {
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes for every item, including logout and the account screen.
        drawerLayout.closeDrawer(GravityCompat.START);
        if (item.getItemId() == R.id.nav_my_account) {
            startActivity(new Intent(this, MyAccountActivity.class));
        } else if (item.getItemId() == R.id.nav_logout) {
            Bienestapp.getInstance().closeSession();
            Intent intent = new Intent(this, SplashActivity.class);
            // NEW_TASK with CLEAR_TASK starts SplashActivity in a fresh task and removes this
            // activity and its back stack, so Back cannot return to the signed-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            selectNavItem(item.getItemId());
        }
        return true;
    }

    private void selectNavItem(int navId) {
        Fragment fragment;
        if (navId == R.id.nav_my_agend) {
            fragment = MyAgendFragment.newInstance();
        } else if (navId == R.id.nav_my_historial) {
            fragment = MyHistorialFragment.newInstance();
        } else if (navId == R.id.nav_my_addresses) {
            fragment = MyAddressesFragment.newInstance();
        } else if (navId == R.id.nav_my_pay_method) {
            fragment = MyPayMethodsFragment.newInstance();
        } else {
            // Any id not matched above, nav_home included, becomes nav_home, so the checked item
            // always matches the trainings fragment that is shown.
            navId = R.id.nav_home;
            fragment = WhatTrainingFragment.newInstance();
        }
        navigationView.setCheckedItem(navId);
        showFragment(fragment);
    }

    private void showFragment(Fragment fragment) {
        // replace removes the previous fragment, and with no addToBackStack, Back leaves the
        // activity instead of returning to the previous screen. commit runs asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerMain, fragment).commit();
    }
}
