/*
 * Checks how an Order reads its date, hour and created_at fields and derives times from them. It
 * covers the start and one-hour end, the minutes left for cancelling, an order with no date or
 * hour, and how long ago the order was created. Each order is built from a small JSON object
 * through the helper below; cases that depend on the clock compute their dates from now.
 */
package co.symemex.bienestapp.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The order's time rules: start and end, the cancel window and how recent its creation is.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Every order gets id 57; created_at is added only when given, so its absence can be tested.
     */
    private static Order order(String date, String hour, String createdAt) throws Exception {
        JSONObject json = new JSONObject().put("id", "57").put("date", date).put("hour_order", hour);
        if (createdAt != null) json.put("created_at", createdAt);
        return new Order(json);
    }

    private static String format(Calendar calendar, String pattern) {
        // Formats in the default time zone and locale, as the times the order produces are read
        // back.
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    @Test
    public void hourWithOrWithoutSecondsGivesTheSameStart() throws Exception {
        Order withoutSeconds = order("2024-03-10", "08:05", null);
        Order withSeconds = order("2024-03-10", "08:05:00", null);
        assertEquals("2024-03-10 08:05", format(withoutSeconds.getDateTimeCalendar(), "yyyy-MM-dd HH:mm"));
        assertEquals("2024-03-10 08:05", format(withSeconds.getDateTimeCalendar(), "yyyy-MM-dd HH:mm"));
        // The formatted time may carry more after the hour and minute, so only its start is
        // compared.
        assertTrue(withoutSeconds.getTimeFormatted().startsWith("08:05"));
        assertEquals(withoutSeconds.getTimeFormatted(), withSeconds.getTimeFormatted());
    }

    @Test
    public void sessionLastsOneHourAcrossMidnight() throws Exception {
        Order order = order("2024-03-10", "23:30:00", null);
        // 23:30 plus one hour rolls over to 00:30 of the next day.
        assertEquals("2024-03-11 00:30", format(order.getDateTimeCalendarEnd(), "yyyy-MM-dd HH:mm"));
        // The end is formatted on a twelve-hour clock, so 00:30 reads 12:30.
        assertTrue(order.getTimeEndFormatted().startsWith("12:30"));
    }

    @Test
    public void cancelWindowCountsTheMinutesLeftToTheOrder() throws Exception {
        Calendar inTwoHours = Calendar.getInstance();
        inTwoHours.add(Calendar.HOUR_OF_DAY, 2);
        // The order is about 120 minutes away: outside a 60-minute window it can still be
        // cancelled, but inside a 180-minute one it cannot.
        Order soon = order(format(inTwoHours, "yyyy-MM-dd"), format(inTwoHours, "HH:mm"), null);
        assertFalse(soon.isOutTimeForCancel(60));
        assertTrue(soon.isOutTimeForCancel(180));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // An order already past has negative minutes left, so even a window of 0 rules out
        // cancelling.
        assertTrue(order(format(yesterday, "yyyy-MM-dd"), "10:00", null).isOutTimeForCancel(0));
    }

    @Test
    public void orderWithoutDateOrHourCountsAsNow() {
        Order order = new Order(new Training(null));
        // With no date or hour, the order counts as starting now, so fewer than one minute
        // separates it from the present.
        assertTrue(Math.abs(order.getMinutesToOrder()) < 1);
        assertNull(order.getTimeStartCalendar());
    }

    @Test
    public void startHourIsPutOnToday() throws Exception {
        Order order = new Order(new JSONObject().put("date", "2020-01-01").put("hour_start", "07:45:10"));
        Calendar start = order.getTimeStartCalendar();
        // hour_start is placed on today's date, not on the order's date.
        assertEquals(format(Calendar.getInstance(), "yyyy-MM-dd") + " 07:45", format(start, "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void creationIsMeasuredFromCreatedAtOrAFixedPastDate() throws Exception {
        // From 08:00 to 14:00 on the same day is 360 minutes.
        assertEquals(360f, order("2024-03-10", "14:00", "2024-03-10 08:00:00").getMinutesBetweenCreatedAtAndOrder(), 0f);

        Calendar tenMinutesAgo = Calendar.getInstance();
        tenMinutesAgo.add(Calendar.MINUTE, -10);
        Order recent = order("2024-03-10", "14:00", format(tenMinutesAgo, "yyyy-MM-dd HH:mm:ss"));
        // Created 10 minutes ago counts as within the last 15 minutes but not the last 5.
        assertTrue(recent.wasCreatedInLastest(15));
        assertFalse(recent.wasCreatedInLastest(5));

        Order undated = order("2024-03-10", "14:00", null);
        // Without created_at the creation date falls back to a fixed past date, which is neither
        // today nor within the last hour.
        assertFalse(undated.wasCreatedToday());
        assertFalse(undated.wasCreatedInLastest(60));
    }
}
