/*
 * Holds one set of body measurements read from a JSON object. Each number defaults to 0 when
 * absent, and the created and updated timestamps are kept as raw strings. Each measurement has a
 * raw getter and a Formated variant that drops the fractional part for display.
 */
package co.symemex.bienestapp.models;

import java.io.Serializable;

import org.json.JSONObject;

public class Measure implements Serializable {

    private double weight = 0;
    private double height = 0;

    private double chest = 0;
    private double arm = 0;
    private double waist = 0;
    private double hip = 0;
    private double leg = 0;

    private String createdAt = "";
    private String updatedAt = "";

    public Measure(JSONObject jsonObject){
        this.weight = jsonObject.optDouble("weight", 0);
        this.height = jsonObject.optDouble("height", 0);

        this.chest = jsonObject.optDouble("chest", 0);
        this.arm = jsonObject.optDouble("arm", 0);
        this.waist = jsonObject.optDouble("waist", 0);
        this.hip = jsonObject.optDouble("hip", 0);
        this.leg = jsonObject.optDouble("leg", 0);

        // optString gives an empty string when a timestamp key is absent.
        this.createdAt = jsonObject.optString("created_at");
        this.updatedAt = jsonObject.optString("updated_at");
    }

    public double getWeight() {
        return weight;
    }

    /**
     * The int cast truncates toward zero, so 72.9 shows as "72" and a missing weight shows as "0";
     * every Formated getter below follows the same rule.
     */
    public String getWeightFormated() {
        return (int)weight + "";
    }

    public double getHeight() {
        return height;
    }

    public String getHeightFormated() {
        return (int) height + "";
    }

    public double getChest() {
        return chest;
    }

    public String getChestFormated() {
        return (int)chest + "";
    }

    public double getArm() {
        return arm;
    }

    public String getArmFormated() {
        return (int)arm + "";
    }

    public double getWaist() {
        return waist;
    }

    public String getWaistFormated() {
        return (int)waist + "";
    }

    public double getHip() {
        return hip;
    }

    public String getHipFormated() {
        return (int) hip + "";
    }

    public double getLeg() {
        return leg;
    }

    public String getLegFormated() {
        return (int)leg + "";
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

}
