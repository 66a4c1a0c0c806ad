package co.symemex.bienestapp.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import co.symemex.bienestapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * UI helpers: the one progress dialog of the app, alerts, fonts from the assets and sizes.
 */
public class AndroUI {

    private static AndroUI instance;
    private static final Map<String, Typeface> fonts = new HashMap<>();

    private ProgressDialog progressDialog;

    public static AndroUI getInstance() {
        if (instance == null) instance = new AndroUI();
        return instance;
    }

    /**
     * A call while a dialog shows replaces it, so a single stopProgressDialog closes it.
     */
    public void startProgressDialog(Context context) {
        stopProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Cargando...");
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog shows.
     */
    public void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * The alert takes the place of the progress dialog, which its callers leave open.
     */
    public void showAlertMessage(Context context, String title, String message) {
        stopProgressDialog();
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Aceptar", null)
                .show();
    }

    /**
     * fontName is a path in the assets; each font is loaded once.
     */
    public static Typeface getFont(Context context, String fontName) {
        Typeface font = fonts.get(fontName);
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(), fontName);
            fonts.put(fontName, font);
        }
        return font;
    }

    /**
     * Applies the font to a TextView, or to every TextView inside a ViewGroup (e.g. the tabs of a
     * TabLayout).
     */
    public static void setFont(Context context, View view, String fontName) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(getFont(context, fontName));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) setFont(context, group.getChildAt(i), fontName);
        }
    }

    /**
     * Applies the font that the customFont attribute names, if the XML gives one.
     */
    static void setFont(Context context, TextView view, AttributeSet attrs) {
        TypedArray customFont = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        String fontName = customFont.getString(R.styleable.TextViewPlus_customFont);
        if (fontName != null && !fontName.isEmpty()) setFont(context, view, fontName);
        customFont.recycle();
    }

    public static int dp2Px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * In the device's locale, e.g. its month names.
     */
    public static String calendar2Formmat(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
