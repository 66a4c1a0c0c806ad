/*
 * Runs the goal-selection screen, with three body-goal buttons and three mind-goal buttons. On
 * creation it fetches the goal lists from the server behind a progress dialog and stores them in
 * the shared Bienestapp instance; paintGoals then reads them back as strings to label the buttons.
 * Tapping a button highlights it within its own group and keeps its label as the chosen goal.
 * Continue requires one choice from each group, passes both to Bienestapp, and opens
 * YourTimeActivity. A separate method builds a two-stage spotlight tutorial.
 */
package co.symemex.bienestapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.Goal;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.views.ButtonIcon;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wooplr.spotlight.SpotlightConfig;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.prefs.PreferencesManager;
import com.wooplr.spotlight.utils.SpotlightListener;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YourGoalActivity extends BienestappActivity {

    /**
     * The six buttons are filled in by ButterKnife.bind in onCreate and stay null before that
     * call.
     */
    @BindView(R.id.buttonBody1)
    ButtonIcon buttonBody1;
    @BindView(R.id.buttonBody2)
    ButtonIcon buttonBody2;
    @BindView(R.id.buttonBody3)
    ButtonIcon buttonBody3;
    @BindView(R.id.buttonMind1)
    ButtonIcon buttonMind1;
    @BindView(R.id.buttonMind2)
    ButtonIcon buttonMind2;
    @BindView(R.id.buttonMind3)
    ButtonIcon buttonMind3;

    /**
     * Each field holds the label text of the chosen button, or null while nothing in that group is
     * chosen; validateGoals relies on that null.
     */
    private String goalBody = null;
    private String goalMental = null;

    /**
     * Usage ids for the two steps of the spotlight sequence in loadTutorialTime.
     */
    private static final String SCREEN_2 = "selecciona cuerpo";
    private static final String SCREEN_3 = "selecciona mente";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_goal);
        // Binding has to come after setContentView, because the lookups search the layout that
        // setContentView installs.
        ButterKnife.bind(this);

        showToolbar();
        // The action bar is dereferenced directly, so this throws NullPointerException if none is
        // present at this point.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitleToolbar(getString(R.string.whats_your_goal));

        // The request is asynchronous, so the buttons show the layout's own text until the
        // response is painted.
        getGoalsBodyMind();
    }

    /**
     * Resets only the body group to white, so a body tap never clears the highlighted mind choice.
     */
    private void clearBodyButtons(){
        buttonBody1.setBackgroundResource(R.drawable.button_rounded_white);
        buttonBody2.setBackgroundResource(R.drawable.button_rounded_white);
        buttonBody3.setBackgroundResource(R.drawable.button_rounded_white);
    }

    private void clearMindButtons(){
        buttonMind1.setBackgroundResource(R.drawable.button_rounded_white);
        buttonMind2.setBackgroundResource(R.drawable.button_rounded_white);
        buttonMind3.setBackgroundResource(R.drawable.button_rounded_white);
    }

    /**
     * Public with a single View parameter, the form a click handler takes; each of the six
     * handlers follows the same clear, highlight, store pattern.
     */
    public void onBody1(View view){
        clearBodyButtons();
        buttonBody1.setBackgroundResource(R.drawable.button_rounded_orange_soft);
        // Stores whatever the button currently shows: the server goal after paintGoals, or the
        // layout's default text if the response has not arrived or failed.
        goalBody = buttonBody1.getTextview().getText().toString();
    }

    public void onBody2(View view){
        clearBodyButtons();
        buttonBody2.setBackgroundResource(R.drawable.button_rounded_orange_soft);
        goalBody = buttonBody2.getTextview().getText().toString();
    }

    public void onBody3(View view){
        clearBodyButtons();
        buttonBody3.setBackgroundResource(R.drawable.button_rounded_orange_soft);
        goalBody = buttonBody3.getTextview().getText().toString();
    }

    public void onMind1(View view){
        clearMindButtons();
        buttonMind1.setBackgroundResource(R.drawable.button_rounded_orange_soft);
        goalMental = buttonMind1.getTextview().getText().toString();
    }

    public void onMind2(View view){
        clearMindButtons();
        buttonMind2.setBackgroundResource(R.drawable.button_rounded_orange_soft);
        goalMental = buttonMind2.getTextview().getText().toString();
    }

    public void onMind3(View view){
        clearMindButtons();
        buttonMind3.setBackgroundResource(R.drawable.button_rounded_orange_soft);
        goalMental = buttonMind3.getTextview().getText().toString();
    }

    public void onContinuePressed(View view){
        validateGoals();
    }

    private void validateGoals(){
        // The body choice is checked first, so when both are missing only the body message
        // appears.
        if (goalBody == null){
            showSnackbar(getString(R.string.didnt_select_goal_body));
        }else if (goalMental == null){
            showSnackbar(getString(R.string.didnt_select_goal_mind));
        }else{
            goToTimesWeek();
        }
    }

    private void goToTimesWeek(){
        // The two choices are handed to the shared Bienestapp instance before the next screen
        // opens; that screen later sends the user's goalBody and goalMental to the server.
        Bienestapp.getInstance().updateUserToRegister(goalBody, goalMental);
        startActivity(new Intent(this, YourTimeActivity.class));
    }

    private void getGoalsBodyMind(){
        // The dialog is stopped in both the success and error listeners, so it closes whichever
        // way the request ends.
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance().getListObjectives(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // optJSONArray returns null instead of throwing when a key is missing or not an
                // array. The keys differ in form: "bodyObjective" is singular and "mindObjectives"
                // is plural.
                JSONArray jsonArrayBody = response.optJSONArray("bodyObjective");
                JSONArray jsonArrayMind = response.optJSONArray("mindObjectives");

                ArrayList<Goal> goalsBody = Goal.getListFromJsonArray(jsonArrayBody);
                ArrayList<Goal> goalsMind = Goal.getListFromJsonArray(jsonArrayMind);

                // The lists are stored in the singleton, and paintGoals reads their string forms
                // back from there rather than using these local lists.
                Bienestapp.getInstance().setGoalsBody(goalsBody);
                Bienestapp.getInstance().setGoalsMind(goalsMind);

                paintGoals();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog is closed; no message is shown and the buttons keep
                // their layout text.
                AndroUI.getInstance().stopProgressDialog();
            }
        });
    }

    private void paintGoals(){
        List<String> goalsBody = Bienestapp.getInstance().getGoalsBodyString();
        List<String> goalsMind = Bienestapp.getInstance().getGoalsMindString();

        // Each group needs at least three entries. Extra entries are ignored, and a null or
        // shorter list leaves that whole group unchanged. For example, two body goals and four
        // mind goals relabel only the mind buttons, using the first three mind entries.
        if (goalsBody != null && goalsBody.size() >= 3){
            buttonBody1.setText(goalsBody.get(0));
            buttonBody2.setText(goalsBody.get(1));
            buttonBody3.setText(goalsBody.get(2));
        }

        if (goalsMind != null && goalsMind.size() >= 3){
            buttonMind1.setText(goalsMind.get(0));
            buttonMind2.setText(goalsMind.get(1));
            buttonMind3.setText(goalsMind.get(2));
        }
    }

    /**
     * Screen 0 spotlights the tutor1 button. Clicking that spotlight calls this method with 1 and
     * hides the button. Screen 1 runs a two-step sequence over the body and head labels. Any other
     * value shows nothing.
     */
    private void loadTutorialTime(final int screen) {
        final FloatingActionButton tutor = findViewById(R.id.tutor1);
        final PreferencesManager manager = new PreferencesManager(this);
        // Clears the library's stored record of already-shown spotlights, so the "tutorial" usage
        // id can show again on every call.
        manager.resetAll();
        final SpotlightConfig config = new SpotlightConfig();
        config.setPadding(0);
        config.setHeadingTvSize(20);
        config.setSubHeadingTvSize(15);
        config.setPerformClick(true);

        config.setHeadingTvText(getResources().getString(R.string.yourGoalTitleScreen1));
        config.setSubHeadingTvText(getResources().getString(R.string.yourGoalTextScreen1));


        // All durations are in milliseconds. The reveal animation is turned off, so only the
        // intro, line and fading text animations run.
        config.setIntroAnimationDuration(400L);
        config.setLineAnimationDuration(400L);
        config.setIntroAnimationDuration(400L);
        config.setRevealAnimationEnabled(false);
        config.setFadingTextDuration(400L);
        config.setMaskColor(YourGoalActivity.this.getResources().getColor(R.color.codeColorBackgroundTutorial));
        config.setLineAndArcColor(YourGoalActivity.this.getResources().getColor(R.color.codeColorLineTutorial));
        config.setHeadingTvColor(YourGoalActivity.this.getResources().getColor(R.color.codeColorTitleTutorial));
        config.setSubHeadingTvColor(YourGoalActivity.this.getResources().getColor(R.color.codeColorTextTutorial));


        if (screen == 0) {
            new SpotlightView.Builder(this)
                    .target(findViewById(R.id.tutor1))
                    .dismissOnTouch(true)
                    .dismissOnBackPress(true)
                    .enableDismissAfterShown(true)
                    .usageId("tutorial")
                    .setListener(new SpotlightListener() {
                        @Override
                        public void onUserClicked(String s) {
                            loadTutorialTime(1);
                            tutor.setVisibility(View.GONE);

                        }
                    }).setConfiguration(config).show();
        }
        if (screen == 1) {

            // The sequence is posted to the main looper after 400 ms, the same length as the
            // animation durations set above.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {

                    // The sequence reuses the same config object, so it shares the sizes, colours
                    // and durations set for screen 0.
                    SpotlightSequence sequence = SpotlightSequence.getInstance(YourGoalActivity.this, config);
                    sequence
                            .addSpotlight(findViewById(R.id.lblMyBody), getResources().getString(R.string.yourGoalTitleScreen2), getResources().getString(R.string.yourGoalTextScreen2), SCREEN_2)
                            .addSpotlight(findViewById(R.id.lblMyHead), getResources().getString(R.string.yourGoalTitleScreen3), getResources().getString(R.string.yourGoalTextScreen3), SCREEN_3)
                            .startSequence();


                }
            }, 400);

        }
    }

}
