package co.symemex.bienestapp.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The account page's data: the "user" and "measure" objects of the account reply.
 */
public class Account implements Serializable {

    private User user;
    private Measure measure = null;

    /**
     * The measure stays null when the reply has none.
     */
    public Account(JSONObject json) {
        this.user = new User(json.optJSONObject("user"));
        if (json.optJSONObject("measure") != null) this.measure = new Measure(json.optJSONObject("measure"));
    }

    public User getUser() {
        return user;
    }

    public Measure getMeasure() {
        return measure;
    }
}
