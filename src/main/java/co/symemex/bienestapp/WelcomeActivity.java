/*
 * Greets the current user from Bienestapp by name and photo when the screen is created; Continue
 * opens MainActivity on item 0, the trainings.
 */
package co.symemex.bienestapp;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.User;
import co.symemex.bienestapp.util.TextViewPlus;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Shown after every login or registration: greets the user and leads to MainActivity.
 */
public class WelcomeActivity extends BienestappActivity {

    @BindView(R.id.imageUser) CircleImageView imageUser;
    @BindView(R.id.labelWelcomeUser) TextViewPlus labelWelcomeUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        User user = Bienestapp.getInstance().getUser();
        // welcome_user is a format string whose placeholder receives the user's name.
        labelWelcomeUser.setText(String.format(getString(R.string.welcome_user), user.getName()));
        // With a null or empty photo, the layout's own image stays and getUrlPhoto is not called.
        if (user.getPhoto() != null && !user.getPhoto().isEmpty()) {
            ImageLoader.getInstance().displayImage(user.getUrlPhoto(), imageUser);
        }
    }

    public void onContinue(View v) {
        goToMainActivity(0);
    }
}
