/*
 * Chooses the launch path from the saved "token" preference. With a token, it stores it in
 * Bienestapp, fetches the account, builds the user from the reply's "user" object and opens
 * MainActivity. If that request fails, it falls back to the slides. The slide path loads the intro
 * pages from the server into pagerTutorial, and onLogin and onRegister are the layout's button
 * handlers.
 */
package co.symemex.bienestapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import co.symemex.bienestapp.fragments.SlideTutorialFragment;
import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.network.Services;

import java.util.ArrayList;
import java.util.List;

import net.alexandroid.shpref.ShPref;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Launcher. With a saved session it restores the user and opens MainActivity, handing on the
 * order a push names; otherwise it shows the intro slides with the way to log in or register.
 */
public class SplashActivity extends BienestappActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        String token = ShPref.getString("token", null);
        // Both a missing token and an empty one mean there is no saved session.
        if (token != null && !token.isEmpty()) {
            restoreSession(token);
        } else {
            showTutorials();
        }
    }

    private void restoreSession(final String token) {
        // The token is stored before the account request and passed to createUser again together
        // with the reply's user.
        Bienestapp.getInstance().setToken(token);
        Services.getInstance().getMyAccount(response -> {
            Bienestapp.getInstance().createUser(response.optJSONObject("user"), token);
            // On error the preference is left as it is, so the next launch tries the saved session
            // again.
            openMainActivity();
        }, error -> showTutorials());
    }

    /**
     * A push's data names the screen: its key is the extra and its value the order id.
     */
    private void openMainActivity() {
        Intent intent = getIntent();
        // The first extra present wins. With none of them, index 0 opens the trainings screen.
        if (intent.hasExtra("order_start")) {
            goToMainActivityStartSession(intent.getStringExtra("order_start"));
        } else if (intent.hasExtra("order_finish")) {
            goToMainActivityFinishSession(intent.getStringExtra("order_finish"));
        } else if (intent.hasExtra("order_asigned_bienestapper")) {
            goToMainActivityAsignedBienestapper(intent.getStringExtra("order_asigned_bienestapper"));
        } else {
            goToMainActivity(0);
        }
    }

    private void showTutorials() {
        Services.getInstance().getTutorials(response -> {
            // A missing "configuration" array leaves slides null, the loop never runs and the
            // pager stays empty.
            JSONArray slides = response.optJSONArray("configuration");
            final List<Fragment> pages = new ArrayList<>();
            for (int i = 0; slides != null && i < slides.length(); i++) {
                JSONObject slide = slides.optJSONObject(i);
                pages.add(SlideTutorialFragment.newInstance(slide.optString("title"),
                        slide.optString("description"), slide.optString("image", null)));
            }
            ViewPager pager = findViewById(R.id.pagerTutorial);
            // The adapter hands out the fragments built above from the captured list, and its
            // count is always that list's size.
            pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return pages.get(position);
                }

                @Override
                public int getCount() {
                    return pages.size();
                }
            });
        }, error -> showGeneralConectionErrorSnackbar(error));
    }

    public void onLogin(View v) {
        toLoginActivity();
    }

    public void onRegister(View v) {
        toRegisterActivity(null);
    }
}
