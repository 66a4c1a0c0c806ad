/*
 * Holds one user, built from a server object, from registration fields, or from Facebook Graph
 * data. Every string defaults to "", so callers such as isFB and getUrlPhoto can use isEmpty and
 * startsWith without null checks. text() keeps JSON nulls out of the fields.
 */
package co.symemex.bienestapp.models;

import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.util.Util;

import java.io.Serializable;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * The signed-in user or the one being registered. Server keys: id, name, email, phone, birthdate
 * (yyyy-MM-dd), image, fbid, bodyobjetive, mindobjetive, times_week and bag.
 */
public class User implements Serializable {

    private String id = "";
    private String name = "";
    private String email = "";
    private String phone = "";
    private String password = "";
    private String birthdate = "";
    private String photo = "";
    private String fbid = "";
    private String goalBody = "";
    private String goalMental = "";
    private String timesWeek = "";
    /**
     * The bag count defaults to 0 when the server sends none.
     */
    private int bagTrainings = 0;

    /**
     * A null json leaves every field empty. JSON nulls become "" rather than "null".
     */
    public User(JSONObject json) {
        if (json == null) return;
        this.id = text(json, "id");
        this.name = text(json, "name");
        this.email = text(json, "email");
        this.phone = text(json, "phone");
        this.birthdate = text(json, "birthdate");
        this.photo = text(json, "image");
        this.fbid = text(json, "fbid");
        this.goalBody = text(json, "bodyobjetive");
        this.goalMental = text(json, "mindobjetive");
        this.timesWeek = text(json, "times_week");
        // optInt gives 0 for a missing or non-numeric "bag" and also accepts a numeric string such
        // as "3".
        this.bagTrainings = json.optInt("bag", 0);
    }

    /**
     * Every other field, id and fbid included, stays "", so isFB is false until setFbid is called.
     */
    public User(String name, String email, String phone, String password) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.password = password;
    }

    private static String text(JSONObject json, String key) {
        // isNull is true for both a missing key and a JSON null, so {"image":null} gives ""
        // instead of optString's "null".
        return json.isNull(key) ? "" : json.optString(key);
    }

    /**
     * From the Graph "me" fields id, name, email and birthday (MM/dd/yyyy).
     */
    public static User getUserFromFacebookRequest(JSONObject graph) {
        // Graph supplies neither a phone nor a password, so both start empty and are filled in on
        // the registration form.
        User user = new User(text(graph, "name"), text(graph, "email"), "", "");
        user.fbid = text(graph, "id");
        // For example, "03/15/1990" becomes "1990-03-15"; without a birthday the birthdate stays
        // "".
        if (!graph.isNull("birthday"))
            user.birthdate = Util.dateFromFormatToFormat(graph.optString("birthday"), "MM/dd/yyyy", "yyyy-MM-dd");
        return user;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public String getFbid() {
        return fbid;
    }

    public void setFbid(String fbid) {
        this.fbid = fbid;
    }

    public boolean isFB() {
        // An fbid of "" from the server or from the plain form means the account is not a Facebook
        // one.
        return !fbid.isEmpty();
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * A Facebook picture is already a URL; an uploaded photo is a file name on the server.
     */
    public String getUrlPhoto() {
        if (photo.startsWith("http")) return photo;
        return Services.URL_MY_ACCOUNT_IMAGE + "/" + photo;
    }

    public String getGoalBody() {
        return goalBody;
    }

    public void setGoalBody(String goalBody) {
        this.goalBody = goalBody;
    }

    public String getGoalMental() {
        return goalMental;
    }

    public void setGoalMental(String goalMental) {
        this.goalMental = goalMental;
    }

    public String getTimesWeek() {
        return timesWeek;
    }

    public void setTimesWeek(String timesWeek) {
        this.timesWeek = timesWeek;
    }

    public int getBagTrainings() {
        return bagTrainings;
    }

    public void setBagTrainings(int bagTrainings) {
        this.bagTrainings = bagTrainings;
    }

    /**
     * E.g. "15 de marzo de 1990"; "" without a birthdate.
     */
    public String getBirthdayFormated() {
        if (birthdate.isEmpty()) return "";
        // The quoted 'de' parts are printed as literal text between the day, month and year.
        return Util.dateFromFormatToFormat(birthdate, "yyyy-MM-dd", "dd 'de' MMMM 'de' yyyy");
    }

    /**
     * Null without a birthdate.
     */
    public Calendar getBirthdayCalendar() {
        if (birthdate.isEmpty()) return null;
        return Util.stringFormatToCalendar(birthdate, "yyyy-MM-dd");
    }
}
