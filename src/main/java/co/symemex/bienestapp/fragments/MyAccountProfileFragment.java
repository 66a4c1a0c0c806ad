/*
 * Edits the user's profile (name, phone, email, password, birthday and three goal spinners) on the
 * account screen. newInstance stores the User in the arguments, and onCreate reads it back.
 * onCreateView binds the views and installs input rules, fills the spinner adapters in
 * configureSpinners, and only then selects values and fills text in paint(). The birthday field is
 * never typed into; a date picker writes into calendarBirthday, which both the displayed text and
 * getBirthday() read. validateForms checks the fields in a fixed order, the getters expose the
 * entered values, and onSave passes control to the account activity's updateAccount.
 */
package co.symemex.bienestapp.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.User;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.Util;
import co.symemex.bienestapp.views.IconEditText;

import java.util.Calendar;
import java.util.List;

public class MyAccountProfileFragment extends MyAccountFragment implements DatePickerDialog.OnDateSetListener {

    @BindView(R.id.spinnerGoalBody)
    Spinner spinnerBody;
    @BindView(R.id.spinnerGoalMental)
    Spinner spinnerMental;
    @BindView(R.id.spinnerTime)
    Spinner spinnerTime;

    @BindView(R.id.iconEditName)
    IconEditText iconEditName;
    @BindView(R.id.iconEditPhone)
    IconEditText iconEditPhone;
    @BindView(R.id.iconEditEmail)
    IconEditText iconEditEmail;
    @BindView(R.id.iconEditBirthday)
    IconEditText iconEditBirthday;
    @BindView(R.id.iconEditPassword)
    IconEditText iconEditPassword;

    /**
     * Chosen birthday. paint() starts it from the user's stored calendar, and onDateSet creates it
     * on demand. It stays null if neither supplies one, which makes getBirthday() return null.
     */
    Calendar calendarBirthday;
    User user;

    /**
     * Factory: the User goes into the arguments under "user", the key onCreate reads. Retaining
     * the instance keeps user and calendarBirthday across configuration changes.
     */
    public static MyAccountProfileFragment newInstance(User user) {
        MyAccountProfileFragment myAccountProfileFragment = new MyAccountProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        myAccountProfileFragment.setArguments(args);
        myAccountProfileFragment.setRetainInstance(true);
        return myAccountProfileFragment;
    }

