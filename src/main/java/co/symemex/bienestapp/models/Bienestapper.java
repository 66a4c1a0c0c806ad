package co.symemex.bienestapp.models;

import co.symemex.bienestapp.network.Services;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Trainer assigned to an order. Server keys: name, last_name, phone and image.
 */
public class Bienestapper implements Serializable {

    private String name = "";
    private String lastName = "";
    private String phone = "";
    private String photo = null;

    public Bienestapper(JSONObject json) {
        this.name = json.optString("name");
        this.lastName = json.optString("last_name");
        this.phone = json.optString("phone");
        // Null when there is no photo: callers check getPhoto before loading getUrlPhoto.
        if (!json.isNull("image") && !json.optString("image").isEmpty()) this.photo = json.optString("image");
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return (name + " " + lastName).trim();
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * A photo that is already a URL is kept; a file name is served from the trainers' image path.
     */
    public String getUrlPhoto() {
        if (photo != null && photo.startsWith("http")) return photo;
        return Services.URL_BIENESTAPPER_IMAGE + "/" + photo;
    }
}
