/*
 * Connects YourTimeActivity's three ButtonPlus fields to views under a root view, and nulls them
 * on unbind. The base binding runs first on bind and last on unbind.
 */
package co.symemex.bienestapp;

import android.view.View;

import butterknife.internal.Utils;

import co.symemex.bienestapp.util.ButtonPlus;

public class YourTimeActivity_ViewBinding extends BienestappActivity_ViewBinding {
    private YourTimeActivity target;

    public YourTimeActivity_ViewBinding(YourTimeActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public YourTimeActivity_ViewBinding(YourTimeActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if an id is missing or its view is not a ButtonPlus; the quoted name only labels
        // the error.
        target.buttonTime1 = Utils.findRequiredViewAsType(source, R.id.buttonTime1, "field 'buttonTime1'", ButtonPlus.class);
        target.buttonTime2 = Utils.findRequiredViewAsType(source, R.id.buttonTime2, "field 'buttonTime2'", ButtonPlus.class);
        target.buttonTime3 = Utils.findRequiredViewAsType(source, R.id.buttonTime3, "field 'buttonTime3'", ButtonPlus.class);
    }

    @Override
    public void unbind() {
        YourTimeActivity target = this.target;
        // Guards against a second unbind, because target is nulled on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonTime1 = null;
        target.buttonTime2 = null;
        target.buttonTime3 = null;

        super.unbind();
    }
}
