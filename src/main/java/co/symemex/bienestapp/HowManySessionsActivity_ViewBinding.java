/*
 * Attaches the views of HowManySessionsActivity's layout to the activity's fields and later
 * detaches them. The constructor first lets the parent binding attach its own views. It then looks
 * up each id under the given root view and casts the result to the widget class the field expects.
 * unbind works in reverse: it nulls this class's fields and then hands over to the parent. Each
 * instance supports one bind and one unbind; a second unbind throws.
 */
package co.symemex.bienestapp;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import co.symemex.bienestapp.util.ButtonPlus;
import co.symemex.bienestapp.util.TextViewPlus;

public class HowManySessionsActivity_ViewBinding extends BienestappActivity_ViewBinding
{
    /**
     * Kept so unbind can reach the activity. Setting it to null marks this binding as cleared.
     */
    private HowManySessionsActivity target;

    /**
     * Uses the window's decor view as the root, so ids are searched across the whole window. The
     * activity's content view must already be set, or the required lookups below fail.
     */
    public HowManySessionsActivity_ViewBinding(HowManySessionsActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    public HowManySessionsActivity_ViewBinding(HowManySessionsActivity target, View source)
    {
        // The parent binding runs first, so the activity's inherited fields are set before these
        // ones.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent under source
        // or the view is not of the given class. The quoted field name is used in that error
        // message. A layout missing any of these ids therefore fails here, at bind time, instead
        // of leaving a null field to fail later.
        target.checkBoxBag1 = Utils.findRequiredViewAsType(source, R.id.checkboxBag1, "field 'checkBoxBag1'", CheckBox.class);
        target.checkBoxBag2 = Utils.findRequiredViewAsType(source, R.id.checkboxBag2, "field 'checkBoxBag2'", CheckBox.class);
        target.checkBoxBag3 = Utils.findRequiredViewAsType(source, R.id.checkboxBag3, "field 'checkBoxBag3'", CheckBox.class);
        target.checkBoxBag4 = Utils.findRequiredViewAsType(source, R.id.checkboxBag4, "field 'checkBoxBag4'", CheckBox.class);
        target.checkboxNum1 = Utils.findRequiredViewAsType (source, R.id.checkboxNum1, "field 'checkboxNum1'", CheckBox.class);
        target.checkboxNum2 = Utils.findRequiredViewAsType (source, R.id.checkboxNum2, "field 'checkboxNum2'", CheckBox.class);
        target.checkboxNum3 = Utils.findRequiredViewAsType (source, R.id.checkboxNum3, "field 'checkboxNum3'", CheckBox.class);

        target.textNamePck1 = Utils.findRequiredViewAsType(source, R.id.textNamePack1, "field 'textNamePck1'", TextViewPlus.class);
        target.textNamePck2 = Utils.findRequiredViewAsType(source, R.id.textNamePack2, "field 'textNamePck2'", TextViewPlus.class);
        target.textNamePck3 = Utils.findRequiredViewAsType(source, R.id.textNamePack3, "field 'textNamePck3'", TextViewPlus.class);
        target.textNamePck4 = Utils.findRequiredViewAsType(source, R.id.textNamePack4, "field 'textNamePck4'", TextViewPlus.class);

        target.textValuePack1 = Utils.findRequiredViewAsType(source, R.id.textValuePack1, "field 'textValuePack1'", TextViewPlus.class);
        target.textValuePack2 = Utils.findRequiredViewAsType(source, R.id.textValuePack2, "field 'textValuePack2'", TextViewPlus.class);
        target.textValuePack3 = Utils.findRequiredViewAsType(source, R.id.textValuePack3, "field 'textValuePack3'", TextViewPlus.class);
        target.textValuePack4 = Utils.findRequiredViewAsType(source, R.id.textValuePack4, "field 'textValuePack4'", TextViewPlus.class);

        // The three payment buttons are distinct ids, and each one must exist in the layout.
        target.buttonPayCCLeft    = Utils.findRequiredViewAsType(source, R.id.buttonPayCCLeft, "field 'buttonPayCCLeft'", ButtonPlus.class);
        target.buttonPayCashRight = Utils.findRequiredViewAsType(source, R.id.buttonPayCashRight, "field 'buttonPayCashRight'", ButtonPlus.class);
        target.buttonPayCC        = Utils.findRequiredViewAsType (source, R.id.buttonPayCC, "field 'buttonPayCC'", ButtonPlus.class);

        target.textNumberSesions    = Utils.findRequiredViewAsType (source, R.id.textNumberSesions, "field 'textNumberSesions'", TextViewPlus.class);
        target.textPluralSesions    = Utils.findRequiredViewAsType (source, R.id.textPluralSesions, "field 'textPluralSesions'", TextViewPlus.class);
        target.textValuePackSelected = Utils.findRequiredViewAsType(source, R.id.textValuePackSelected, "field 'textValuePackSelected'", TextViewPlus.class);
        target.editTextCoupon = Utils.findRequiredViewAsType (source, R.id.editTextCoupon, "field 'editTextCoupon'", TextViewPlus.class);
        target.iconCheckCoupon = Utils.findRequiredViewAsType(source, R.id.iconCheckCoupon, "field 'iconCheckCoupon'", ImageView.class);
        // The field name and the layout id differ here. The quoted text names the field, so an
        // error message points to the Java field rather than to the id.
        target.tutor = Utils.findRequiredViewAsType(source, R.id.cuponTutorial, "field 'tutor'", RelativeLayout.class);
    }

    @Override
    public void unbind()
    {
        // The field is read into a local and cleared before any view is released. A repeated
        // unbind then finds null and throws instead of running twice.
        HowManySessionsActivity target = this.target;

        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.checkBoxBag1 = null;
        target.checkBoxBag2 = null;
        target.checkBoxBag3 = null;
        target.checkBoxBag4 = null;
        target.checkboxNum1 = null;
        target.checkboxNum2 = null;
        target.checkboxNum3 = null;

        target.textNamePck1 = null;
        target.textNamePck2 = null;
        target.textNamePck3 = null;
        target.textNamePck4 = null;

        target.textValuePack1 = null;
        target.textValuePack2 = null;
        target.textValuePack3 = null;
        target.textValuePack4 = null;

        target.buttonPayCCLeft = null;
        target.buttonPayCashRight = null;
        target.buttonPayCC = null;

        target.textNumberSesions = null;
        target.textPluralSesions = null;
        target.textValuePackSelected = null;
        target.editTextCoupon = null;
        target.iconCheckCoupon = null;
        target.tutor = null;

        // The parent clears its own fields last, after this subclass has finished.
        super.unbind();
    }
}
