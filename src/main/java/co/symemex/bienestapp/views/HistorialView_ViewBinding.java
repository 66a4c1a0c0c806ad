/*
 * Binds HistorialView's five text, image and rating fields plus its photo to the views with
 * matching ids in a source view, and nulls all six on unbind. The one-argument constructor uses
 * the row itself as the source. unbind clears its target first, so it may be called once only.
 */
package co.symemex.bienestapp.views;

import android.view.View;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.TextViewPlus;

import de.hdodenhof.circleimageview.CircleImageView;

public class HistorialView_ViewBinding implements Unbinder {
    private HistorialView target;

    public HistorialView_ViewBinding(HistorialView target) {
        // The row is its own source, so the lookups search the layout it inflated into itself.
        this(target, target);
    }

    public HistorialView_ViewBinding(HistorialView target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the quoted field when the id is
        // absent or the view has another type.
        target.textDateTime = Utils.findRequiredViewAsType(source, R.id.textDateTime, "field 'textDateTime'", TextViewPlus.class);
        target.textNameBienestapper = Utils.findRequiredViewAsType(source, R.id.textNameBienestapper, "field 'textNameBienestapper'", TextViewPlus.class);
        target.textTypeTraining = Utils.findRequiredViewAsType(source, R.id.textTypeTraining, "field 'textTypeTraining'", TextViewPlus.class);
        // The id photoBienestapper is bound to the field imagePhoto, so the id and the field name
        // differ.
        target.imagePhoto = Utils.findRequiredViewAsType(source, R.id.photoBienestapper, "field 'imagePhoto'", CircleImageView.class);
        target.textCommentBienestapper = Utils.findRequiredViewAsType(source, R.id.textCommentBienestapper, "field 'textCommentBienestapper'", TextViewPlus.class);
        target.ratingBarQualify = Utils.findRequiredViewAsType(source, R.id.ratingBarQualify, "field 'ratingBarQualify'", RatingBar.class);
    }

    @Override
    public void unbind() {
        HistorialView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a second unbind throw instead of repeating the nulling.
        this.target = null;

        target.textDateTime = null;
        target.textNameBienestapper = null;
        target.textTypeTraining = null;
        target.imagePhoto = null;
        target.textCommentBienestapper = null;
        target.ratingBarQualify = null;
    }
}
