/*
 * Checks the fields in a fixed order; on the first failure it shows that field's error and stops.
 * When every check passes, it has Bienestapp build the pending user and moves on to the goal
 * screen. The "user" extra read in onCreate decides whether a password is asked for, and whether
 * the Facebook id and photo are carried over.
 */
package co.symemex.bienestapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.User;
import co.symemex.bienestapp.util.Util;
import co.symemex.bienestapp.views.IconEditText;

/**
 * First step of registering: name, email, phone and password. A Facebook user arrives as the
 * "user" extra, with the form filled from it; its fbid and photo are kept and no password is
 * asked. The pending user goes on to YourGoalActivity.
 */
public class RegisterFormActivity extends BienestappActivity {

    private IconEditText iconEditName, iconEditEmail, iconEditPhone, iconEditPassword;
    private User facebookUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_form);
        ButterKnife.bind(this);
        iconEditName = findViewById(R.id.iconEditName);
        iconEditEmail = findViewById(R.id.iconEditEmail);
        iconEditPhone = findViewById(R.id.iconEditPhone);
        iconEditPassword = findViewById(R.id.iconEditPassword);

        showToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitleToolbar(getString(R.string.create_your_account));

        facebookUser = (User) getIntent().getSerializableExtra("user");
        if (facebookUser != null) {
            iconEditName.setText(facebookUser.getName());
            iconEditEmail.setText(facebookUser.getEmail());
            // The field is hidden, and onContinue skips the length check for this user. Its empty
            // text is still passed on as the password.
            iconEditPassword.setVisibility(View.GONE);
        }
    }

    public void onContinue(View v) {
        // Only the name goes through Util.reduceSpaces, and email and phone are trimmed; the
        // password is taken as typed, so spaces count towards its six characters.
        String name = Util.reduceSpaces(iconEditName.getText().toString());
        String email = iconEditEmail.getText().toString().trim();
        String phone = iconEditPhone.getText().toString().trim();
        String password = iconEditPassword.getText().toString();
        if (name.isEmpty()) {
            iconEditName.showError(getString(R.string.dont_let_empty_this_field));
        } else if (!Util.isValidEmail(email)) {
            iconEditEmail.showError(getString(R.string.enter_a_valid_email));
        } else if (phone.length() < 10) {
            iconEditPhone.showError(getString(R.string.enter_a_valid_phone));
        } else if (facebookUser == null && password.length() < 6) {
            iconEditPassword.showError(getString(R.string.min_characters_password));
        } else {
            Bienestapp.getInstance().createUserToRegister(
                    facebookUser != null ? facebookUser.getFbid() : null, name, email, phone, password);
            // The Facebook photo is copied onto the user Bienestapp.getUser returns after
            // createUserToRegister has run.
            if (facebookUser != null) Bienestapp.getInstance().getUser().setPhoto(facebookUser.getPhoto());
            startActivity(new Intent(this, YourGoalActivity.class));
        }
    }
}
