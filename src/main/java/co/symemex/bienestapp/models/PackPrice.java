/*
 * Holds a price pack parsed from JSON, with a base value and two alternative values chosen by
 * numberEx 2 or 3; any other number selects the base value. An optional coupon subtracts a flat
 * discount from the chosen value. Amounts come out either as US-style currency text with the
 * decimal point swapped for thousands separators, or as plain two-decimal strings with a dot. The
 * methods ending in Paymentez give those plain strings, and they use the base value only.
 */
package co.symemex.bienestapp.models;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackPrice implements Serializable {

    private String id   = "";
    private  String name  = "";

    private  String number  = "";

    private double value =0;
    private int quantity = 1;

    private Coupon coupon = null;
    private String couponString = null;
    private String devReference = null;

    /*
    * Valores alternativos del paquete (2 y 3)
    * */
    private double value2 = 0;
    private double value3 = 0;

    public PackPrice(JSONObject json){

        this.id         = json.optString("id");
        this.name       = json.optString("name");
        // optDouble without a fallback gives NaN when the key is missing. optInt gives 0, which
        // replaces the field's initial quantity of 1.
        this.value      = json.optDouble("value");
        this.quantity   = json.optInt("quantity");
        this.number     = json.optString("number");

        this.value2     = json.optDouble("value_2");
        this.value3     = json.optDouble("value_3");
    }

    public static List<PackPrice> getListFromJSON(JSONArray jsonArray) {
        int tamano = jsonArray.length();
        List<PackPrice> list = new ArrayList<PackPrice>();
        for (int i=0; i< tamano; i++){
            list.add(new PackPrice(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Example: getValue(2) returns value2, getValue(3) returns value3, and getValue(1) or
     * getValue(7) returns value.
     */
    public double getValue(int numberEx) {
        double val = value;
        if(numberEx == 2) val = value2;
        if(numberEx == 3) val = value3;
        return val;
    }

    /**
     * The tax is always taken on the base value times Bienestapp.PAYMENT_IVA, whichever
     * alternative value is on display.
     */
    public double getVat(){
        return value * Bienestapp.PAYMENT_IVA;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getNumber() {
        return number;
    }

    public String getDevReference() {
        if(devReference == null)
            devReference = this.id + "-" + Calendar.getInstance().getTimeInMillis();
        return devReference;
    }

    public String getValueCurrency(int numEx)  {

        double val = value;
        if(numEx == 2) val = value2;
        if(numEx == 3) val = value3;

        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.US);

        // Example: 1234.0 formats as "$1,234.00", loses ".00" to become "$1,234", and then becomes
        // "$1.234". A value with cents, 1234.5, ends as "$1.234.50".
        return numberFormat.format(val).replaceAll("\\.00", "").replace(",", ".");
    }

    public String getValuePaymentez(){
        // "#.00" drops a leading zero, so 0.5 gives ".50", while 25000 gives "25000.00". The
        // replace turns a locale comma decimal separator into a dot.
        return new DecimalFormat("#.00").format(this.value).replace(",", ".");
    }

    public String getValueWithDiscount(int numberEx) {
        double val = valueWithDiscount(numberEx);
        // A coupon larger than the price would give a negative amount, so it is clamped to 0.
        // "0.00" keeps the leading zero, so the zero case prints "0.00".
        if(val <= 0)
            val = 0;
        return new DecimalFormat("0.00").format(val).replace(",", ".");
    }

    public String getValueWithDiscountCurrency(int numEx) {
        double val = valueWithDiscount(numEx);
        if(val <= 0)
            val = 0;
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.US);
        return numberFormat.format(val).replaceAll("\\.00", "").replace(",", ".");
    }

    public String getVatPaymentez(){
        double vat = getVat();
        // Returned directly because the "#.00" pattern would render zero as ".00".
        if(vat == 0) return "0.00";
        return new DecimalFormat("#.00").format(vat).replace(",", ".");
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public String getCouponString() {
        return couponString;
    }

    public void setCouponString(String couponString) {
        this.couponString = couponString;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public boolean isValidCoupon(){
        // Needs both the entered code and the resolved Coupon object; either alone is not valid.
        return this.couponString != null && this.coupon != null;
    }

    public double discount(){
        if(this.coupon == null)
            return 0;
        return this.coupon.getDiscount();
    }

    /**
     * Subtracts the coupon discount as a flat amount, with no floor. Example: value2 = 50 and a
     * discount of 10 give 40 for numberEx 2. The two string getters clamp negative results to 0.
     */
    public double valueWithDiscount(int numberEx){
        double val = value;
        if(numberEx == 2) val = value2;
        if(numberEx == 3) val = value3;
        return val-discount();
    }

    public double getValue2() {
        return value2;
    }

    public double getValue3() {
        return value3;
    }
}
