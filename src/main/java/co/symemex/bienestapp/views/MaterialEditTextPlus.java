/*
 * Extends the library's material edit text with an optional custom font and with end-side icons
 * that mark a field as wrong, valid or neutral. When built from layout attributes, it reads the
 * same customFont attribute that TextViewPlus uses and applies that font both to the text and as
 * the library's accent typeface. The error, check and clear states all work by replacing the end
 * compound drawable.
 */
package co.symemex.bienestapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.AndroUI;

import com.rengwuxian.materialedittext.MaterialEditText;

public class MaterialEditTextPlus  extends MaterialEditText {


    public MaterialEditTextPlus(Context context) {
        super(context);
    }
    public MaterialEditTextPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public MaterialEditTextPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        // The customFont attribute is read as the font name. A null or empty name
        // keeps the default typeface.
        TypedArray customFont = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        String fontName = customFont.getString(R.styleable.TextViewPlus_customFont);
        if(fontName != null && !fontName.isEmpty()) {
            setCustomFont(context, fontName);
        }
        customFont.recycle();
    }

    /**
     * Applies the named font through AndroUI to this view's text and to the accent typeface; it
     * returns true in every case.
     */
    public boolean setCustomFont(Context ctx, String font) {
        AndroUI.getInstance().setFont(ctx,this, font);
        setAccentTypeface(AndroUI.getFont(ctx, font));
        return true;
    }

    /**
     * Replaces the library's error handling: only the given icon is placed at the end, and the
     * message text is not displayed.
     */
    @Override
    public void setError(CharSequence error, Drawable icon) {
        setCompoundDrawables(null, null, icon, null);
    }

    public void showError(){
        Drawable image = ContextCompat.getDrawable(getContext(), R.drawable.icon_error_edit);
        // Bounds must be set because setCompoundDrawables draws with the drawable's own bounds,
        // which would otherwise be empty.
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        setCompoundDrawables(null, null, image, null);
    }
    public void clearError(){
        setCompoundDrawables(null, null, null, null);
    }

    public void showCheck(){
        Drawable image = ContextCompat.getDrawable(getContext(), R.drawable.icon_check_edit);
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        setCompoundDrawables(null, null, image, null);
    }

    public void showNone(){
        setCompoundDrawables(null, null, null, null);
    }
}
