/*
 * Mutable holder for one friend record. Each setter stores one field as given and each getter
 * returns one field unchanged, with no parsing, defaults or checks. name, hakkinda and suluslong
 * each back two getters, so the two readers in each pair always agree.
 */
package model;

/**
 * One row of tablefriends. NoteDatabase fills it under the column names (sure, izin, yer ...); the
 * friend screens read the same fields under the names of their form (type, count, placeName ...).
 */
public class Friend {

    private int id;
    private String objectId;
    private String name;
    /**
     * Values that look numeric, such as the month count in sure, are kept as strings, so nothing
     * in this class parses or checks them.
     */
    private String sure;
    private String izin;
    private String yolizni;
    private String ceza;
    private String yer;
    private String memleket;
    private String sulus;
    private String hakkinda;
    /**
     * suluslong and terhislong are epoch milliseconds and stay 0 until set, so an unset date reads
     * as epoch zero rather than as absent.
     */
    private long suluslong;
    private long terhislong;
    private String erkenterhis;
    private String toplamizin;
    private String photoBase64;

    public void setId(int id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns exactly what getName returns; no other name parts are joined in.
     */
    public String getFullName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Service length in months, stored in the "sure" column.
     */
    public String getType() {
        return sure;
    }

    public void setSure(String sure) {
        this.sure = sure;
    }

    /**
     * getCount, getStatus and getLength return izin, yolizni and ceza exactly as stored; none of
     * them counts, maps or measures anything.
     */
    public String getCount() {
        return izin;
    }

    public void setIzin(String izin) {
        this.izin = izin;
    }

    public String getStatus() {
        return yolizni;
    }

    public void setYolizni(String yolizni) {
        this.yolizni = yolizni;
    }

    public String getLength() {
        return ceza;
    }

    public void setCeza(String ceza) {
        this.ceza = ceza;
    }

    public String getPlaceName() {
        return yer;
    }

    public void setYer(String yer) {
        this.yer = yer;
    }

    public String getHometown() {
        return memleket;
    }

    public void setMemleket(String memleket) {
        this.memleket = memleket;
    }

    public void setSulus(String sulus) {
        this.sulus = sulus;
    }

    public String getAbout() {
        return hakkinda;
    }

    public String getNote() {
        return hakkinda;
    }

    public void setHakkinda(String hakkinda) {
        this.hakkinda = hakkinda;
    }

    /**
     * Start of service in milliseconds ("suluslong").
     */
    public long getStartDate() {
        return suluslong;
    }

    /**
     * A second reader of suluslong that is identical to getStartDate.
     */
    public long getDateMillis() {
        return suluslong;
    }

    public void setSuluslong(long suluslong) {
        this.suluslong = suluslong;
    }

    /**
     * Discharge time in milliseconds ("terhislong").
     */
    public long getEndDate() {
        return terhislong;
    }

    public void setTerhislong(long terhislong) {
        this.terhislong = terhislong;
    }

    /**
     * Returns erkenterhis as stored. As with getInterval, the getter name does not match the
     * column it reads, so trace columns through the setter names.
     */
    public String getOffset() {
        return erkenterhis;
    }

    public void setErkenterhis(String erkenterhis) {
        this.erkenterhis = erkenterhis;
    }

    public String getInterval() {
        return toplamizin;
    }

    public void setToplamizin(String toplamizin) {
        this.toplamizin = toplamizin;
    }

    public String getPhotoBase64() {
        return photoBase64;
    }

    public void setPhotoBase64(String photoBase64) {
        this.photoBase64 = photoBase64;
    }
}
