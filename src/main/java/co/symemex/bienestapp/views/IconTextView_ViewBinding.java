/*
 * Binds IconTextView's icon and text views to the views with matching ids in a source view, and
 * nulls them on unbind. A second unbind throws because the target is cleared first.
 */
package co.symemex.bienestapp.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.TextViewPlus;

public class IconTextView_ViewBinding implements Unbinder {
    private IconTextView target;

    public IconTextView_ViewBinding(IconTextView target) {
        // The row serves as its own source, searching its inflated layout.
        this(target, target);
    }

    public IconTextView_ViewBinding(IconTextView target, View source) {
        this.target = target;

        target.imageIcon = Utils.findRequiredViewAsType(source, R.id.icon_form, "field 'imageIcon'", ImageView.class);
        // The lookup fails if textViewForm is missing or is not a TextViewPlus.
        target.textForm = Utils.findRequiredViewAsType(source, R.id.textViewForm, "field 'textForm'", TextViewPlus.class);
    }

    @Override
    public void unbind() {
        IconTextView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageIcon = null;
        target.textForm = null;
    }
}
