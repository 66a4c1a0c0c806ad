/*
 * Describes a payment option offered by the server. It is enabled only when state equals 1, and it
 * is cash or card according to its nomenclature compared with the Order constants, ignoring case.
 * A static helper picks the cash option out of a parsed list.
 */
package co.symemex.bienestapp.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentType implements Serializable {

    private String id  = "";
    private  String name  = "";
    private  String nomenclature  = ""; // Corresponde a TC o EF
    private int state = 0;    // Si el tipo de pago esta habilitado

    public PaymentType(JSONObject json){

        this.id             = json.optString("id", "");
        this.name           = json.optString("name");
        this.nomenclature   = json.optString("nomenclature");
        // optInt gives 0 for a missing or non-numeric state, which leaves the type disabled.
        this.state          = json.optInt("state");
    }

    public static List<PaymentType> getListFromJSON(JSONArray jsonArray) {
        int tamano = jsonArray.length();
        List<PaymentType> list = new ArrayList<PaymentType>();
        for (int i=0; i< tamano; i++){
            list.add(new PaymentType(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public boolean isEnabled() {
        return this.state == 1;
    }

    public boolean isCash() {
        return nomenclature.equalsIgnoreCase(Order.TYPE_CASH);
    }

    public boolean isCard() {
        return nomenclature.equalsIgnoreCase(Order.TYPE_CC);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNomenclature() {
        return nomenclature;
    }

    public int getState() {
        return state;
    }

    /**
     * A null list gives null. The loop does not stop at the first match, so with several cash
     * entries the last one is returned. For example, [card, cashA, cashB] returns cashB; a list
     * with no cash entry returns null.
     */
    public static PaymentType findCashPaymentType(List<PaymentType> paymentTypes) {
        PaymentType payment = null;
        if (paymentTypes != null) {
            for (PaymentType paymentType : paymentTypes) {
                if (paymentType.isCash()) {
                    payment = paymentType;
                }
            }
        }
        return payment;
    }
}
