package co.symemex.bienestapp.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Kind of training offered. Server keys: id, name, description and image (an absolute URL).
 */
public class Training implements Serializable {

    private String id = "";
    private String name = "";
    private String description = "";
    private String urlImage = "";

    /**
     * A null json (an order without training) leaves every field empty.
     */
    public Training(JSONObject json) {
        if (json == null) return;
        this.id = json.optString("id");
        this.name = json.optString("name");
        this.description = json.optString("description");
        this.urlImage = json.optString("image");
    }

    /**
     * A null array gives an empty list.
     */
    public static List<Training> getListFromJSON(JSONArray jsonArray) {
        List<Training> list = new ArrayList<>();
        if (jsonArray == null) return list;
        for (int i = 0; i < jsonArray.length(); i++) list.add(new Training(jsonArray.optJSONObject(i)));
        return list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUrlImage() {
        return urlImage;
    }
}
