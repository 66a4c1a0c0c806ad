/*
 * Tests MainActivity's navigation and some custom views under Robolectric. main builds the
 * activity fully from an intent, and shown drains the main looper before reading the fragment in
 * containerMain, because fragment transactions are posted rather than run at once. The tests check
 * which fragment or activity each drawer item and launch extra opens, and that logging out clears
 * the token and the logged state. They also check that failed answers arriving after the activity
 * is destroyed do not break the run, that the help popup dials support, and that views built in
 * code show what they are given.
 */
package co.symemex.bienestapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import co.symemex.bienestapp.fragments.MyAddressesFragment;
import co.symemex.bienestapp.fragments.MyAgendFragment;
import co.symemex.bienestapp.fragments.TrainingFinishFragment;
import co.symemex.bienestapp.fragments.WhatTrainingFragment;
import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.models.PayMethod;
import co.symemex.bienestapp.models.Training;
import co.symemex.bienestapp.views.AgendView;
import co.symemex.bienestapp.views.ButtonIcon;
import co.symemex.bienestapp.views.ButtonPopupView;
import co.symemex.bienestapp.views.IconEditText;
import co.symemex.bienestapp.views.IconTextView;
import co.symemex.bienestapp.views.PayMethodView;
import co.symemex.bienestapp.views.TrainingButton;

import com.google.android.material.navigation.NavigationView;

import net.alexandroid.shpref.ShPref;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends AppTest {

    private static MainActivity main(Intent intent) {
        // setup runs create, start, resume and makes the activity visible, so the drawer and first
        // fragment exist when it returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Fragment shown(MainActivity main) {
        // Idling first runs any posted fragment transaction; without it the container could still
        // hold the previous screen or nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.containerMain);
    }

    @Test
    public void theDrawerOpensTheScreensTheAccountAndLogsOut() {
        logIn();
        MainActivity main = main(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // With no extras the first screen is the training choice.
        assertTrue(shown(main) instanceof WhatTrainingFragment);

        NavigationView navigation = main.findViewById(R.id.navigationView);
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_my_agend));
        assertTrue(shown(main) instanceof MyAgendFragment);

        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_my_account));
        // My account opens as an activity, so it is read from the started intents;
        // getNextStartedActivity also removes it, leaving only the logout's intent for the next
        // check.
        assertEquals(MyAccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_logout));
        // Logging out sends the user back to the splash screen and drops the saved token and the
        // logged flag.
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShPref.getString("token", null));
        assertTrue(!Bienestapp.getInstance().isLogged());
    }

    @Test
    public void theExtrasChooseTheFirstScreen() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Each case gets its own copy of the intent so one case's extra cannot reach the other;
        // nav_selected takes a drawer menu id.
        assertTrue(shown(main(new Intent(intent).putExtra("nav_selected", R.id.nav_my_addresses))) instanceof MyAddressesFragment);
        // order_finish, here order "3", opens the training-finished screen instead of the default.
        assertTrue(shown(main(new Intent(intent).putExtra("order_finish", "3"))) instanceof TrainingFinishFragment);
    }

    @Test
    public void failedAnswersAfterTheUserLeftTheDrawersScreensAreDropped() {
        // Signed out, so the backend turns down every list.
        int[] answered = answers();
        // Built step by step rather than with setup, so it can be paused, stopped and destroyed
        // while its requests are still out.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        for (int position : new int[]{1, 2}) {
            main.get().selectItem(position);
            // Committing each selection's transaction at once creates that screen before the next
            // selection replaces it.
            main.get().getSupportFragmentManager().executePendingTransactions();
        }
        // The activity is torn down before any refused answer has come back.
        main.pause().stop().destroy();
        // Waits for three answers, all arriving after the activity is gone; a failed answer
        // reaching a screen the user left would surface here.
        waitUntil(() -> answered[0] == 3);
    }

    @Test
    public void theDoubtsButtonDialsSupport() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonDoubts).performClick();
        // The popup is taken as the application's latest popup window, whose content view is the
        // app's ButtonPopupView.
        ButtonPopupView popup = (ButtonPopupView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.popupButtonIcon).performClick();
        Intent dial = shadowOf(login).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in but places no call, so no call
        // permission is involved.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:3001234567"), dial.getData());
    }

    @Test
    public void viewsBuiltInCodeShowWhatTheyAreGiven() throws Exception {
        // A built login activity gives the custom views a themed context to inflate against.
        LoginActivity context = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ButtonIcon button = new ButtonIcon(context);
        button.setText("Reservar");
        assertTrue(shows(button, "Reservar"));
        IconTextView label = new IconTextView(context);
        label.setText("Calle 10");
        assertTrue(shows(label, "Calle 10"));
        IconEditText field = new IconEditText(context);
        field.setText("ana@example.com");
        assertEquals("ana@example.com", field.getText().toString());
        TrainingButton training = new TrainingButton(context);
        // Each model is built from a JSONObject holding only the fields this check needs.
        training.setTraining(new Training(new JSONObject().put("name", "Yoga").put("description", "Respira")));
        assertTrue(shows(training, "Yoga"));
        PayMethodView card = new PayMethodView(context);
        card.setPayMethod(new PayMethod(new JSONObject().put("name", "ANA").put("termination", "1111")));
        assertTrue(shows(card, "ANA"));
        AgendView agend = new AgendView(context);
        // An order nests its training and location as objects; only the training name is checked
        // on the view.
        agend.setOrder(new Order(new JSONObject().put("date", "2024-03-10").put("hour_order", "08:00")
                .put("training", new JSONObject().put("name", "Pilates")).put("location", new JSONObject().put("address", "Calle 10"))));
        assertTrue(shows(agend, "Pilates"));
    }
}
