/*
 * Keeps the app-wide session in a lazily created singleton: the auth token, the current User, the
 * two mulct rules, the body and mind goal lists and a cached IP. Setting the token also copies it
 * into Services.getInstance().token, and createUser additionally persists it with ShPref.
 * startSesion and closeSession bracket a login. The first stores the token and login type and
 * subscribes to the Firebase topics; the second clears fields and preferences, logs out of
 * Facebook and deletes the Firebase instance id. A saved copy can be put back through setInstance.
 */
package co.symemex.bienestapp.models;

import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.util.Util;

import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.alexandroid.shpref.ShPref;

import org.json.JSONArray;
import org.json.JSONObject;

public class Bienestapp implements Serializable {

    /**
     * Public and mutable; getInstance creates it on first use, and setInstance may replace it at
     * any time.
     */
    public static Bienestapp instance;

    public static String LOGGED_TYPE_EMAIL = "email";
    public static String LOGGED_TYPE_FB = "fb";

    public static int MINUTES_ALLOW_AGEND = 360;
    /**
     * Not initialised here, so it is 0.0 until assigned, and Mulct.getVat returns 0 until then.
     */
    public static double PAYMENT_IVA;

    private String token = null;
    private User user;

    private String phoneSupport = "3001234567";


    /**
     * Defaults used until createMulcts receives server values; under Mulct's 60-minute threshold,
     * 360 classifies as major and 10 as minor.
     */
    private Mulct mulctMajor = new Mulct(360, 5000);
    private Mulct mulctMinor = new Mulct(10, 5000);
    private ArrayList<Goal> goalsBody = new ArrayList<>();
    private ArrayList<Goal> goalsMind = new ArrayList<>();

    private String publicIp;

    public static Bienestapp getInstance() {
        if (instance == null) instance = new Bienestapp();
        return instance;
    }

    /**
     * Only a non-null token is pushed to Services, so restoring a null or tokenless instance
     * leaves the Services token as it was.
     */
    public static void setInstance(Bienestapp bienestappSaved) {
        instance = bienestappSaved;
        if (bienestappSaved != null && bienestappSaved.getToken() != null)
            Services.getInstance().token = instance.getToken();
    }

    public boolean isLogged() {
        return token != null && !token.isEmpty();
    }

    /**
     * With profileJson present, the token is read from it and the String overload runs, which
     * builds the User a second time and persists the token; a missing token key stores an empty
     * string, so isLogged is false. Without profileJson only the user is replaced and the token is
     * kept.
     */
    public void createUser(JSONObject userJson, JSONObject profileJson) {
        this.user = new User(userJson);
        if (profileJson != null) {
            this.token = profileJson.optString("token");
            createUser(userJson, this.token);
        }
    }

    public void createUser(JSONObject userJson, String token) {
        this.user = new User(userJson);
        this.token = token;
        ShPref.put("token", token);
        Services.getInstance().token = this.token;
    }

    /**
     * [
     * Functions to Register
     */
    public void createUserToRegister(String fbid, String name, String email, String phone, String password) {
        this.user = new User(name, email, phone, password);
        if (fbid != null) this.user.setFbid(fbid);
    }

    /**
     * Does nothing unless a user already exists, for example one made by createUserToRegister.
     */
    public void updateUserToRegister(String goalBody, String goalMental) {
        if (user != null) {
            this.user.setGoalBody(goalBody);
            this.user.setGoalMental(goalMental);
        }

    }

    public void updateUserToRegister(String timesWeek) {
        if (user != null) this.user.setTimesWeek(timesWeek);
    }
    /**
     * ]
     * Functions to Register
     */

