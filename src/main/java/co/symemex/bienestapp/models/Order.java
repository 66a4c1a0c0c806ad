/*
 * Models a booked training order, built either from a server JSON object or in code. The date and
 * time are kept as strings and are turned on demand into Calendars, display text and minute
 * differences. Those minute differences drive the cancellation-window and creation-age checks. The
 * time may be "HH:mm" or "HH:mm:ss"; each time parser picks the pattern by counting colons. A
 * view-type flag lets the same object act as a header, normal or footer row in an AgendAdapter
 * list. The payment type is the card constant unless the two-argument constructor or setTypePay
 * sets it.
 */
package co.symemex.bienestapp.models;

import co.symemex.bienestapp.adapters.AgendAdapter;
import co.symemex.bienestapp.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Order implements Serializable {

    public final static String TYPE_CASH = "EF";
    public final static String TYPE_CC = "TC";

    private String id = "";
    private String date = "";
    private String time = "";
    private String timeStart = "";
    private String commentBienestapper = "";
    private String recommendationBienestapper = "";
    private String followBienestapper = "";
    private double qualify = 0;
    private Training training = null;
    private Address location = null;
    private Bienestapper bienestapper = null;

    /**
     * Starts as TYPE_CC. The JSON constructor sets it back to TYPE_CC, so only the two-argument
     * constructor or setTypePay can change it.
     */
    private String typePay = TYPE_CC;
    private String createdAt = null;
    private String state = "";

    private Payment payment = null;

    /**
     * Stays null until getDevReference first builds it; after that the same value is returned for
     * the rest of this object's life.
     */
    private String devReference = null;

    // Tipo de vista del elemento
    // 1 -> header
    // 2 -> normal
    // 3 -> footer
    private int viewType = AgendAdapter.VIEW_TYPES.Normal;

    /**
     * No constructor reads this from JSON; only setBag changes it from 0.
     */
    private int bag = 0;

    public Order() {
    }

    public Order(Training training) {
        this.training = training;
    }

    public Order(String id, String date, String time, String commentBienestapper,
                 String followBienestapper, String recommendationBienestapper, double qualify, Training training) {
        this.id = id;
        this.date = date;
        this.time = time;
        this.commentBienestapper = commentBienestapper;
        this.qualify = qualify;
        this.training = training;
        this.followBienestapper = followBienestapper;
        this.recommendationBienestapper = recommendationBienestapper;
    }

    /**
     * Missing string keys become "" through optString. The optional nested objects are only built
     * when their key holds a real JSON object, so location, bienestapper and payment can stay
     * null.
     */
    public Order(JSONObject json){

        this.id = json.optString("id");
        this.date = json.optString("date");
        this.time = json.optString("hour_order");
        this.timeStart = json.optString("hour_start");
        this.commentBienestapper = json.optString("comment_bienestapper");
        this.recommendationBienestapper = json.optString("recommendation", "");
        this.followBienestapper = json.optString("description", "");
        // Falls back to 0 when the key is missing or its value is not numeric.
        this.qualify = json.optDouble("qualification_user", 0);
        this.createdAt = json.optString("created_at");

        // Entrenamiento
        this.training = new Training(json.optJSONObject("training"));

        this.state = json.optString("state", "");

        // Dirección
        if(json.has("location"))
            this.location = new Address(json.optJSONObject("location"));

        // Bienestapper
        if(json.has("bienestapper")){
            // has() is also true for a JSON null or a non-object value; this check keeps the field
            // null in those cases instead of building an empty Bienestapper.
            JSONObject jsonBienestapper = json.optJSONObject("bienestapper");
            if(jsonBienestapper != null)
                this.bienestapper = new Bienestapper(json.optJSONObject("bienestapper"));
        }

        // Pago
        if(json.has("payment")){
            JSONObject jsonPayment = json.optJSONObject("payment");
            if(jsonPayment != null)
                this.payment = new Payment(json.optJSONObject("payment"));
        }

        // The JSON holds no payment type, so every parsed order starts as card.
        this.typePay = TYPE_CC;
    }

    /**
     * The delegated parse sets TYPE_CC first; the assignment after it overrides that with the
     * caller's type.
     */
    public Order(JSONObject json, String typePay) {
        this(json);
        this.typePay = typePay;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public Training getTraining() {
        return training;
    }

    public Address getLocation() {
        return location;
    }

    /**
     * Builds one Order per array element, keeping the array order; an empty array gives an empty
     * list.
     */
    public static List<Order> getListFromJSON(JSONArray jsonArray) {
        int tamano = jsonArray.length();
        List<Order> list = new ArrayList<>();
        for (int i=0; i< tamano; i++){
            list.add(new Order(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    /**
     * Needs date in "yyyy-MM-dd"; the result spells out the day, month name and year.
     */
    public String getDateFormatted() {
        return Util.dateFromFormatToFormat(
                this.date,"yyyy-MM-dd", "dd 'de' MMMM 'de' yyyy");
    }

    // Ej. El Lunes, 20 de Noviembre de 2016
    public String getDateFormattedFull() {
        return Util.dateFromFormatToFormat(
                this.date,"yyyy-MM-dd", "'El' EEEE, dd 'de' MMMM 'de' yyyy");
    }

    // Ej. El Lunes, 20 Noviembre, 2016
    public String getDateFormattedMedium() {
        return Util.dateFromFormatToFormat(
                this.date,"yyyy-MM-dd", "'El' EEEE, dd MMMM, yyyy");
    }

    public Calendar getDateCalendar() {
        return Util.stringFormatToCalendar(this.date, "yyyy-MM-dd");
    }

    /**
     * The colon count is the length minus the length with colons removed. "08:30:00" gives 2, so
     * "HH:mm:ss" is used; "08:30" gives 1, so "HH:mm" is used.
     */
    public Calendar getTimeCalendar() {
        // Si viene en formato HH:mm:ss
        if (this.time.length() - this.time.replaceAll(":", "").length() == 2) {
            return Util.stringFormatToCalendar(this.time,"HH:mm:ss");
        }
        else { // Si viene en formato HH:mm
            return Util.stringFormatToCalendar(this.time,"HH:mm");
        }
    }

    /*
    * Hora de inicio asignada al pedido, aplicada sobre la fecha actual.
    * Retorna null si no hay hora de inicio.
    * */
    public Calendar getTimeStartCalendar() {
        // Only the hour and minute are copied onto the current moment, so the seconds and
        // milliseconds are those of the call time. Example: "07:45" gives today at 07:45.
        Calendar calendar = null;
        if(this.timeStart == null || this.timeStart.isEmpty()) return null;

        if (this.timeStart.length() - this.timeStart.replaceAll(":", "").length() == 2) {
            calendar = Util.stringFormatToCalendar(this.timeStart, "HH:mm:ss");
        }
        else {
            calendar = Util.stringFormatToCalendar(this.timeStart, "HH:mm");
        }

        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
        now.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));

        return now;
    }

    /**
     * Puts the parsed time's hour and minute onto the parsed date. Both strings must parse,
     * because the result of each parse is dereferenced here.
     */
    public Calendar getDateTimeCalendar() {

        Calendar date = getDateCalendar();
        Calendar time = getTimeCalendar();

        date.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        date.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        return date;
    }

    public Calendar getDateTimeCreatedAtCalendar() {
        // Fecha fija usada si no hay fecha de creación
        Calendar createdAtCalendar = Util.stringFormatToCalendar("2017-02-06 18:36:55", "yyyy-MM-dd HH:mm:ss");
        if(this.createdAt != null && !this.createdAt.isEmpty()){
            createdAtCalendar=  Util.stringFormatToCalendar(this.createdAt, "yyyy-MM-dd HH:mm:ss");
        }
        return createdAtCalendar;
    }

    /**
     * The end is always exactly one hour after the start: a 09:15 order ends at 10:15.
     */
    public Calendar getDateTimeCalendarEnd() {
        Calendar date = getDateTimeCalendar();

        date.add(Calendar.HOUR_OF_DAY, 1);
        return date;
    }

    /**
     * Uses the same colon rule as getTimeCalendar and renders the time in 12-hour form: "14:30"
     * becomes "02:30" followed by the AM/PM marker.
     */
    public String getTimeFormatted() {
        // Si viene en formato HH:mm:ss
        if (this.time.length() - this.time.replaceAll(":", "").length() == 2) {
            return Util.dateFromFormatToFormat(
                    this.time,"HH:mm:ss", "hh:mm a");
        }
        else { // Si viene en formato HH:mm
            return Util.dateFromFormatToFormat(
                    this.time,"HH:mm", "hh:mm a");
        }
    }

    public String getTimeEndFormatted() {

        // Formats the end calendar, one hour past the start, with the same 12-hour pattern as
        // getTimeFormatted.
        return Util.calendarToFormat(getDateTimeCalendarEnd(), "hh:mm a");
    }

    public Bienestapper getBienestapper() {
        return bienestapper;
    }

    public double getQualify() {
        return qualify;
    }

    /**
     * Built as id + "-" + the current epoch millis on the first call and cached, so later calls
     * return the same text. Example: id "42" gives "42-" followed by the millis.
     */
    public String getDevReference() {
        if(devReference == null)
            devReference = this.id + "-" + Calendar.getInstance().getTimeInMillis();
        return devReference;
    }

    public String getCommentBienestapper() {
        // Normalizes the field in place: null and the literal "null" (any case) both become "", so
        // the getter never returns either.
        commentBienestapper = commentBienestapper==null?"":commentBienestapper;
        commentBienestapper = commentBienestapper.equalsIgnoreCase("null")?"": commentBienestapper;
        return commentBienestapper;
    }

    public String getRecommendationBienestapper() {
        recommendationBienestapper = recommendationBienestapper==null?"":recommendationBienestapper;
        recommendationBienestapper = recommendationBienestapper.equalsIgnoreCase("null")?"": recommendationBienestapper;
        return recommendationBienestapper;
    }

    public String getFollowBienestapper() {
        followBienestapper = followBienestapper==null?"":followBienestapper;
        followBienestapper = followBienestapper.equalsIgnoreCase("null")?"":followBienestapper;
        return followBienestapper;
    }

    /**
     * Compares against the AgendAdapter.VIEW_TYPES constants; a new Order is Normal until
     * setViewType is called.
     */
    public boolean isNormal(){
        return this.viewType == AgendAdapter.VIEW_TYPES.Normal;
    }

    public boolean isFooter(){
        return this.viewType == AgendAdapter.VIEW_TYPES.Footer;
    }

    public boolean isHeader(){
        return this.viewType == AgendAdapter.VIEW_TYPES.Header;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setLocation(Address address){
        this.location = address;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCommentBienestapper(String commentBienestapper) {
        this.commentBienestapper = commentBienestapper;
    }

    public void setQualify(double qualify) {
        this.qualify = qualify;
    }

    public void setTraining(Training training) {
        this.training = training;
    }

    public void setBienestapper(Bienestapper bienestapper) {
        this.bienestapper = bienestapper;
    }

    public String getTypePay() {
        return typePay;
    }

    public void setTypePay(String typePay) {
        this.typePay = typePay;
    }

    public int getBag() {
        return bag;
    }

    public void setBag(int bag) {
        this.bag = bag;
    }

    public String getState() {
        return state;
    }

    /**
     * The state text must equal "Finalizado", ignoring case; an empty state is not finished.
     */
    public boolean isFinished(){
        return this.state.equalsIgnoreCase("Finalizado");
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean payWithCash(){
        return this.typePay.equalsIgnoreCase(TYPE_CASH);
    }

    public boolean payWithCC(){
        return this.typePay.equalsIgnoreCase(TYPE_CC);
    }

    /**
     * Gives the minutes from now until the scheduled start, negative once it has passed. The
     * millisecond difference is first cut to whole seconds by the long division, so 90 500 ms
     * becomes 90 s, which is 1.5 minutes.
     */
    public float getMinutesToOrder() {
        Calendar dateOrder = getDateTimeCalendar();
        Calendar now = Calendar.getInstance();
        return (dateOrder.getTimeInMillis() - now.getTimeInMillis()) / 1000L / 60.0F;
    }

    /**
     * Gives the lead time between creation and the scheduled start, using the fixed fallback when
     * createdAt is missing.
     */
    public float getMinutesBetweenCreatedAtAndOrder() {
        Calendar createdAt = getDateTimeCreatedAtCalendar();
        Calendar dateOrder = getDateTimeCalendar();

        return (dateOrder.getTimeInMillis() - createdAt.getTimeInMillis()) / 1000L / 60.0F;
    }

    /**
     * True whenever fewer minutes than minutesDefined remain, and also for past orders, since
     * those give negative values. Example: 90 minutes left with a threshold of 120 gives true.
     */
    public boolean isOutTimeForCancel(float minutesDefined){
        return getMinutesToOrder() < minutesDefined;
    }

    /**
     * Compares year and day-of-year in the Calendar default time zone, so the same calendar day
     * counts as today whatever the hour.
     */
    public boolean wasCreatedToday() {
        Calendar createdAt = getDateTimeCreatedAtCalendar();

        Calendar now = Calendar.getInstance();

        return
                createdAt.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && createdAt.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Inclusive bound: an order exactly minutesDefined minutes old still counts as recent.
     */
    public boolean wasCreatedInLastest(float minutesDefined) {
        return getMinutesWasCreated() <= minutesDefined;
    }

    /**
     * Elapsed minutes since creation, computed with the same whole-second truncation as
     * getMinutesToOrder.
     */
    public float getMinutesWasCreated() {
        Calendar createdAt = getDateTimeCreatedAtCalendar();
        Calendar now = Calendar.getInstance();
        return (now.getTimeInMillis() - createdAt.getTimeInMillis()) / 1000L / 60.0F;
    }

    public Payment getPayment() {
        return payment;
    }

}
