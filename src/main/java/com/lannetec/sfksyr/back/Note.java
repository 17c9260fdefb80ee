/*
 * Plain data holder for a device id, a completion flag, an object id and acname. Each value is
 * exposed through a getter and setter, with no logic or validation applied.
 */
package com.lannetec.sfksyr.back;

public class Note {

    private String deviceId;

    private boolean completed;

    private String objectId;

    private String acname;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getAcname() {
        return acname;
    }

    public void setAcname(String acname) {
        this.acname = acname;
    }

}
