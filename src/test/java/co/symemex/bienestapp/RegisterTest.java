/*
 * Walks the e-mail sign-up through its screens: the form, the goals screen, the week-time screen
 * and then the welcome screen. Along the way it checks the empty-field error and how the name and
 * body goal are saved. A second test builds a pending registration for an address that is already
 * taken and checks the screen's two refusals.
 */
package co.symemex.bienestapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.views.IconEditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterTest extends AppTest {

    @Test
    public void registeringWithEmailCreatesTheAccountAndSignsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onRegister(null);
        RegisterFormActivity form = next(login, RegisterFormActivity.class);
        IconEditText name = form.findViewById(R.id.iconEditName);
        // With every field empty, the name field is the one flagged.
        form.onContinue(null);
        assertEquals(form.getString(R.string.dont_let_empty_this_field), name.getEditText().getError().toString());

        // The doubled space is deliberate: the saved user name is checked below as "Pedro Pérez",
        // so runs of spaces are collapsed to one.
        name.setText("Pedro  Pérez");
        ((IconEditText) form.findViewById(R.id.iconEditEmail)).setText("pedro@example.com");
        ((IconEditText) form.findViewById(R.id.iconEditPhone)).setText("3012223344");
        ((IconEditText) form.findViewById(R.id.iconEditPassword)).setText("clave123");
        form.onContinue(null);
        YourGoalActivity goals = next(form, YourGoalActivity.class);
        // The goal options appear only after the goals screen has loaded them, so the test waits
        // for one of them to be shown.
        waitUntil(() -> shows(goals, "Ganar fuerza"));
        // Picks the second body option and the first mind option; the saved body goal asserted at
        // the end is "Bajar de peso".
        goals.onBody2(null);
        goals.onMind1(null);
        goals.onContinuePressed(null);
        YourTimeActivity times = next(goals, YourTimeActivity.class);
        times.setButtonTime1(null);
        // Choosing a time and pressing done sends the registration; the welcome screen follows
        // only after the reply.
        times.onDonePressed(null);

        waitUntil(() -> shadowOf(times).peekNextStartedActivity() != null);
        next(times, WelcomeActivity.class);
        assertEquals("Pedro Pérez", Bienestapp.getInstance().getUser().getName());
        assertEquals("Bajar de peso", Bienestapp.getInstance().getUser().getGoalBody());
    }

    @Test
    public void registeringATakenEmailSaysItIsRegistered() {
        // Fills the pending registration directly, skipping the form and goals screens, with
        // EMAIL, which the test server already holds.
        Bienestapp.getInstance().createUserToRegister(null, "Ana", EMAIL, "3001234567", "clave123");
        Bienestapp.getInstance().updateUserToRegister("Tonificar", "Dormir mejor");
        YourTimeActivity times = Robolectric.buildActivity(YourTimeActivity.class).setup().get();
        // With no time chosen, done is refused with didnt_select_time_week before anything is
        // sent.
        times.onDonePressed(null);
        waitUntil(() -> shows(times, times.getString(R.string.didnt_select_time_week)));
        times.setButtonTime2(null);
        times.onDonePressed(null);
        // Once a time is chosen the request goes out, and the taken address is reported with
        // this_email_was_already_registered.
        waitUntil(() -> shows(times, times.getString(R.string.this_email_was_already_registered)));
    }
}
