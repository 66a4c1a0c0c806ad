/*
 * Shows a user's body measurements as seven numeric text fields on the account screen and reads
 * them back as numbers. newInstance puts the Measure in the argument bundle, and onCreate takes it
 * out again. onCreateView then binds the views, limits what each field accepts and fills the
 * fields through paint(). The double getters read the current text back, and a blank field reads
 * as 0, matching paint(), which leaves a field blank when its value is zero. onSave passes control
 * to the account activity's updateAccount.
 */
package co.symemex.bienestapp.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.models.Measure;
import co.symemex.bienestapp.views.IconEditText;

public class MyAccountMeasureFragment extends MyAccountFragment {

    @BindView(R.id.iconEditWeight)
    IconEditText iconEditWeight;
    @BindView(R.id.iconEditHeight)
    IconEditText iconEditHeight;
    @BindView(R.id.iconEditChest)
    IconEditText iconEditChest;
    @BindView(R.id.iconEditArm)
    IconEditText iconEditArm;
    @BindView(R.id.iconEditWaist)
    IconEditText iconEditWaist;
    @BindView(R.id.iconEditHip)
    IconEditText iconEditHip;
    @BindView(R.id.iconEditLeg)
    IconEditText iconEditLeg;

    /**
     * Measure taken from the arguments in onCreate. When it is null, paint() leaves every field
     * untouched.
     */
    Measure measure;

    /**
     * Factory the host should use. The Measure goes into the argument bundle under the key
     * "measure", the same key onCreate reads. Retaining the instance keeps this fragment object,
     * and with it the measure field, across configuration changes.
     */
    public static MyAccountMeasureFragment newInstance(Measure measure) {
        MyAccountMeasureFragment myAccountMeasureFragment = new MyAccountMeasureFragment();
        Bundle args = new Bundle();
        args.putSerializable("measure", measure);
        myAccountMeasureFragment.setArguments(args);
        myAccountMeasureFragment.setRetainInstance(true);
        return myAccountMeasureFragment;
    }

    public MyAccountMeasureFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so measure is set by the time paint() reads it. This expects
        // the fragment to have been created through newInstance, because it reads the arguments
        // bundle directly.
        measure = (Measure) getArguments().getSerializable("measure");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.fragment_my_account_measure, container, false);
        // Views must be bound before init(vg) and before the setup below, which dereferences every
        // bound field.
        ButterKnife.bind(this, vg);
        init(vg);

        // All seven fields get the same two settings. A DigitsKeyListener limits typing to the
        // characters in digits_measures_keyboard, and a LengthFilter caps the text at
        // max_measure_chars. setFilters replaces the field's whole filter array rather than adding
        // to it.
        iconEditWeight.getEditText().setKeyListener(DigitsKeyListener.getInstance(getString(R.string.digits_measures_keyboard)));
        iconEditWeight.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(getResources().getInteger(R.integer.max_measure_chars))
        });
        iconEditHeight.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(getResources().getInteger(R.integer.max_measure_chars))
        });
        iconEditHeight.getEditText().setKeyListener(DigitsKeyListener.getInstance(getString(R.string.digits_measures_keyboard)));
        iconEditChest.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(getResources().getInteger(R.integer.max_measure_chars))
        });
        iconEditChest.getEditText().setKeyListener(DigitsKeyListener.getInstance(getString(R.string.digits_measures_keyboard)));
        iconEditArm.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(getResources().getInteger(R.integer.max_measure_chars))
        });
        iconEditArm.getEditText().setKeyListener(DigitsKeyListener.getInstance(getString(R.string.digits_measures_keyboard)));
        iconEditWaist.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(getResources().getInteger(R.integer.max_measure_chars))
        });
        iconEditWaist.getEditText().setKeyListener(DigitsKeyListener.getInstance(getString(R.string.digits_measures_keyboard)));
        iconEditHip.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(getResources().getInteger(R.integer.max_measure_chars))
        });
        iconEditHip.getEditText().setKeyListener(DigitsKeyListener.getInstance(getString(R.string.digits_measures_keyboard)));
        iconEditLeg.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(getResources().getInteger(R.integer.max_measure_chars))
        });
        iconEditLeg.getEditText().setKeyListener(DigitsKeyListener.getInstance(getString(R.string.digits_measures_keyboard)));

        // Values are filled in only after every field is bound and configured.
        paint();
        return vg;
    }

    /**
     * Copies each non-zero measurement into its field using the Measure's formatted getter. A zero
     * counts as not recorded and leaves the field blank. For example, a waist of 0 shows nothing,
     * and getWaist() later reads the blank back as 0.0.
     */
    private void paint() {
        if (measure != null) {
            if (measure.getWeight() != 0) {
                iconEditWeight.setText(measure.getWeightFormated());
            }
            if (measure.getHeight() != 0) {
                iconEditHeight.setText(measure.getHeightFormated());
            }
            if (measure.getChest() != 0) {
                iconEditChest.setText(measure.getChestFormated());
            }
            if (measure.getArm() != 0) {
                iconEditArm.setText(measure.getArmFormated());
            }
            if (measure.getWaist() != 0) {
                iconEditWaist.setText(measure.getWaistFormated());
            }
            if (measure.getHip() != 0) {
                iconEditHip.setText(measure.getHipFormated());
            }
            if (measure.getLeg() != 0) {
                iconEditLeg.setText(measure.getLegFormated());
            }
        }
    }

    /**
     * Parses the field text as a double. An empty field is first turned into "0", so blank input
     * yields 0.0 instead of making parseDouble throw, while "72.5" yields 72.5. The six getters
     * below follow the same pattern for their own fields.
     */
    public double getWeight() {
        String strWeight = iconEditWeight.getText().toString();
        if (strWeight.isEmpty()) {
            strWeight = "0";
        }
        return Double.parseDouble(strWeight);
    }

    public double getHeight() {
        String strHeight = iconEditHeight.getText().toString();
        if (strHeight.isEmpty()) {
            strHeight = "0";
        }
        return Double.parseDouble(strHeight);
    }
    public double getChest() {
        String strChest = iconEditChest.getText().toString();
        if (strChest.isEmpty()) {
            strChest = "0";
        }
        return Double.parseDouble(strChest);
    }
    public double getArm() {
        String strArm = iconEditArm.getText().toString();
        if (strArm.isEmpty()) {
            strArm = "0";
        }
        return Double.parseDouble(strArm);
    }
    public double getWaist() {
        String strWaist = iconEditWaist.getText().toString();
        if (strWaist.isEmpty()) {
            strWaist = "0";
        }
        return Double.parseDouble(strWaist);
    }
    public double getHip() {
        String strHip = iconEditHip.getText().toString();
        if (strHip.isEmpty()) {
            strHip = "0";
        }
        return Double.parseDouble(strHip);
    }
    public double getLeg() {
        String strLeg = iconEditLeg.getText().toString();
        if (strLeg.isEmpty()) {
            strLeg = "0";
        }
        return Double.parseDouble(strLeg);
    }

    /**
     * Saving is delegated to the account activity's updateAccount(); this fragment keeps no save
     * logic of its own.
     */
    @Override
    public void onSave() {
        getAccountActivity().updateAccount();
    }
}
