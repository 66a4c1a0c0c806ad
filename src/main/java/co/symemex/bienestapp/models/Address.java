/*
 * Holds one location, built in one of three ways: parsed from a server JSON object, created from
 * coordinates and street text, or filled through setters. Its type code decides both the is-checks
 * and the drawable shown for it. getListFromJSONArray maps a JSON array to a list of these
 * objects. A static helper joins the lines of a platform android.location.Address into one string.
 */
package co.symemex.bienestapp.models;

import co.symemex.bienestapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Address implements Serializable {

    /**
     * Type codes are compared case-insensitively against the type field, and OTR has no icon of
     * its own in getTypeResource.
     */
    public static final String TYPE_OTHER = "OTR";
    public static final String TYPE_PARK = "PAR";
    public static final String TYPE_HOME = "CAS";
    public static final String TYPE_OFFICE = "OFI";
    public static final String TYPE_VIRTUAL = "VTL";


    private String id = "";
    private String name = "";
    private String address = "";
    private String accurate = "";
    private double longitude = 0;
    private double latitude = 0;
    private String type = "";

    public Address() {
    }

    /**
     * Leaves id empty, so isRegistered stays false until an id is set; type also stays empty, so
     * isNone is true.
     */
    public Address(double latitude, double longitude, String calle, String accurate_address) {
        this.address = calle;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accurate = accurate_address;
    }

    /**
     * optString yields an empty string for a missing key, while optDouble without a default yields
     * NaN for missing coordinates; only accurate_address gets an explicit empty default.
     */
    public Address(JSONObject jsonObject) {
        this.id = jsonObject.optString("id");
        this.name = jsonObject.optString("name");
        this.address = jsonObject.optString("address");
        this.longitude = jsonObject.optDouble("longitude");
        this.latitude = jsonObject.optDouble("latitude");
        this.type = jsonObject.optString("type");
        this.accurate = jsonObject.optString("accurate_address", "");
    }

    /**
     * Builds one Address per index in array order, and an empty array gives an empty list.
     */
    public static List<Address> getListFromJSONArray(JSONArray jsonArray) {
        int count = jsonArray.length();
        List<Address> modelList = new ArrayList<Address>();
        for (int i = 0; i < count; i++)
            modelList.add(new Address(jsonArray.optJSONObject(i)));

        return modelList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getAccurate() {
        return accurate;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAccurate(String accurate) {
        this.accurate = accurate;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * An address counts as registered once it carries a non-empty server id.
     */
    public boolean isRegistered() {
        return id != null && !id.isEmpty();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isPark() { return type.equalsIgnoreCase(TYPE_PARK); }

    public boolean isHome() {
        return type.equalsIgnoreCase(TYPE_HOME);
    }

    public boolean isNone() { return type == null || type.isEmpty(); }

    public boolean isOffice() {
        return type.equalsIgnoreCase(TYPE_OFFICE);
    }

    public boolean isOther() { return type.equalsIgnoreCase(TYPE_OTHER); }

    public boolean isVirtual() {
        return type.equalsIgnoreCase(TYPE_VIRTUAL);
    }

    /**
     * Checks run in the order park, home, office, virtual. Virtual reuses the home icon, and any
     * other code, including OTR or an empty type, falls through to the generic location icon.
     */
    public int getTypeResource() {
        if (isPark()) {
            return R.drawable.icon_circle_tree;
        } else if (isHome()) {
            return R.drawable.icon_casa;
        } else if (isOffice()) {
            return R.drawable.icon_oficina;
        } else if (isVirtual()) {
            return R.drawable.icon_casa;
        }
        return R.drawable.icon_circle_location;
    }


    public static String getAddressCompleteFromLocationAddress(android.location.Address element) {
        String address = "";

        int lines = element.getMaxAddressLineIndex();
        for (int j=0; j<lines+1; j++) {
            if (!address.isEmpty()) {
                address += " ";
            }
            address += element.getAddressLine(j);
        }

        return address;
    }

}
