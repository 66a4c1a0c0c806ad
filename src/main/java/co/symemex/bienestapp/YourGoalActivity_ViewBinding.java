/*
 * Connects YourGoalActivity's six ButtonIcon fields to views found under a root view, and clears
 * them again on unbind. The parent binding handles the base activity's fields first on bind and
 * last on unbind.
 */
package co.symemex.bienestapp;

import android.view.View;

import butterknife.internal.Utils;

import co.symemex.bienestapp.views.ButtonIcon;

public class YourGoalActivity_ViewBinding extends BienestappActivity_ViewBinding {
    private YourGoalActivity target;

    public YourGoalActivity_ViewBinding(YourGoalActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public YourGoalActivity_ViewBinding(YourGoalActivity target, View source) {
        // The superclass binds the inherited fields before the six fields below are set.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a ButtonIcon. The
        // quoted field name only appears in that error message.
        target.buttonBody1 = Utils.findRequiredViewAsType(source, R.id.buttonBody1, "field 'buttonBody1'", ButtonIcon.class);
        target.buttonBody2 = Utils.findRequiredViewAsType(source, R.id.buttonBody2, "field 'buttonBody2'", ButtonIcon.class);
        target.buttonBody3 = Utils.findRequiredViewAsType(source, R.id.buttonBody3, "field 'buttonBody3'", ButtonIcon.class);
        target.buttonMind1 = Utils.findRequiredViewAsType(source, R.id.buttonMind1, "field 'buttonMind1'", ButtonIcon.class);
        target.buttonMind2 = Utils.findRequiredViewAsType(source, R.id.buttonMind2, "field 'buttonMind2'", ButtonIcon.class);
        target.buttonMind3 = Utils.findRequiredViewAsType(source, R.id.buttonMind3, "field 'buttonMind3'", ButtonIcon.class);
    }

    @Override
    public void unbind() {
        YourGoalActivity target = this.target;
        // A second unbind fails here, because the first unbind nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonBody1 = null;
        target.buttonBody2 = null;
        target.buttonBody3 = null;
        target.buttonMind1 = null;
        target.buttonMind2 = null;
        target.buttonMind3 = null;

        super.unbind();
    }
}
