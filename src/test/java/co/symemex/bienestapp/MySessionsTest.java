/*
 * Drives the sessions screens under Robolectric: every test signs in first, books orders directly
 * through Services.createOrder, moves them along with Backend.staff steps, and opens MainActivity
 * on a drawer item or on an order's screen through intent extras. Checks then read what the
 * screens show, the toasts and popups, the calendar events written through CalendarProvider, or
 * what the backend returns. Fine tests book close to now and apply the "backdate" step so
 * cancelling asks for the fine, with Gateway.approveDebits deciding whether a card charge goes
 * through. Several tests leave a screen before its answers arrive and count answers with answers()
 * to check that late answers start nothing.
 */
package co.symemex.bienestapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import co.symemex.bienestapp.fragments.AsignedBienestapperFragment;
import co.symemex.bienestapp.fragments.TrainingFinishFragment;
import co.symemex.bienestapp.fragments.WhatTrainingFragment;
import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.util.Util;

import java.io.IOException;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Backend;
import stubs.server.Gateway;

/**
 * My sessions: the agenda and its bag, cancelling with or without a fine, the assigned
 * bienestapper, following and rating a session, and the history.
 */
public class MySessionsTest extends AppTest {

    /**
     * The fine amount the fine popup must show; acceptTheFine waits for this text before
     * accepting.
     */
    private static final String FINE = "$15.000";

    @Before
    public void signIn() {
        // Each test runs as the signed-in user.
        logIn();
    }

    @Test
    public void theAgendaListsTheBookedSessionsAndTheBagOrSaysItIsEmpty() {
        // The agenda starts empty for a fresh user.
        MainActivity main = open(R.id.nav_my_agend);
        waitUntil(() -> shows(main, main.getString(R.string.screen_no_agend)));

        // 2880 minutes is two days ahead, paid by card from pack "2" for 160000.
        book(2880, Order.TYPE_CC, "2", 160000);
        // Reselecting the agenda item reloads it with the new booking.
        main.selectItem(1);
        waitUntil(() -> shows(main, "Yoga"));
        assertTrue(shows(main, "Calle 85 # 12-40"));
        assertTrue(shows(main, "Tarjeta de Crédito"));
        assertTrue(shows(main, "Tienes 3 entrenamientos pendientes por agendar"));
        assertFalse(shows(main, main.getString(R.string.screen_no_agend)));

        // The add button leads to the training choice.
        main.findViewById(R.id.buttonAddAgend).performClick();
        waitUntil(() -> shown(main) instanceof WhatTrainingFragment);
    }

    @Test
    public void cancellingBeforeTheFineWindowRemovesTheSessionAndItsCalendarEvent() {
        // Registers CalendarProvider for the calendar authority, so addCalendarEvent writes into
        // CalendarProvider.events.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        // Two days ahead and paid in cash, so cancelling asks for no fine.
        Order order = book(2880, Order.TYPE_CASH, "1", 45000);
        MainActivity main = open(R.id.nav_my_agend);
        main.addCalendarEvent(order, 1);
        assertEquals(1, CalendarProvider.events.size());

        cancelFirstSession(main);
        waitUntil(() -> shows(main, main.getString(R.string.screen_no_agend)));
        assertTrue(shows(main, main.getString(R.string.you_have_pending_traning)));
        // Cancelling must remove the session's calendar event as well.
        assertTrue(CalendarProvider.events.isEmpty());
    }

    @Test
    public void aFineIsChargedToTheLastCardAndADeclinedChargeKeepsTheSession() throws IOException {
        saveCard();
        // Booked 120 minutes ahead, then moved by the "backdate" step, after which cancelling asks
        // for the fine.
        Backend.staff(book(120, Order.TYPE_CC, "1", 45000).getId(), "backdate");
        MainActivity main = open(R.id.nav_my_agend);

        cancelFirstSession(main);
        acceptTheFine();
        // Gateway.approveDebits is not set yet, so the charge is declined, the toast reports it
        // and the session stays listed.
        waitUntil(() -> "Error al realizar el pago. Pago no aprobado".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shows(main, "Yoga"));

        // With debits approved, the same cancel and fine flow now empties the agenda.
        Gateway.approveDebits = true;
        cancelFirstSession(main);
        acceptTheFine();
        waitUntil(() -> shows(main, main.getString(R.string.screen_no_agend)));
    }

