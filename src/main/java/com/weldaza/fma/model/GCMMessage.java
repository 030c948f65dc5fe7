package com.weldaza.fma.model;

import java.util.Date;

/** A push message the club sent to the member, as the server lists them. */
public class GCMMessage {

    /**
     * Any of these may be null; nothing in this class sets or checks them.
     */
    private Date dateCreated;
    private String location;
    private String text;

    public Date getDateCreated() {
        return dateCreated;
    }

    public String getLocation() {
        return location;
    }

    public String getText() {
        return text;
    }
}
