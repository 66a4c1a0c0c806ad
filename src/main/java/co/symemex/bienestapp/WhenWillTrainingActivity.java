package co.symemex.bienestapp;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.ButtonPlus;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.util.Util;
import co.symemex.bienestapp.util.YesNoDecisive;
import co.symemex.bienestapp.views.ButtonIcon;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wooplr.spotlight.SpotlightConfig;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.prefs.PreferencesManager;
import com.wooplr.spotlight.utils.SpotlightListener;

import icepick.Icepick;
import icepick.State;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Lets the user pick a date and a time for an order, checks the required lead time, then routes by
 * the user's training bag count.
 */
public class WhenWillTrainingActivity extends BienestappActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Icepick saves these fields across recreation; the Calendars and order are stored as
     * Serializable.
     */
    @State
    Calendar calendarDate = null, calendarTime = null;

    @BindView(R.id.buttonIconDate)
    ButtonIcon buttonDate;

    @BindView(R.id.buttonIconTime)
    ButtonIcon buttonTime;

    @State
    Order order;

    @State
    int numberInBag = 0;

    @BindView(R.id.textTitleAgend)
    TextViewPlus textTitleAgend;

    @BindView(R.id.tutor6)
    FloatingActionButton tutor;

    @BindView(R.id.buttonConfirm)
    ButtonPlus buttonConfirm;

    //region ACTIVITY METHODS LISTENERS

    /**
     * Method used to create the activity, inflate and configure it.
     *
     * @param savedInstanceState Object used to restore the activity state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_when_will_training);

        // Must run before configureButtons and the paint calls, which all use the bound views.
        ButterKnife.bind(this);
        showToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitleToolbar(getString(R.string.when_will_training));
        showDoubtsButton();

        // Restores the fields before the null checks below, so a restored date and time are
        // painted again.
        Icepick.restoreInstanceState(this, savedInstanceState);

        configureButtons();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // This runs after the restore, so an order from the intent replaces a restored one;
            // the paint calls then copy the chosen date and time into it.
            order = (Order) extras.getSerializable("order");
        }

        if (calendarDate != null) {
            paintDate();
        }

        if (calendarTime != null) {
            paintTime();
        }

        textTitleAgend.setText(Html.fromHtml(getString(R.string.agend_your_bienestapper_in_day_hour)));

        ifShowTutorial();
    }

    //endregion

    //region CONFIGURE UI

    /**
     * Method used to configure the font and text color of the date and time buttons.
     */
    private void configureButtons() {
        buttonDate.getTextview().setCustomFont(this, getString(R.string.font_medium));
        buttonTime.getTextview().setCustomFont(this, getString(R.string.font_medium));

        buttonDate.getTextview().setTextColor(ContextCompat.getColor(this, R.color.gray_text));
        buttonTime.getTextview().setTextColor(ContextCompat.getColor(this, R.color.gray_text));
    }

    /**
     * Method used to configure the button selected to date and time.
     */
    private void configureButtonsSelected() {
        buttonDate.setBackgroundResource(R.drawable.button_rounded_soft_orange_popup);
        buttonDate.getTextview().setTextColor(ContextCompat.getColor(this, R.color.orange_button));

        buttonTime.setBackgroundResource(R.drawable.button_rounded_soft_orange_popup);
        buttonTime.getTextview().setTextColor(ContextCompat.getColor(this, R.color.orange_button));
    }

    //endregion

    //region ACTIONS

    /**
     * Method used to show the date picker.
     */
    public void onDateTraining(View view) {
        showDatePicker();
    }

    /**
     * Method used to show the time picker.
     */
    public void onTimeTraining(View view) {
        showTimePicker();
    }

    /**
     * Method used to validate the form and check the training bag.
     */
    public void onDone(View view) {
        checkNumberInBag();
    }

    //endregion

    //region WHEN WILL IT BIENESTAPP UI METHODS

    /**
     * Method used to show the screen date picker.
     */
    private void showDatePicker() {
        Calendar currentTime = calendarDate != null ? calendarDate : Calendar.getInstance(TimeZone.getDefault());
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.AppTheme_DialogTheme, this, currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DAY_OF_MONTH));

        // Past days cannot be picked, and today stays selectable.
        datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Method used to show the time picker screen.
     */
    private void showTimePicker() {
        Calendar currentTime;
        if (calendarTime != null) {
            currentTime = calendarTime;
        }else {
            currentTime = Calendar.getInstance(TimeZone.getDefault());
            // The default opens two minutes past the required lead, so accepting it passes
            // validateForm's check. If the lead were 30 minutes, at 10:00 it opens at 10:32.
            currentTime.add(Calendar.MINUTE, Bienestapp.MINUTES_ALLOW_AGEND + 2);
        }

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.AppTheme_DialogTheme, this, currentTime.get(Calendar.HOUR_OF_DAY), currentTime.get(Calendar.MINUTE), false);
        timePickerDialog.show();
    }

    /**
     * Listener of the button from date picker, used to set the date in the button.
     *
     * @param view       Object that holds the info of the picker.
     * @param year       Year selected.
     * @param month      Month selected.
     * @param dayOfMonth Day selected.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // getInstance keeps the current time of day; only year, month and day are replaced, and
        // month is zero-based as the picker gives it.
        calendarDate = Calendar.getInstance();
        calendarDate.set(year, month, dayOfMonth);

        paintDate();
    }

    /**
     * Method used to paint the date selected in the button.
     */
    private void paintDate() {
        // Uses the default locale. Periods are stripped because abbreviated day and month names
        // end in one in some locales.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy");
        buttonDate.setText(format.format(calendarDate.getTime()).replace(".", ""));

        if (order != null) {
            // The order gets a fixed yyyy-MM-dd value, whatever the displayed format is.
            order.setDate(Util.calendarToFormat(calendarDate, "yyyy-MM-dd"));
        }

        checkIfIsComplete();
    }

    /**
     * Set the hour selected to the time button to know when is the training.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The date part is today and is never used; only the hour and minute matter later.
        calendarTime = Calendar.getInstance();
        calendarTime.set(calendarTime.get(Calendar.YEAR), calendarTime.get(Calendar.MONTH), calendarTime.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);

        paintTime();
    }

    /**
     * Method used to paint the hour selected in the button.
     */
    private void paintTime() {
        // The button shows 12-hour time, but the order stores 24-hour time. For example, 14:05
        // shows as "02:05 PM" and is stored as "14:05".
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
        buttonTime.setText(format.format(calendarTime.getTime()));

        if (order != null) {
            order.setTime(Util.calendarToFormat(calendarTime, "HH:mm"));
        }

        checkIfIsComplete();
    }

    /**
     * Method used to check if is completed
     */
    private void checkIfIsComplete() {
        // Nothing hides the confirm button again once both values are set.
        if ((calendarDate != null) && (calendarTime != null)) {
            configureButtonsSelected();

            textTitleAgend.setText(R.string.super_your_training_was_agend);
            buttonConfirm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method used to handle the android back button, finishing the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    //endregion

    //region ACTIVITY NAVIGATION

    /**
     * Method used to go to the activity to choose how many sessions.
     */
    private void goToHowManySessions() {
        Intent howManySessions = new Intent(this, HowManySessionsActivity.class);
        howManySessions.putExtra("order", order);
        startActivity(howManySessions);
    }

    //endregion

    //region VALIDATE FORM

    /**
     * Method used to check if the form is completed or not.
     *
     * @return A boolean indicating if the form is completed or not.
     */
    private boolean validateForm() {

        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarSelected = Calendar.getInstance();
        Calendar calendarCheckTime = Calendar.getInstance();

        boolean isCompleted = false;

        if (calendarDate == null) {
            showSnackbar(getString(R.string.you_have_not_selected_date));
        } else if (calendarTime == null) {
            showSnackbar(getString(R.string.you_have_not_selected_hour));
        } else {
            // Joins the picked date with the picked hour and minute. Seconds and milliseconds
            // carry over from the instance created above.
            calendarSelected.set(calendarDate.get(Calendar.YEAR), calendarDate.get(Calendar.MONTH), calendarDate.get(Calendar.DAY_OF_MONTH), calendarTime.get(Calendar.HOUR_OF_DAY), calendarTime.get(Calendar.MINUTE));
            calendarNow = Calendar.getInstance();
            calendarCheckTime = Calendar.getInstance();
            calendarCheckTime.add(Calendar.MINUTE, Bienestapp.MINUTES_ALLOW_AGEND);

            // The past check comes first so it gets its own message. With a 30-minute lead at
            // 10:00, 09:50 is past, 10:20 is too soon, and 10:45 passes.
            if (calendarSelected.getTime().before(calendarNow.getTime())) {
                showSnackbar(String.format(getString(R.string.selected_hour_is_in_past)));
            } else if (calendarSelected.getTime().before(calendarCheckTime.getTime())) {
                // The placeholder is filled with the lead in minutes.
                showSnackbar(String.format(getString(R.string.your_bienestapper_cannot_30_minutes), "" + Bienestapp.MINUTES_ALLOW_AGEND));
            } else {
                isCompleted = true;
            }
        }

        return isCompleted;
    }

    //endregion

    //region BAG METHODS

    /**
     * Check the number in bag.
     */
    private void checkNumberInBag() {
        // The bag request is sent only after the form passes.
        if (validateForm()) {
            getBag();
        }
    }

    /**
     * Method used to go to the discounts bag page.
     */
    private void goToDiscountActivity() {
        Intent discountMyBagActivity = new Intent(this, DiscountMyBagActivity.class);
        discountMyBagActivity.putExtra("order", order);
        discountMyBagActivity.putExtra("bag", numberInBag);
        startActivity(discountMyBagActivity);
    }

    /**
     * Method used to know the user's training bag.
     */
    private void getBag() {
        // Both response paths below stop this dialog.
        AndroUI.getInstance().startProgressDialog(this);

        Services.getInstance().getBag(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();

                Log.d("Bienestapp", response.toString());

                //Setting the value to the bag.
                numberInBag = response.optInt("bag");

                // Any non-zero count, negative included, goes to the discount screen.
                if (numberInBag == 0) {
                    goToHowManySessions();
                } else {
                    goToDiscountActivity();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();

                Log.d("Bienestapp", getGeneralConectionError(error));

                showConfirm(WhenWillTrainingActivity.this, getString(R.string.training_pendings), getString(R.string.an_error_ocurred_to_get_training_bag), new YesNoDecisive() {
                    @Override
                    public void actionYes() {
                        // Retries the whole request, with a new progress dialog. Choosing No
                        // leaves the user on this screen.
                        getBag();
                    }

                    @Override
                    public void actionNo() {

                    }
                });
            }
        });
    }

    //endregion

    //region INSTANCE STATE METHODS

    /**
     * Saves the state of the fields annotated for Icepick.
     *
     * @param outState Used to save the state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the @State fields after the superclass has saved its state.
        Icepick.saveInstanceState(this, outState);
    }

    private void ifShowTutorial() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Tutorial", Context.MODE_PRIVATE);
        // The tutorial keeps showing until "culminatedTutorial" is true; this class never writes
        // that flag.
        boolean isTutorialFinished = sharedPreferences.getBoolean("culminatedTutorial", false);

        if (!isTutorialFinished) {
            loadTutorialTime();
        } else
            tutor.setVisibility(View.GONE);
    }

    private void loadTutorialTime() {
        // Clears the library's record of shown usage ids, so the "tutorial" spotlight below is not
        // skipped as already seen.
        new PreferencesManager(WhenWillTrainingActivity.this).resetAll();

        SpotlightConfig config = new SpotlightConfig();
        config.setPadding(0);
        config.setHeadingTvSize(20);
        config.setSubHeadingTvSize(15);
        config.setPerformClick(true);
        config.setHeadingTvText(getResources().getString(R.string.whenWillTrainingTitleScreen));
        config.setSubHeadingTvText(getResources().getString(R.string.whenWillTrainingTextScreen));
        config.setIntroAnimationDuration(400);
        config.setLineAnimationDuration(400);
        config.setIntroAnimationDuration(400);
        config.setRevealAnimationEnabled(false);
        config.setFadingTextDuration(400);
        config.setMaskColor(getResources().getColor(R.color.codeColorBackgroundTutorial));
        config.setLineAndArcColor(getResources().getColor(R.color.codeColorLineTutorial));
        config.setHeadingTvColor(getResources().getColor(R.color.codeColorTitleTutorial));
        config.setSubHeadingTvColor(getResources().getColor(R.color.codeColorTextTutorial));


        new SpotlightView.Builder(this)
                .target(tutor)
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .setListener(new SpotlightListener() {
                    @Override
                    public void onUserClicked(String id) {
                        // Hides the tutorial button once the user taps it.
                        tutor.setVisibility(View.GONE);
                    }
                })
                .enableDismissAfterShown(true)
                .usageId("tutorial")
                .setConfiguration(config)
                .show();
    }

    //endregion
}
