/*
 * Serializable holder of one long id that is 0 until set, with FIELD_ID naming that field as a
 * string and toString printing the id.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.model;

import java.io.Serializable;

public class AutoIdTableModel implements Serializable {

    public static final String FIELD_ID = "FIELD_ID";

    private long Id;

    public AutoIdTableModel() {
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    @Override
    public String toString() {
        return "AutoIdTableModel{" +
                "Id=" + Id +
                '}';
    }
}
