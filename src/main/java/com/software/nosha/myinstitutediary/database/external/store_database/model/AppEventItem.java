package com.software.nosha.myinstitutediary.database.external.store_database.model;

import java.io.Serializable;

/**
 * One logged app event, as a row of app_event_table: when it happened (formatted text), the
 * device id, the event type and a description.
 */
public class AppEventItem implements Serializable{

    private int id;
    private String time;
    private String appID;
    private int eventType;
    private String description;

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "AppEventItem{" +
                "id=" + id +
                ", time='" + time + '\'' +
                ", appID='" + appID + '\'' +
                ", eventType=" + eventType +
                ", description='" + description + '\'' +
                '}';
    }
}
