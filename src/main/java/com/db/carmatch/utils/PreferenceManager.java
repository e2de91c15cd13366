/*
 * Keeps the app's session and screen-to-screen values as Strings in one private SharedPreferences
 * file, behind a single process-wide instance. init builds that instance from the application
 * context, and getInstance returns whatever init last stored, so it returns null until init has
 * run. Every public getter reads through get and every setter writes through set, each under its
 * own fixed key, so two accessors share a value only if they use the same key. Writes go through
 * apply, which changes the in-memory values at once and saves them to disk in the background.
 */
package com.db.carmatch.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, all Strings, kept in a SharedPreferences file. An unset value reads
 * null; setting null removes it. init(Context) is called once by the Application.
 */
public class PreferenceManager {

    /**
     * Set only by init. A second init replaces it with a new wrapper over the same file.
     */
    private static PreferenceManager instance;
    private final SharedPreferences prefs;

    private PreferenceManager(Context context) {
        // The file name is fixed, so every instance reads and writes the same store. MODE_PRIVATE
        // limits the file to this app.
        prefs = context.getSharedPreferences("carmatch_prefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // It holds the application context rather than the caller's, so an Activity passed in is
        // not kept alive by the static field.
        instance = new PreferenceManager(context.getApplicationContext());
    }

    public static PreferenceManager getInstance() {
        // Nothing is created lazily here, so a call made before init returns null.
        return instance;
    }

    private String get(String key) {
        // The default is null, so a key that was never set, or was removed, reads as null rather
        // than as an empty string.
        return prefs.getString(key, null);
    }

    private void set(String key, String value) {
        // Null removes the key instead of storing it, so a later get returns null again. An empty
        // string is stored as given.
        if (value == null) {
            // Each call opens and applies its own editor, so setting several values makes several
            // separate writes.
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    /**
     * The logout test expects this to read null once the user has logged out.
     */
    public String getUserId() {
        return get("UserId");
    }

    public void setUserId(String userId) {
        set("UserId", userId);
    }

    public String getFname() {
        return get("Fname");
    }

    public void setFname(String fname) {
        set("Fname", fname);
    }

    public String getLname() {
        return get("Lname");
    }

    public void setLname(String lname) {
        set("Lname", lname);
    }

    public String getPassword() {
        return get("Password");
    }

    public void setPassword(String password) {
        set("Password", password);
    }

    public String getEmailId() {
        return get("EmailId");
    }

    public void setEmailId(String emailId) {
        set("EmailId", emailId);
    }

    public String getMobile() {
        return get("Mobile");
    }

    public void setMobile(String mobile) {
        set("Mobile", mobile);
    }

    /**
     * EditProfileTest opens this value as a URL after a profile save and reads the uploaded
     * picture from it.
     */
    public String getImageUrl() {
        return get("ImageUrl");
    }

    public void setImageUrl(String imageUrl) {
        set("ImageUrl", imageUrl);
    }

    public String getCreatedDate() {
        return get("CreatedDate");
    }

    public void setCreatedDate(String createdDate) {
        set("CreatedDate", createdDate);
    }

    public String getUserPriority() {
        return get("UserPriority");
    }

    public void setUserPriority(String userPriority) {
        set("UserPriority", userPriority);
    }

    /**
     * After logout the drawer test expects this to hold FromSignUp.
     */
    public String getFrom() {
        return get("From");
    }

    public void setFrom(String from) {
        set("From", from);
    }

    public String getRecom() {
        return get("Recom");
    }

    public void setRecom(String recom) {
        set("Recom", recom);
    }

    public String getInstruction() {
        return get("Instruction");
    }

    public void setInstruction(String instruction) {
        set("Instruction", instruction);
    }

    public String getTD() {
        return get("TD");
    }

    public void setTD(String td) {
        set("TD", td);
    }

    public String getTdId() {
        return get("TdId");
    }

    public void setTdId(String tdId) {
        set("TdId", tdId);
    }

    public String getTdManu() {
        return get("TdManu");
    }

    public void setTdManu(String tdManu) {
        set("TdManu", tdManu);
    }

    public String getTdVar() {
        return get("TdVar");
    }

    public void setTdVar(String tdVar) {
        set("TdVar", tdVar);
    }

    public String getTddealer() {
        return get("Tddealer");
    }

    public void setTddealer(String tddealer) {
        set("Tddealer", tddealer);
    }

    public String getList() {
        return get("List");
    }

    public void setList(String list) {
        set("List", list);
    }

    public String getListProd() {
        return get("ListProd");
    }

    public void setListProd(String listProd) {
        set("ListProd", listProd);
    }

    public String getListInput() {
        return get("ListInput");
    }

    public void setListInput(String listInput) {
        set("ListInput", listInput);
    }

    public String getCar() {
        return get("Car");
    }

    public void setCar(String car) {
        set("Car", car);
    }

    public String getCarProd() {
        return get("CarProd");
    }

    public void setCarProd(String carProd) {
        set("CarProd", carProd);
    }
}
