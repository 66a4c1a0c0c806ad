/*
 * Describes a stored payment card parsed from JSON. Every field is a string that defaults to "",
 * either from its initializer or from optString on a missing key. The card is shown as a masked
 * number and a month/two-digit-year expiry; the list helpers build several cards from a JSON array
 * or as four empty entries.
 */
package co.symemex.bienestapp.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// Model Pay Method
public class PayMethod implements Serializable {

    private String bin = "";
    private String name = "";
    private String cardReference = "";
    private String termination = "";
    private String expirationYear = "";
    private String expirationMonth = "";
    private String transactionReference = "";
    private String type = "";


    /**
     * Leaves every field as "", which getListTest relies on.
     */
    public PayMethod(){}

    public PayMethod(JSONObject json){
        this.bin                    = json.optString("bin");
        this.name                   = json.optString("name");
        this.cardReference          = json.optString("card_reference");
        this.termination            = json.optString("termination");
        this.expirationYear         = json.optString("expiry_year");
        this.expirationMonth        = json.optString("expiry_month");
        this.transactionReference   = json.optString("transaction_reference");
        this.type                   = json.optString("type");
    }

    public String getBin() {
        return bin;
    }

    public String getName() {
        return name;
    }

    public String getCardReference() {
        return cardReference;
    }

    public String getTermination() {
        return termination;
    }

    /**
     * Example: termination "4242" gives "**** **** **** 4242". An empty termination leaves only
     * the masked groups.
     */
    public String getNumberMask(){
        return "**** **** **** "+this.termination;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    /**
     * Returns "" if either part is null or empty. Otherwise it joins the month with the last two
     * characters of the year, so the year must have at least two characters or substring throws.
     */
    public String getExpirationDate(){

        if(this.expirationMonth == null || this.expirationMonth.isEmpty())
            return "";
        if(this.expirationYear == null || this.expirationYear.isEmpty())
            return "";
        return this.expirationMonth + "/" + this.expirationYear.substring(expirationYear.length() - 2, expirationYear.length());
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public String getType() {
        return type;
    }

    /**
     * Builds one PayMethod per array element, in order; an empty array gives an empty list.
     */
    public static List<PayMethod> getListFromJSON(JSONArray jsonArray) {

        int tamano = jsonArray.length();
        List<PayMethod> list = new ArrayList<PayMethod>();
        for (int i=0; i< tamano; i++){
            list.add(new PayMethod(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    /**
     * Returns four PayMethod objects made with the no-argument constructor, so all their fields
     * are empty.
     */
    public static List<PayMethod> getListTest() {
        List<PayMethod> list = new ArrayList<>();
        list.add(new PayMethod());
        list.add(new PayMethod());
        list.add(new PayMethod());
        list.add(new PayMethod());

        return list;
    }
}
