/*
 * Mirrors, field for field, the columns of the notifications table that AppDatabaseHelper kind 1
 * creates. It only holds values and never writes back to the table.
 */
package com.sysavex.b2c.API.Models;

/** A row of the local notifications table: a push message as FirebaseMessageReceiver stored it. */
public class Notification {
    private final int id;
    private final String title;
    private final String body;
    private final String time;
    /**
     * The table's INTEGER flag, which defaults to 0 there; this class passes it on without
     * interpreting it.
     */
    private final int isRead;
    /**
     * May be null, since the deep_link column has no default and no NOT NULL rule.
     */
    private final String deepLink;

    public Notification(int id, String title, String body, String time, int isRead, String deepLink) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.time = time;
        this.isRead = isRead;
        this.deepLink = deepLink;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getTime() {
        return time;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getDeepLink() {
        return deepLink;
    }
}
