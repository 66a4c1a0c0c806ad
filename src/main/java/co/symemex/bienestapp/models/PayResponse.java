/*
 * Parses a payment transaction reply into three groups of string fields: the top-level transaction
 * data, the "card_data" object and the "carrier_data" object. No value is converted to a number,
 * so the amount stays as text. A missing nested object is replaced by an empty JSONObject, so its
 * fields read as "" rather than being left null.
 */
package co.symemex.bienestapp.models;

import java.io.Serializable;

import org.json.JSONObject;

public class PayResponse implements Serializable {

    // Datos de la transacción
    private String status = "";
    private String paymentDate = "";
    private String statusDetail = "";
    private String amount = "";
    private String transactionId = "";

    // Datos de la tarjeta
    private String cardAccountType = "";
    private String cardType = "";
    private String cardNumber = "";
    /**
     * The constructor always overwrites this. optString returns "" when "quotas" is absent, so the
     * initial "1" never survives construction.
     */
    private String cardQuotas = "1";

    // Datos de la informacion del transportador
    private String carrierAuthorizationCode = "";
    private String carrierErrorMessage = "";
    private String carrierTerminalCode = "";
    private String carrierUniqueCode = "";
    private String carrierAcquirerId = "";
    private String carrierErrorCode = "";

    public PayResponse(JSONObject json){

        // Datos de la transacción
        this.status                     = json.optString("status");
        // These values are copied as raw text with no date or number parsing; callers must
        // interpret them.
        this.paymentDate                = json.optString("payment_date");
        this.statusDetail               = json.optString("status_detail");
        this.amount                     = json.optString("amount");
        this.transactionId              = json.optString("transaction_id");

        // Datos de la tarjeta
        JSONObject jsonCard             = json.optJSONObject("card_data");
        // A declined or error reply may lack this object; its values then stay empty.
        if (jsonCard == null) jsonCard = new JSONObject();
        this.cardAccountType           = jsonCard.optString("account_type");
        this.cardType                  = jsonCard.optString("type");
        this.cardNumber                = jsonCard.optString("number");
        this.cardQuotas                = jsonCard.optString("quotas");

        // Datos de la informacion del transportador
        JSONObject jsonCarrier          = json.optJSONObject("carrier_data");
        // Uses the same empty-object fallback as the card data, so each carrier getter returns ""
        // when the reply has no carrier block.
        if (jsonCarrier == null) jsonCarrier = new JSONObject();
        this.carrierAuthorizationCode   = jsonCarrier.optString("authorization_code");
        this.carrierErrorMessage        = jsonCarrier.optString("error_message");
        this.carrierTerminalCode        = jsonCarrier.optString("terminal_code");
        this.carrierUniqueCode          = jsonCarrier.optString("unique_code");
        this.carrierAcquirerId          = jsonCarrier.optString("acquirer_id");
        this.carrierErrorCode           = jsonCarrier.optString("error_code");
    }

    public String getStatus() {
        return status;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getStatusDetail() {
        return statusDetail;
    }

    public String getAmount() {
        return amount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getCardAccountType() {
        return cardAccountType;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardQuotas() {
        return cardQuotas;
    }

    public String getCarrierAuthorizationCode() {
        return carrierAuthorizationCode;
    }

    public String getCarrierErrorMessage() {
        return carrierErrorMessage;
    }

    public String getCarrierTerminalCode() {
        return carrierTerminalCode;
    }

    public String getCarrierUniqueCode() {
        return carrierUniqueCode;
    }

    public String getCarrierAcquirerId() {
        return carrierAcquirerId;
    }

    public String getCarrierErrorCode() {
        return carrierErrorCode;
    }
}