    public void createMulcts(JSONArray mulctJsons) {
        if (mulctJsons != null) {
            List<Mulct> mulcts = Mulct.getListFromJSON(mulctJsons);
            for (Mulct mulct : mulcts) {
                if (mulct.isMajor()) this.mulctMajor = mulct;
                else if (mulct.isMinor()) this.mulctMinor = mulct;
            }
        }
    }


    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        Services.getInstance().token = this.token;
    }

    /**
     * Clears the in-memory session, the persisted token and the login type, then the Facebook and
     * Firebase state. An IOException from deleting the instance id is only printed, so the rest of
     * the logout still completes.
     */
    public void closeSession() {
        this.token = null;
        this.user = null;
        ShPref.remove("token");
        ShPref.remove("logged_type");
        LoginManager.getInstance().logOut();

        FirebaseMessaging.getInstance().unsubscribeFromTopic("all_devices");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("user");

        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only persists and subscribes. The token field and the Services token, which isLogged and
     * requests read, are set by setToken or createUser instead.
     */
    public void startSesion(String logged_type, String token) {
        ShPref.put("token", token);
        ShPref.put("logged_type", logged_type);

        FirebaseMessaging.getInstance().subscribeToTopic("all_devices");
        FirebaseMessaging.getInstance().subscribeToTopic("user");

    }

    public String getPhoneSupport() {
        return phoneSupport;
    }

    /**
     *
     * Mulcts
     */

    public Mulct getMulctMinor() {
        return mulctMinor;
    }

    public Mulct getMulctMajor() {
        return mulctMajor;
    }

    /**
     * Casts the major mulct's time to float, which is 360 by default.
     */
    public float getMinutesAllowedBetweenCreatedAndOrder() {
        return (float) this.mulctMajor.getTime();
    }

    public float getMinutesAllowedPreviousToCreate() {
        return (float) this.mulctMinor.getTime();
    }

    /**
     * Fills the value lazily from Util.getLocalIpAddress when it is unset or empty, and caches
     * that result.
     */
    public String getPublicIp() {
        if (publicIp == null || publicIp.isEmpty()) publicIp = Util.getLocalIpAddress();
        return publicIp;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    /**
     *
     * Goals
     */

    public ArrayList<Goal> getGoalsBody() {
        return goalsBody;
    }

    public ArrayList<String> getGoalsBodyString() {
        ArrayList<String> result = new ArrayList<>();
        for (Goal goal: goalsBody) result.add(goal.getName());
        return result;
    }

    /**
     * Adds the name if it is missing, then returns all body goal names; goalsBody is reassigned to
     * the same list it already holds.
     */
    public ArrayList<String> getGoalsBodyString(String nameGoalBody) {
        goalsBody = getGoalsBody(nameGoalBody);
        return getGoalsBodyString();
    }

    /**
     * Case-insensitive lookup that appends a new Goal only when nothing matches, so asking for
     * "run" when "Run" exists leaves the list unchanged. It mutates and returns the shared list.
     */
    public ArrayList<Goal> getGoalsBody(String nameGoalBody) {
        boolean exists = false;
        for (Goal goal: goalsBody)
            if (goal.getName().equalsIgnoreCase(nameGoalBody)) {
                exists = true;
                break;
            }
        if (!exists) goalsBody.add(new Goal(nameGoalBody));
        return goalsBody;
    }

    public void setGoalsBody(ArrayList<Goal> goalsBody) {
        this.goalsBody = goalsBody;
    }



    public ArrayList<Goal> getGoalsMind() {
        return goalsMind;
    }

    public ArrayList<String> getGoalsMindString() {
        ArrayList<String> result = new ArrayList<>();
        for (Goal goal: goalsMind) result.add(goal.getName());
        return result;
    }

    /**
     * Same lookup-or-append rule as getGoalsBody, applied to the mind goals.
     */
    public ArrayList<Goal> getGoalsMind(String nameGoalMind) {
        boolean exists = false;
        for (Goal goal: goalsMind)
            if (goal.getName().equalsIgnoreCase(nameGoalMind)) {
                exists = true;
                break;
            }
        if (!exists) goalsMind.add(new Goal(nameGoalMind));
        return goalsMind;
    }

    public ArrayList<String> getGoalsMindString(String nameGoalMind) {
        goalsMind = getGoalsMind(nameGoalMind);
        return getGoalsMindString();
    }

    public void setGoalsMind(ArrayList<Goal> goalsMind) {
        this.goalsMind = goalsMind;
    }


}
