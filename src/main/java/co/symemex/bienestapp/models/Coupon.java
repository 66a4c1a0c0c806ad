/*
 * Holds a discount coupon parsed from a JSON object, with the discount also rendered as a display
 * currency string.
 */
package co.symemex.bienestapp.models;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONObject;

public class Coupon implements Serializable {

    private String id = "";
    private String name = "";
    private double discount = 0;
    private String code = "";
    private String paymentId = "";

    public Coupon(JSONObject jsonObject) {

        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        // A missing discount becomes 0 rather than NaN.
        discount = jsonObject.optDouble("discount", 0);
        code = jsonObject.optString("code");
        paymentId = jsonObject.optString("payment_id");

    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getDiscount() {
        return discount;
    }

    /**
     * Formats as US currency, strips ".00" and swaps commas for dots, so 5000 becomes "$5,000.00",
     * then "$5,000", then "$5.000".
     */
    public String getDiscountCurrency() {
        NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.US);
        return formatter.format(this.discount).replaceAll("\\.00", "").replace(",", ".");
    }

    public String getCode() {
        return code;
    }

    public String getPaymentId() {
        return paymentId;
    }
}
