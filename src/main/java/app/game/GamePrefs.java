/*
 * Keeps the game player's data in a private SharedPreferences file named "GamePreference": login
 * flag, counts, points, stars, email, name, image, plus pending upload totals and answer lists.
 * Setters write one key and call apply; the add methods first read the stored value through a
 * getter and then write the sum or the appended list. saveLogin writes several keys in one apply,
 * sharing "false_count", "true_count", "user_point", "user_star" and "user_this_month_point" with
 * the single setters.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.AppLog;

public class GamePrefs {
    /**
     * Read side of the preference file; getters return their defaults until a key is written.
     */
    private final SharedPreferences prefs;
    /**
     * One editor per instance, reused by every write; each apply commits the pending changes
     * together.
     */
    private final SharedPreferences.Editor editor;
    public GamePrefs(Context ctx){
        prefs = ctx.getSharedPreferences("GamePreference", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getEmail() {
        return prefs.getString("user_email", "");
    }
    public void setUserEmail(String userEmail) {
        editor.putString("user_email", userEmail);
        editor.apply();
    }
    /**
     * Adds the given amounts to the stored upload totals.
     */
    public void addUploadStats(int uploadTrueCount, int uploadFalseCount, int uploadPoint) {
        Integer[] integers = getUploadStats();
        // getUploadStats returns [point, true, false], so index 0 is the point and indexes 1 and 2
        // are the counts. Example: stored 40, 3, 1 plus add(2, 1, 20) stores point 60, true 5,
        // false 2.
        int uploadTrue = integers[1];
        int uploadFalse = integers[2];
        int point = integers[0];
        editor.putInt("upload_point", point+uploadPoint);
        editor.putInt("upload_true", uploadTrue+uploadTrueCount);
        editor.putInt("upload_false", uploadFalse+uploadFalseCount);
        editor.apply();
        AppLog.logDebugWithTag("GamePreference", "Hata : Pointtt : "+uploadPoint+ " Trueee : "+uploadTrueCount + " Falseee : "+uploadFalseCount);
    }
    public void resetUploadStats() {
        editor.putInt("upload_point", 0);
        editor.putInt("upload_true", 0);
        editor.putInt("upload_false", 0);
        editor.apply();
    }
    public void resetCorrects() {
        editor.putString("upload_corrects", "");
        editor.putString("upload_corrects_time", "");
        editor.apply();
    }
    /**
     * Appends one answer and its time to two parallel comma-separated lists, so the nth item of
     * each belongs together.
     */
    public void addCorrect(String correct, String correctTime) {
        String[] corrects = getCorrects();
        String uploadCorrects = corrects[0];
        String uploadCorrectsTime = corrects[1];
        // A comma is added only when the list already has entries: "" then "7" gives "7", then "9"
        // gives "7,9".
        editor.putString("upload_corrects", (uploadCorrects.isEmpty() ? "" : uploadCorrects+",")+correct);
        editor.putString("upload_corrects_time", (uploadCorrectsTime.isEmpty() ? "" : uploadCorrectsTime+",") + correctTime);
        editor.apply();
        AppLog.logDebugWithTag("GamePreference", "Hata : CORRECTS : "+correct+ "  -  CORRECTS_TIME : "+correctTime);
    }

    public void setFalseCount(int FALSE_COUNT) {
        editor.putInt("false_count", FALSE_COUNT);
        editor.apply();
    }
    /**
     * Stores the login state and all counters in one apply, replacing values set earlier through
     * the single setters.
     */
    public void saveLogin(boolean isLoggedIn, int trueCount, int falseCount, int userPoint, int userStar, int monthlyPoint) {
        editor.putBoolean("isLoggedIn", isLoggedIn);
        editor.putInt("true_count", trueCount);
        editor.putInt("false_count", falseCount);
        editor.putInt("user_point", userPoint);
        editor.putInt("user_this_month_point", monthlyPoint);
        editor.putInt("user_star", userStar);
        editor.apply();
        AppLog.logDebugWithTag("GamePreference", "User login");
    }
    public void setThisMonth(String thisMonth) {
        editor.putString("this_month", thisMonth);
        editor.apply();
    }
    public int getFalseCount() {
        return prefs.getInt("false_count", 0);
    }

    public void setUserThisMonthPoint(int point){
        editor.putInt("user_this_month_point", point);
        editor.apply();
    }

    public int getUserThisMonthPoint(){
        return prefs.getInt("user_this_month_point", 0);
    }
    public void setUserPoint(int point){
        editor.putInt("user_point", point);
        editor.apply();
    }
    public int getUserPoint(){
        return prefs.getInt("user_point", 0);
    }
    public void setUserStar(int star){
        editor.putInt("user_star", star);
        editor.apply();
    }
    /**
     * Read-then-write on the same key: with the default of 5 and star 2, the stored value becomes
     * 7.
     */
    public void addUserStar(int star){
        editor.putInt("user_star", getUserStar()+star);
        editor.apply();
    }
    public int getUserStar(){
        // A player with no stored value starts at 5 stars, not 0.
        return prefs.getInt("user_star", 5);
    }
    public void setTrueCount(int trueCount){
        editor.putInt("true_count", trueCount);
        editor.apply();
    }
    public int getTrueCount(){
        return prefs.getInt("true_count", 0);
    }
    public void setUserNewName(String userNewName){
        editor.putString("user_new_name", userNewName);
        editor.apply();
    }
    public String getUserNewName(){
        return prefs.getString("user_new_name", "");
    }
    /**
     * Writes the image value under "user_img", the key read by getUserImg.
     */
    public void setUserImg(String userNewName){
        editor.putString("user_img", userNewName);
        editor.apply();
    }
    public String getUserImg(){
        return prefs.getString("user_img", "");
    }
    public boolean isLoggedIn(){
        return prefs.getBoolean("isLoggedIn", false);
    }

    /**
     * Returns [answers, times], each "" when nothing was added since the last reset.
     */
    public String[] getCorrects(){
        String uploadCorrects = prefs.getString("upload_corrects", "");
        String uploadCorrectsTime = prefs.getString("upload_corrects_time", "");
        AppLog.logDebugWithTag("GamePreference", "Hata : E_CORRECTS : "+uploadCorrects+ " E_CORRECTS_TIME : "+ uploadCorrectsTime );
        return new String[]{uploadCorrects, uploadCorrectsTime};
    }
    /**
     * Order is [point, true, false], with 0 for any key never written.
     */
    public Integer[] getUploadStats(){
        int uploadPoint = prefs.getInt("upload_point", 0);
        int uploadTrue = prefs.getInt("upload_true", 0);
        int uploadFalse = prefs.getInt("upload_false", 0);
        AppLog.logDebugWithTag("GamePreference", "Hata : E_Point : "+uploadPoint+ " E_True : "+uploadTrue + " E_False : "+uploadFalse);
        return new Integer[]{uploadPoint, uploadTrue, uploadFalse};
    }
}
