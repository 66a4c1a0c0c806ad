/*
 * Holds a payment record attached to an order, with every value kept as the string read from JSON.
 * The type is compared case-insensitively with the Order.TYPE_CASH and Order.TYPE_CC constants,
 * and getTypeString turns it into a Spanish display label.
 */
package co.symemex.bienestapp.models;

import java.io.Serializable;

import org.json.JSONObject;

public class Payment implements Serializable {

    private String id = "";
    private String transaction = "";
    private String authorizationCode = "";
    /**
     * The constructor replaces this "0" with the optString result, which is "" when "value" is
     * missing.
     */
    private String value = "0";
    private  String type = "";

    private String idUser = "";
    private  String idPack = "";
    private String bag = "";

    public Payment(JSONObject jsonObject){
        // The id and transaction fields are both filled from the "transaction" key, so getId and
        // getTransaction return the same text.
        this.id = jsonObject.optString("transaction");
        this.transaction = jsonObject.optString("transaction");
        this.authorizationCode = jsonObject.optString("authorization_code");
        this.value = jsonObject.optString("value");
        this.type = jsonObject.optString("type");
        this.idUser = jsonObject.optString("user_id");
        this.idPack = jsonObject.optString("pack_id");
        this.bag = jsonObject.optString("bag");
    }

    public String getId() {
        return id;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getTypeString() {

        // Checks cash first, then card; any other type, including "", gives an empty label.
        return  isTypeCash() ?
                "Efectivo" : isTypeCC() ?
                "Tarjeta de Cr\u00e9dito" : "";

    }

    public String getIdUser() {
        return idUser;
    }

    public String getIdPack() {
        return idPack;
    }

    public String getBag() {
        return bag;
    }

    public boolean isTypeCC(){
        return this.type.equalsIgnoreCase(Order.TYPE_CC);
    }

    public boolean isTypeCash(){
        return this.type.equalsIgnoreCase(Order.TYPE_CASH);
    }


}
