package co.symemex.bienestapp.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * A body or mind goal the user can pick; the server lists them as {"id","name"}.
 */
public class Goal implements Serializable {

    private String name;

    public Goal(String name) {
        this.name = name;
    }

    /**
     * A null array gives an empty list.
     */
    public static ArrayList<Goal> getListFromJsonArray(JSONArray jsonArray) {
        ArrayList<Goal> list = new ArrayList<>();
        if (jsonArray == null) return list;
        for (int i = 0; i < jsonArray.length(); i++) list.add(new Goal(jsonArray.optJSONObject(i).optString("name")));
        return list;
    }

    public String getName() {
        return name;
    }
}
