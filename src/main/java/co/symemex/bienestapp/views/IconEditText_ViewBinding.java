/*
 * Binds IconEditText's icon, trailing image and inner edit field to the views with matching ids in
 * a source view, and nulls them on unbind. unbind clears its target first, so a second call throws
 * IllegalStateException.
 */
package co.symemex.bienestapp.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.symemex.bienestapp.R;

public class IconEditText_ViewBinding implements Unbinder {
    private IconEditText target;

    public IconEditText_ViewBinding(IconEditText target) {
        // Uses the composite view as its own source, searching the layout it inflated.
        this(target, target);
    }

    public IconEditText_ViewBinding(IconEditText target, View source) {
        this.target = target;

        target.imageIcon = Utils.findRequiredViewAsType(source, R.id.icon_form, "field 'imageIcon'", ImageView.class);
        target.imageEditText = Utils.findRequiredViewAsType(source, R.id.imageEditText, "field 'imageEditText'", ImageView.class);
        // The required lookup fails if edittext_form is missing or is not a MaterialEditTextPlus.
        target.editText = Utils.findRequiredViewAsType(source, R.id.edittext_form, "field 'editText'", MaterialEditTextPlus.class);
    }

    @Override
    public void unbind() {
        IconEditText target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target before the fields makes repeated unbinding an error.
        this.target = null;

        target.imageIcon = null;
        target.imageEditText = null;
        target.editText = null;
    }
}
