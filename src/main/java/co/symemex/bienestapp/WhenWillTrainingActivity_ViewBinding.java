/*
 * Binds five views of WhenWillTrainingActivity by id from a source view, after the parent binding
 * has bound its own: the date and time buttons, the title text, the tutorial button and the
 * confirm button. Every lookup is required. unbind nulls the same five fields and then calls the
 * parent's unbind, and it may run only once.
 */
package co.symemex.bienestapp;

import android.view.View;

import butterknife.internal.Utils;

import co.symemex.bienestapp.util.ButtonPlus;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.views.ButtonIcon;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class WhenWillTrainingActivity_ViewBinding extends BienestappActivity_ViewBinding {
  private WhenWillTrainingActivity target;

  public WhenWillTrainingActivity_ViewBinding(WhenWillTrainingActivity target) {
    // The decor view roots the search at the whole window. ButterKnife.bind(this) in onCreate runs
    // after setContentView, so the ids exist by the time this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WhenWillTrainingActivity_ViewBinding(WhenWillTrainingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.buttonDate = Utils.findRequiredViewAsType(source, R.id.buttonIconDate, "field 'buttonDate'", ButtonIcon.class);
    target.buttonTime = Utils.findRequiredViewAsType(source, R.id.buttonIconTime, "field 'buttonTime'", ButtonIcon.class);
    target.textTitleAgend = Utils.findRequiredViewAsType(source, R.id.textTitleAgend, "field 'textTitleAgend'", TextViewPlus.class);
    // The layout id tutor6 fills the field named tutor, which the activity hides once the tutorial
    // is finished or clicked.
    target.tutor = Utils.findRequiredViewAsType(source, R.id.tutor6, "field 'tutor'", FloatingActionButton.class);
    target.buttonConfirm = Utils.findRequiredViewAsType(source, R.id.buttonConfirm, "field 'buttonConfirm'", ButtonPlus.class);
  }

  @Override
  public void unbind() {
    WhenWillTrainingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind fails at the null check instead of
    // nulling the fields twice.
    this.target = null;

    target.buttonDate = null;
    target.buttonTime = null;
    target.textTitleAgend = null;
    target.tutor = null;
    target.buttonConfirm = null;

    super.unbind();
  }
}
