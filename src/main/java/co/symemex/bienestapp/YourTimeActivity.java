/*
 * Runs the last registration step, where the user picks one of three weekly-frequency options,
 * stored as that option's string resource text. Done requires a choice, writes it onto the shared
 * Bienestapp user, then registers either through the Facebook flow or through
 * Services.registerUser. After an email registration succeeds, it stores the returned user and
 * logs in with the same email and password. A separate method shows a one-step spotlight tutorial
 * on the tutor2 button.
 */
package co.symemex.bienestapp;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.User;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.ButtonPlus;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wooplr.spotlight.SpotlightConfig;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.prefs.PreferencesManager;
import com.wooplr.spotlight.utils.SpotlightListener;

import org.json.JSONObject;

public class YourTimeActivity extends BienestappActivity {

    @BindView(R.id.buttonTime1)
    ButtonPlus buttonTime1;
    @BindView(R.id.buttonTime2)
    ButtonPlus buttonTime2;
    @BindView(R.id.buttonTime3)
    ButtonPlus buttonTime3;

    /**
     * Holds the localized text of the chosen option, not a number, and stays null until one of the
     * three buttons is pressed.
     */
    private String timesWeek = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_time);
        ButterKnife.bind(this);

        showToolbar();
        setTitleToolbar(getString(R.string.whats_your_compromise));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void onDonePressed(View view){
        validateTimes();
    }

    private void validateTimes(){
        // Without a choice, only a snackbar appears and no dialog or request is started.
        if (timesWeek == null){
            showSnackbar(getString(R.string.didnt_select_time_week));
        }else{
            AndroUI.getInstance().startProgressDialog(this);
            // The user is the object held by the singleton, so setting timesWeek on it also
            // changes the shared instance.
            final User userToRegister = Bienestapp.getInstance().getUser();
            if (userToRegister != null){
                // Set before branching, so both the Facebook flow and registerUser see the chosen
                // frequency.
                userToRegister.setTimesWeek(timesWeek);
                Log.d("Bienestappp", userToRegister.getFbid());
                if (userToRegister.isFB()){
                    BienestappButtonFBActivity.loginRegisterFB(this, userToRegister);
                }else {
                    // All seven values are read back from the user object, including the goals
                    // chosen on the previous screen.
                    Services.getInstance().registerUser(userToRegister.getName(), userToRegister.getEmail(), userToRegister.getPhone(), userToRegister.getPassword(), userToRegister.getGoalBody(), userToRegister.getGoalMental(), userToRegister.getTimesWeek(), new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("Bienestapp", response.toString());

                            // The null is cast to JSONObject to choose which createUser overload
                            // is called.
                            Bienestapp.getInstance().createUser(response.optJSONObject("user"), (JSONObject) null);

                            AndroUI.getInstance().stopProgressDialog();
                            // Logs in with the same credentials that were just registered, read
                            // from the captured user.
                            LoginActivity.loginUser(YourTimeActivity.this, userToRegister.getEmail(), userToRegister.getPassword());
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AndroUI.getInstance().stopProgressDialog();
                            // In Volley, networkResponse is null when no HTTP response arrived,
                            // such as a timeout or no connection. Only a 403 status means the
                            // email is already registered; every other failure, including a null
                            // response, gets the generic message.
                            if (error.networkResponse != null) {
                                Log.d("Bienestapp error", error.networkResponse.statusCode + "");
                            }
                            if (error.networkResponse != null && error.networkResponse.statusCode == 403){
                                showSnackbar(getString(R.string.this_email_was_already_registered));
                            }else {
                                showSnackbar(getString(R.string.error_to_register_user));
                            }
                        }
                    });
                }
            }else{
                showSnackbar(getString(R.string.empty_user));
            }
        }
    }

    /**
     * Resets all three buttons so that only the one just tapped stays highlighted.
     */
    private void clearTimeButtons(){
        buttonTime1.setBackgroundResource(R.drawable.button_rounded_white);
        buttonTime2.setBackgroundResource(R.drawable.button_rounded_white);
        buttonTime3.setBackgroundResource(R.drawable.button_rounded_white);
    }

    public void setButtonTime1(View view){
        clearTimeButtons();
        buttonTime1.setBackgroundResource(R.drawable.button_rounded_orange_soft);
        // Each of the three handlers stores a different string resource, so the value sent to the
        // server is that resource's text in the current locale.
        timesWeek = getString(R.string.time_week_1);
    }

    public void setButtonTime2(View view){
        clearTimeButtons();
        buttonTime2.setBackgroundResource(R.drawable.button_rounded_orange_soft);
        timesWeek = getString(R.string.time_week_2);
    }

    public void setButtonTime3(View view){
        clearTimeButtons();
        buttonTime3.setBackgroundResource(R.drawable.button_rounded_orange_soft);
        timesWeek = getString(R.string.time_week_3);
    }

    /**
     * Clears the spotlight library's shown-record and then spotlights tutor2 once. Clicking the
     * spotlight hides the button.
     */
    private void loadTutorialTime() {
        final FloatingActionButton tutor = findViewById(R.id.tutor2);
        final PreferencesManager manager = new PreferencesManager(this);
        // Without this reset, the "tutorial" usage id shared with YourGoalActivity could stop the
        // spotlight from showing.
        manager.resetAll();
        final SpotlightConfig config = new SpotlightConfig();
        config.setPadding(0);
        config.setHeadingTvSize(20);
        config.setSubHeadingTvSize(15);
        config.setPerformClick(true);

        config.setHeadingTvText(getResources().getString(R.string.yourTimeTitleScreen));
        config.setSubHeadingTvText(getResources().getString(R.string.yourTimeTextScreen));


        config.setIntroAnimationDuration(400L);
        config.setLineAnimationDuration(400L);
        config.setIntroAnimationDuration(400L);
        config.setRevealAnimationEnabled(false);
        config.setFadingTextDuration(400L);
        config.setMaskColor(YourTimeActivity.this.getResources().getColor(R.color.codeColorBackgroundTutorial));
        config.setLineAndArcColor(YourTimeActivity.this.getResources().getColor(R.color.codeColorLineTutorial));
        config.setHeadingTvColor(YourTimeActivity.this.getResources().getColor(R.color.codeColorTitleTutorial));
        config.setSubHeadingTvColor(YourTimeActivity.this.getResources().getColor(R.color.codeColorTextTutorial));

        new SpotlightView.Builder(this)
                .target(tutor)
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId("tutorial")
                .setListener(new SpotlightListener() {
                    @Override
                    public void onUserClicked(String s) {
                        tutor.setVisibility(View.GONE);
                    }
                }).setConfiguration(config).show();


    }
}