    public MyAccountProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = (User) getArguments().getSerializable("user");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.fragment_my_account_profile, container, false);
        ButterKnife.bind(this, vg);
        init(vg);

        // Clears a name made only of whitespace, so "   " becomes "" and spaces typed into an
        // empty field are dropped. Text with any visible character is left alone. Once the field
        // is cleared its length is 0, so the condition is false if the watcher fires again.
        iconEditName.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.toString().length() > 0 && editable.toString().trim().length() == 0) {
                    iconEditName.setText("");
                }
            }
        });
        // Length caps come from integer resources. setFilters replaces any filters already on the
        // field.
        iconEditPhone.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(getResources().getInteger(R.integer.max_phone_chars))
        });
        iconEditName.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(getResources().getInteger(R.integer.max_name_chars))
        });
        // With no key listener the keyboard cannot edit the birthday, so it changes only through
        // the date picker. The picker opens both on click and when the field gains focus.
        iconEditBirthday.getEditText().setKeyListener(null);
        iconEditBirthday.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        iconEditBirthday.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    showDatePicker();
                }
            }
        });

        // configureSpinners must run before paint(), because paint() looks up the user's values in
        // whatever adapters the spinners hold at that point.
        configureSpinners();
        paint();

        return vg;
    }

    /**
     * Gives each spinner an adapter built from a string-array resource. It then swaps the body and
     * mental adapters for lists that Bienestapp builds from the user's current goals, but only
     * when those lists are non-empty; a null or empty list keeps the resource adapter. The time
     * spinner always keeps its resource list. user is read directly, so it must be set.
     */
    private void configureSpinners() {
        ArrayAdapter<CharSequence> adapterGoalBody = ArrayAdapter.createFromResource(getActivity(),
                R.array.body_goals, R.layout.spinner_bienestapp);
        ArrayAdapter<CharSequence> adapterGoalMental = ArrayAdapter.createFromResource(getActivity(),
                R.array.mental_goals, R.layout.spinner_bienestapp);
        ArrayAdapter<CharSequence> adapterTimeTraining = ArrayAdapter.createFromResource(getActivity(),
                R.array.time_training, R.layout.spinner_bienestapp);

        spinnerBody.setAdapter(adapterGoalBody);
        spinnerMental.setAdapter(adapterGoalMental);
        spinnerTime.setAdapter(adapterTimeTraining);

        List<String> bodyGoalsString = Bienestapp.getInstance().getGoalsBodyString(user.getGoalBody());
        List<String> mindsGoalsString = Bienestapp.getInstance().getGoalsMindString(user.getGoalMental());

        if (bodyGoalsString != null && !bodyGoalsString.isEmpty()) {
            ArrayAdapter<String> newAdapterGoalBody = new ArrayAdapter<String>(getContext(),
                    R.layout.spinner_bienestapp, bodyGoalsString);
            spinnerBody.setAdapter(newAdapterGoalBody);
        }
        if (mindsGoalsString != null && !mindsGoalsString.isEmpty()) {
            ArrayAdapter<String> newAdapterGoalMental = new ArrayAdapter<String>(getContext(),
                    R.layout.spinner_bienestapp, mindsGoalsString);
            spinnerMental.setAdapter(newAdapterGoalMental);
        }
    }

    /**
     * set the form data
     */
    private void paint() {
        if (user != null) {
            iconEditName.setText(user.getName());
            iconEditPhone.setText(user.getPhone());
            // The stored password is never shown; the field only gets a dotted hint, and
            // validateForms accepts it when left empty.
            iconEditPassword.getEditText().setHint("••••••••");
            iconEditBirthday.setText(user.getBirthdayFormated());
            iconEditEmail.setText(user.getEmail());
            // Seeds the picker's starting date and the value getBirthday() formats.
            calendarBirthday = user.getBirthdayCalendar();

            // getPosition returns -1 when the user's value is not in the adapter. In that case the
            // spinner keeps its current selection. The same check guards all three spinners.
            int itemSelected = ((ArrayAdapter<String>) spinnerBody.getAdapter())
                    .getPosition(user.getGoalBody());
            if (itemSelected >= 0) {
                spinnerBody.setSelection(itemSelected);
            }

            itemSelected = ((ArrayAdapter<String>) spinnerMental.getAdapter())
                    .getPosition(user.getGoalMental());
            if (itemSelected >= 0) {
                spinnerMental.setSelection(itemSelected);
            }

            itemSelected = ((ArrayAdapter<String>) spinnerTime.getAdapter())
                    .getPosition(user.getTimesWeek());
            if (itemSelected >= 0) {
                spinnerTime.setSelection(itemSelected);
            }
        }
    }

    /**
     * Checks name, phone, password and email in that order and stops at the first failure, so each
     * call marks at most one field. For example, an empty name with a 5-digit phone marks only the
     * name. The phone needs at least 10 characters after trimming. The password may be empty or at
     * least 6 characters long, so 1 to 5 characters fail.
     */
    @Override
    public boolean validateForms() {
        boolean validF = true;
        if (getName().trim().isEmpty()) {
            iconEditName.setError(getString(R.string.dont_let_empty_this_field));
            validF = false;
        } else if (getPhone().trim().length() < 10) {
            iconEditPhone.setError(getString(R.string.enter_a_valid_phone));
            validF = false;
        } else if (getPassword().length() > 0 && getPassword().length() < 6) {
            iconEditPassword.setError(getString(R.string.min_characters_password));
            validF = false;
        } else if (!Util.isValidEmail(getEmail())) {
            iconEditEmail.setError(getString(R.string.enter_a_valid_email));
            validF = false;
        }

        return validF;
    }

    public String getName() {
        return Util.reduceSpaces(iconEditName.getText().toString());
    }

    public String getPhone() {
        return iconEditPhone.getText().toString();
    }

    public String getPassword() {
        return iconEditPassword.getText().toString();
    }

    /**
     * Formats the picked date with the pattern yyyy-MM-dd, or returns null when no birthday is
     * known.
     */
    public String getBirthday() {
        return calendarBirthday != null ? AndroUI.calendar2Formmat(calendarBirthday,"yyyy-MM-dd") : null;
    }

    public String getEmail() {
        return iconEditEmail.getText().toString();
    }

    public IconEditText getIconEditEmail() {
        return iconEditEmail;
    }

    /**
     * These three getters return the text of the item each spinner currently shows, taken from
     * whichever adapter configureSpinners left on it.
     */
    public String getBodyTarget() {
        return spinnerBody.getSelectedItem().toString();
    }

    public String getMentalTarget() {
        return spinnerMental.getSelectedItem().toString();
    }

    public String getTimesWeek() {
        return spinnerTime.getSelectedItem().toString();
    }

    @Override
    public void onSave() {
        getAccountActivity().updateAccount();
    }

    /**
     * Opens the picker at the current birthday, or at today when none is set. Calendar months are
     * zero-based, as DatePickerDialog expects, so the month passes through unchanged; March is 2
     * on both sides.
     */
    private void showDatePicker() {
        Calendar calendar = (calendarBirthday == null) ? Calendar.getInstance() : calendarBirthday;
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                R.style.AppTheme_DialogTheme,
                MyAccountProfileFragment.this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (calendarBirthday == null) {
            calendarBirthday = Calendar.getInstance();
        }
        calendarBirthday.set(year, month, dayOfMonth);
        iconEditBirthday.setText(AndroUI.calendar2Formmat(calendarBirthday,"dd 'de' MMMM 'de' yyyy"));
    }
}
