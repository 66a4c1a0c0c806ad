// Stand-in for the Spotlight library (com.wooplr.spotlight.utils.SpotlightSequence), which no
// registry here serves.
package com.wooplr.spotlight.utils;

import android.app.Activity;
import android.view.View;

import com.wooplr.spotlight.SpotlightConfig;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.prefs.PreferencesManager;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Spotlights shown one after another: tapping one away shows the next. Usage ids already shown
 * are skipped; backing out of one ends the sequence.
 */
public class SpotlightSequence {

    private final Activity activity;
    private final SpotlightConfig config;
    private final Queue<Step> steps = new ArrayDeque<Step>();

    private SpotlightSequence(Activity activity, SpotlightConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public static SpotlightSequence getInstance(Activity activity, SpotlightConfig config) {
        return new SpotlightSequence(activity, config);
    }

    public SpotlightSequence addSpotlight(View target, String title, String subtitle, String usageId) {
        steps.add(new Step(target, title, subtitle, usageId));
        return this;
    }

    public void startSequence() {
        showNext();
    }

    private void showNext() {
        PreferencesManager preferencesManager = new PreferencesManager(activity);
        Step step = steps.poll();
        while (step != null && step.usageId != null && preferencesManager.isDisplayed(step.usageId)) {
            step = steps.poll();
        }
        if (step == null) {
            return;
        }
        // The shared configuration carries each step's texts while that step is shown.
        config.setHeadingTvText(step.title);
        config.setSubHeadingTvText(step.subtitle);
        new SpotlightView.Builder(activity)
                .target(step.target)
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .usageId(step.usageId)
                .setConfiguration(config)
                .setListener(new SpotlightListener() {
                    @Override
                    public void onUserClicked(String usageId) {
                        showNext();
                    }
                })
                .show();
    }

    private static class Step {
        final View target;
        final String title;
        final String subtitle;
        final String usageId;

        Step(View target, String title, String subtitle, String usageId) {
            this.target = target;
            this.title = title;
            this.subtitle = subtitle;
            this.usageId = usageId;
        }
    }
}
