/*
 * Describes a penalty fee made of a time in minutes and a monetary value, either given as defaults
 * by Bienestapp or parsed from JSON. The time decides whether the fee is the major or the minor
 * kind. The value is formatted for display and as dot-decimal strings, together with a VAT amount
 * derived from Bienestapp.PAYMENT_IVA.
 */
package co.symemex.bienestapp.models;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mulct implements Serializable {


    private String id = "";
    private double time = 0;
    private double value = 0;

    public Mulct(double time, double value) {
        this.time = time;
        this.value = value;
    }

    /**
     * Time stays 0, so this mulct classifies as minor.
     */
    public Mulct(double value) {
        this.value = value;
    }

    public Mulct(JSONObject jsonObject) {
        this.id = jsonObject.optString("id");
        this.time = jsonObject.optDouble("time", 0);
        this.value = jsonObject.optDouble("value", 0);
    }

    public static List<Mulct> getListFromJSON(JSONArray arrayJSON) {
        int count = arrayJSON.length();
        List<Mulct> modelList = new ArrayList<Mulct>();
        for (int i = 0; i < count; i++) {
            modelList.add(new Mulct(arrayJSON.optJSONObject(i)));
        }
        return modelList;
    }

    public String getId() {
        return id;
    }

    public double getTime() {
        return time;
    }

    public double getValue() {
        return value;
    }

    /**
     * 60 splits the two kinds: time 360 is major, 10 is minor, and exactly 60 counts as major.
     */
    public boolean isMajor() {
        return this.time >= 60;
    }

    public boolean isMinor() {
        return this.time < 60;
    }

    /**
     * Same formatting as Coupon's discount, so 5000 yields "$5.000".
     */
    public String getValueCurrency() {
        NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.US);
        return formatter.format(this.value).replaceAll("\\.00", "").replace(",", ".");
    }

    /**
     * DecimalFormat follows the default locale, so a comma decimal separator is turned into a dot;
     * 5000 gives "5000.00".
     */
    public String getValuePaymentez() {
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format(this.value).replace(",", ".");
    }

    public double getVat() {
        return this.value * Bienestapp.PAYMENT_IVA;
    }

    public String getVatPaymentez() {
        double vat = getVat();
        // Zero is returned literally because the "#.00" pattern would format it as ".00", with no
        // leading digit.
        if (vat == 0) return "0.00";
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format(vat).replace(",", ".");
    }

    public String getDescription() {
        return "Pago de multa por cancelar un entrenamiento";
    }

    public String getDevReference() {
        return "BIENESTAPP-pk-1";
    }
}
