/*
 * Connects WhatTrainingFragment's fifteen views to the layout: the fourteen training buttons and
 * the tutorial button. The constructor first lets the superclass bind its own views. It then looks
 * each view up by id in the source view and stores it in the fragment's field. A missing view, or
 * one of another type, makes the lookup fail with the field's description. unbind reverses this,
 * clearing the fields and only then calling the superclass's unbind.
 */
package co.symemex.bienestapp.fragments;

import android.view.View;

import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.views.TrainingButton;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class WhatTrainingFragment_ViewBinding extends MainFragment_ViewBinding {
  private WhatTrainingFragment target;

  public WhatTrainingFragment_ViewBinding(WhatTrainingFragment target, View source) {
    super(target, source);

    // The target is kept so unbind knows which fragment's fields to clear.
    this.target = target;

    // The text names the field in the error raised when the view is missing or of another type.
    target.trainingButton1 = Utils.findRequiredViewAsType(source, R.id.buttonTraining_1, "field 'trainingButton1'", TrainingButton.class);
    target.trainingButton2 = Utils.findRequiredViewAsType(source, R.id.buttonTraining_2, "field 'trainingButton2'", TrainingButton.class);
    target.trainingButton3 = Utils.findRequiredViewAsType(source, R.id.buttonTraining_3, "field 'trainingButton3'", TrainingButton.class);
    target.trainingButton4 = Utils.findRequiredViewAsType(source, R.id.buttonTraining_4, "field 'trainingButton4'", TrainingButton.class);
    target.trainingButton5 = Utils.findRequiredViewAsType(source, R.id.buttonTraining_5, "field 'trainingButton5'", TrainingButton.class);
    target.trainingButton6 = Utils.findRequiredViewAsType(source, R.id.buttonTraining_6, "field 'trainingButton6'", TrainingButton.class);
    target.trainingButton7 = Utils.findRequiredViewAsType(source, R.id.buttonTraining_7, "field 'trainingButton7'", TrainingButton.class);
    target.trainingButton8 = Utils.findRequiredViewAsType(source, R.id.buttonTraining_8, "field 'trainingButton8'", TrainingButton.class);
    target.trainingButton9 = Utils.findRequiredViewAsType(source, R.id.buttonTraining_9, "field 'trainingButton9'", TrainingButton.class);
    target.trainingButton10 = Utils.findRequiredViewAsType(source, R.id.buttonTraining_10, "field 'trainingButton10'", TrainingButton.class);
    target.trainingButton11 = Utils.findRequiredViewAsType(source, R.id.buttonTraining_11, "field 'trainingButton11'", TrainingButton.class);
    target.trainingButton12 = Utils.findRequiredViewAsType(source, R.id.buttonTraining_12, "field 'trainingButton12'", TrainingButton.class);
    target.trainingButton13 = Utils.findRequiredViewAsType(source, R.id.buttonTraining_13, "field 'trainingButton13'", TrainingButton.class);
    target.trainingButton14 = Utils.findRequiredViewAsType(source, R.id.buttonTraining_14, "field 'trainingButton14'", TrainingButton.class);
    // The tutorial button is bound from id tutor4, which differs from its field name.
    target.tutor = Utils.findRequiredViewAsType(source, R.id.tutor4, "field 'tutor'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    WhatTrainingFragment target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trainingButton1 = null;
    target.trainingButton2 = null;
    target.trainingButton3 = null;
    target.trainingButton4 = null;
    target.trainingButton5 = null;
    target.trainingButton6 = null;
    target.trainingButton7 = null;
    target.trainingButton8 = null;
    target.trainingButton9 = null;
    target.trainingButton10 = null;
    target.trainingButton11 = null;
    target.trainingButton12 = null;
    target.trainingButton13 = null;
    target.trainingButton14 = null;
    target.tutor = null;

    // The superclass unbinds last, after this class's fields are cleared.
    super.unbind();
  }
}