    @Test
    public void aFineForASessionListedWithoutItsPaymentIsChargedToTheCardAndCancelsIt() throws Exception {
        saveCard();
        Gateway.approveDebits = true;
        String id = book(120, Order.TYPE_CC, "1", 45000).getId();
        Backend.staff(id, "backdate");
        MainActivity main = open(R.id.nav_my_agend);
        boolean[] cancelled = {false};

        // An Order holding only its id, so the flow has no payment details of its own and must
        // still charge the saved card; the last argument runs once the order is cancelled.
        BienestappActivity.showConfirmDeleteOrder(main, new Order(new JSONObject().put("id", id)), null, () -> cancelled[0] = true);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.buttonAfirmative).performClick();
        acceptTheFine();
        waitUntil(() -> cancelled[0]);
    }

    @Test
    public void aCashSessionCancelsWithTheFineButNoCharge() throws IOException {
        saveCard();
        // Gateway.approveDebits is left unset here, yet cancelling after the fine empties the
        // agenda.
        Backend.staff(book(120, Order.TYPE_CASH, "1", 45000).getId(), "backdate");
        MainActivity main = open(R.id.nav_my_agend);

        cancelFirstSession(main);
        acceptTheFine();
        waitUntil(() -> shows(main, main.getString(R.string.screen_no_agend)));
    }

    @Test
    public void tappingTheAssignedBienestapperShowsThemAndCallsThem() {
        session("assign");
        MainActivity main = open(R.id.nav_my_agend);
        // Once staff assigns someone, the agenda row shows the bienestapper's name.
        waitUntil(() -> shows(main, "Bienestapper: Carlos Rojas"));
        firstRow(main).findViewById(R.id.textNameBienestapper).performClick();

        MainActivity assigned = next(main, MainActivity.class);
        assertTrue(shown(assigned) instanceof AsignedBienestapperFragment);
        waitUntil(() -> shows(assigned, "Carlos Rojas"));
        assertTrue(shows(assigned, "Ana Gómez, tu Bienestapper es:"));
        assigned.findViewById(R.id.textLabelContact).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(shows(popup, assigned.getString(R.string.call_to_bienestapper)));
        // The popup's icon button starts a dial intent, which needs no call permission, for the
        // bienestapper's number.
        popup.findViewById(R.id.popupButtonIcon).performClick();
        Intent dial = shadowOf(assigned).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:3109876543", dial.getDataString());
    }

    @Test
    public void aSessionInProgressShowsTheBienestapperAndTheTimeUntilItIsFinished() {
        // Assigned and started, so order_start opens the in-progress screen.
        String id = session("assign", "start");
        ActivityController<MainActivity> controller = open("order_start", id);
        MainActivity main = controller.get();
        waitUntil(() -> shows(main, "¡Carlos tiene grandes metas para ti, solo hazlo!"));
        ImageView photo = main.findViewById(R.id.photoBienestapper);
        // The photo loads asynchronously, so the test waits until a bitmap is set.
        waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable);
        View elapsed = main.findViewById(R.id.donutProgress);
        // The donut is read through what it draws; right after starting it shows "0".
        waitUntil(() -> drawnText(elapsed).equals("0"));

        Backend.staff(id, "finish");
        // Pausing and resuming makes the screen ask again and switch to the finished screen.
        controller.pause().resume();
        waitUntil(() -> shown(main) instanceof TrainingFinishFragment);
    }

    @Test
    public void aSessionWithNoBienestapperYetOpensItsScreens() {
        // No staff steps, so the order has no bienestapper when its screens open.
        String id = book(2880, Order.TYPE_CC, "1", 45000).getId();
        ActivityController<MainActivity> now = open("order_start", id);
        waitUntil(() -> drawnText(now.get().findViewById(R.id.donutProgress)).equals("0"));
        // Stopped so its timer does not keep running while the next screen opens.
        now.pause().stop();
        int[] answered = answers();
        open("order_finish", id);
        // Opening order_finish for this order brings exactly one answer.
        waitUntil(() -> answered[0] == 1);
    }

    @Test
    public void answersThatComeAfterTheUserLeftAnOrdersScreenAreDropped() {
        String finished = session("assign", "start", "finish");
        String inProgress = session("assign", "start");
        int[] answered = answers();
        rateAndLeave(finished);
        // The backend turns down rating a session still in progress.
        rateAndLeave(inProgress);
        // There is no order 0: the backend answers each screen with an error.
        for (String key : new String[]{"order_asigned_bienestapper", "order_start", "order_finish"}) {
            leaveAtOnce(key, "0").destroy();
        }
        // Seven answers: two for each rateAndLeave, the screen load and the rating, plus one error
        // for each of the three keys.
        waitUntil(() -> answered[0] == 7);
    }

    @Test
    public void aSessionAnsweredAfterItsScreenStoppedStartsNoTimer() {
        String id = session("assign", "start");
        // Timer threads alive before the screen opens, compared after its answer.
        long timers = timerThreads();
        int[] answered = answers();
        // Stopped before its answer arrives, so that answer must not start a timer.
        ActivityController<MainActivity> stopped = leaveAtOnce("order_start", id);
        waitUntil(() -> answered[0] == 1);
        stopped.destroy();
        // The count must not grow, meaning the late answer started no timer thread.
        assertEquals(timers, timerThreads());
    }

    @Test
    public void ratingAFinishedSessionNeedsStarsAndAComment() {
        MainActivity main = open("order_finish", session("assign", "start", "finish")).get();
        waitUntil(() -> shows(main, "Carlos"));

        // Saving without stars asks for a rating first.
        main.findViewById(R.id.buttonSave).performClick();
        waitUntil(() -> shows(main, main.getString(R.string.give_a_qualify_to_bienestapper)));
        ((RatingBar) main.findViewById(R.id.ratingBarQualify)).setRating(4);
        // With stars but no comment, saving asks for a comment.
        main.findViewById(R.id.buttonSave).performClick();
        waitUntil(() -> shows(main, main.getString(R.string.you_cannot_send_empty_comment)));
        ((EditText) main.findViewById(R.id.editComment)).setText("Muy buena clase");
        main.findViewById(R.id.buttonSave).performClick();
        // With both, the rating is sent, a toast confirms it and the app returns to the training
        // choice.
        waitUntil(() -> main.getString(R.string.you_have_qualified_your_bienestapper).equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> shown(main) instanceof WhatTrainingFragment);
    }

    @Test
    public void theHistoryShowsPastSessionsWithNotesAndRatingOrSaysItIsEmpty() throws IOException {
        MainActivity main = open(R.id.nav_my_historial);
        waitUntil(() -> shows(main, main.getString(R.string.screen_no_historial)));

        String id = session("assign", "start");
        // Finishing through a direct staff POST sets the description and recommendation that the
        // history shows as notes.
        post(Services.HOST + "staff/order/" + id, "action=finish&description=Estiramientos&recommendation=Beber+agua");
        boolean[] rated = {false};
        Services.getInstance().qualifyOrder(id, 4, "Muy buena clase", response -> rated[0] = true,
                error -> { throw new AssertionError(error); });
        waitUntil(() -> rated[0]);
        // Item 2 opens the history, loaded again after the rating.
        main.selectItem(2);
        waitUntil(() -> shows(main, "Bienestapper: Carlos Rojas"));
        assertTrue(shows(main, "Entrenó: Yoga"));
        assertTrue(shows(main, "Descripción:\nEstiramientos\n\nRecomendaciones:\nBeber agua"));
        assertEquals(4, ((RatingBar) firstRow(main).findViewById(R.id.ratingBarQualify)).getRating(), 0);
        assertFalse(shows(main, main.getString(R.string.screen_no_historial)));
    }

    /** Books Yoga at the seed user's place that many minutes ahead, buying the pack through the backend. */
    private static Order book(int minutesAhead, String type, String packId, double value) {
        // The booking time is now plus the given minutes, sent as separate date and time strings.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutesAhead);
        // Card bookings send "CB-0" and the pack id followed by "-0" in place of the two nulls a
        // cash booking passes.
        boolean card = type.equals(Order.TYPE_CC);
        Order[] booked = {null};
        Services.getInstance().createOrder(Util.calendarToFormat(at, "yyyy-MM-dd"), Util.calendarToFormat(at, "HH:mm"),
                "1", "1", value, type, packId, card ? "CB-0" : null, card ? packId + "-0" : null, null, null,
                response -> booked[0] = new Order(response.optJSONObject("order")),
                error -> { throw new AssertionError(error); });
        waitUntil(() -> booked[0] != null);
        return booked[0];
    }

    /** The text a view draws, as a canvas would receive it. */
    private static String drawnText(View view) {
        StringBuilder text = new StringBuilder();
        // A Canvas that records each drawText(String, ...) call instead of drawing; text drawn
        // through other overloads is not recorded.
        view.draw(new Canvas() {
            @Override
            public void drawText(String drawn, float x, float y, Paint paint) {
                text.append(drawn);
            }
        });
        return text.toString();
    }

    /** A card-paid session two days ahead, moved along by staff through the given steps. */
    private static String session(String... steps) {
        // 2880 minutes ahead, pack "1" for 45000, then each staff step in the given order.
        String id = book(2880, Order.TYPE_CC, "1", 45000).getId();
        for (String step : steps) Backend.staff(id, step);
        return id;
    }

    /** MainActivity on a drawer item, as the app's navigation opens it. */
    private static MainActivity open(int navId) {
        // The "nav_selected" extra picks the drawer item MainActivity opens on.
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("nav_selected", navId)).setup().get();
    }

    /** MainActivity on an order's screen, as a push's data opens it. */
    private static ActivityController<MainActivity> open(String key, String orderId) {
        // The controller is returned so tests can drive the activity's lifecycle afterwards.
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(key, orderId)).setup();
    }

    /** MainActivity on an order's screen, which the user leaves (to the stopped state) before any answer. */
    private static ActivityController<MainActivity> leaveAtOnce(String key, String orderId) {
        // Runs the whole lifecycle to stopped without waiting, so every answer arrives after the
        // user has left.
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(key, orderId)).create().start().resume().pause().stop();
    }

    /** Opens the rating screen, sends four stars with a comment and leaves before the answer. */
    private static void rateAndLeave(String orderId) {
        ActivityController<MainActivity> rating = open("order_finish", orderId);
        waitUntil(() -> shows(rating.get(), "Carlos"));
        ((RatingBar) rating.get().findViewById(R.id.ratingBarQualify)).setRating(4);
        ((EditText) rating.get().findViewById(R.id.editComment)).setText("Muy buena clase");
        rating.get().findViewById(R.id.buttonSave).performClick();
        // Destroyed right after the tap, so the rating's answer arrives after the screen is gone.
        rating.pause().stop().destroy();
    }

    /** The timer threads alive now. */
    private static long timerThreads() {
        // java.util.Timer names its threads "Timer-" followed by a number.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
    }

    /**
     * The fragment currently shown in MainActivity's main container.
     */
    private static Object shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.containerMain);
    }

    private static View firstRow(MainActivity main) {
        // The agenda and the history both use recyclerHistorial; rows appear only after the
        // backend answers.
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.recyclerHistorial)).getChildCount() > 0);
        return ((RecyclerView) main.findViewById(R.id.recyclerHistorial)).getChildAt(0);
    }

    /** Opens the first card's menu, taps cancel and says yes. */
    private static void cancelFirstSession(MainActivity main) {
        View row = firstRow(main);
        row.findViewById(R.id.menuButtonPoints).performClick();
        row.findViewById(R.id.buttonDelete).performClick();
        // Confirming here triggers the cancel request, or the fine popup when the session is
        // inside the fine window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.buttonAfirmative).performClick();
    }

    /** Waits for the backend's fine and accepts paying it. */
    private static void acceptTheFine() {
        // The fine popup replaces the confirmation as the latest popup, so the test waits until
        // that popup shows FINE.
        waitUntil(() -> shows(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), FINE));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.buttonAfirmative).performClick();
    }
}
