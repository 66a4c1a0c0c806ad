/*
 * Tests two rule sets of the Bienestapp model. It checks how the fine list is split into a major
 * fine and a minor fine, including the minute limits each one sets, and the defaults when no list
 * is given. It also checks that asking for the goal names adds the current goal once, matching it
 * without regard to case.
 */
package co.symemex.bienestapp.models;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Fines split into major and minor by their time, and the goal lists the profile offers.
 */
@RunWith(RobolectricTestRunner.class)
public class BienestappTest {

    @Test
    public void finesOfSixtyMinutesOrMoreAreMajor() throws Exception {
        Bienestapp bienestapp = new Bienestapp();
        // With no fines, the limits fall back to 360 minutes between creation and order and 10
        // minutes before creation.
        bienestapp.createMulcts(null);
        assertEquals(360f, bienestapp.getMinutesAllowedBetweenCreatedAndOrder(), 0f);
        assertEquals(10f, bienestapp.getMinutesAllowedPreviousToCreate(), 0f);

        // The fine of 60 minutes becomes the major one and sets the between-creation-and-order
        // limit to its 60; the 30-minute fine is the minor one and sets the before-creation limit
        // to 30.
        bienestapp.createMulcts(new JSONArray(
                "[{\"id\":\"1\",\"time\":30,\"value\":3000},{\"id\":\"2\",\"time\":60,\"value\":9000}]"));
        assertEquals(60f, bienestapp.getMinutesAllowedBetweenCreatedAndOrder(), 0f);
        assertEquals(9000, bienestapp.getMulctMajor().getValue(), 0);
        assertEquals(30f, bienestapp.getMinutesAllowedPreviousToCreate(), 0f);
        assertEquals(3000, bienestapp.getMulctMinor().getValue(), 0);
    }

    @Test
    public void aGoalMissingFromTheListIsAddedOnce() throws Exception {
        Bienestapp bienestapp = new Bienestapp();
        bienestapp.setGoalsBody(Goal.getListFromJsonArray(new JSONArray("[{\"id\":1,\"name\":\"Fuerza\"}]")));
        // "fuerza" matches "Fuerza" ignoring case, so nothing is added.
        assertEquals(Collections.singletonList("Fuerza"), bienestapp.getGoalsBodyString("fuerza"));
        // "Yoga" is missing, so it is appended and stays in the list; "YOGA" then matches it and
        // is not added a second time.
        assertEquals(Arrays.asList("Fuerza", "Yoga"), bienestapp.getGoalsBodyString("Yoga"));
        assertEquals(Arrays.asList("Fuerza", "Yoga"), bienestapp.getGoalsBodyString("YOGA"));

        // A null array still gives a list, so the mind goal passed in becomes its only entry.
        bienestapp.setGoalsMind(Goal.getListFromJsonArray(null));
        assertEquals(Collections.singletonList("Calma"), bienestapp.getGoalsMindString("Calma"));
    }
}
