/*
 * An immutable value holder; every field is final and set once from the seven constructor
 * arguments.
 */
package app.events;

import java.time.LocalDateTime;

/** One event of the events list: id, name, grade (0 for every grade), start and end, type ("video" or "test") and URL. */
public final class EventItem {
    public final int id;
    public final String name;
    public final int grade;
    public final LocalDateTime startAt;
    public final LocalDateTime endAt;
    /** The same start and end under the names EventClickListener reads. */
    public final LocalDateTime startTime;
    public final LocalDateTime endTime;
    /**
     * ClickHolder tests this with matches("video"), so only the exact text video counts as a
     * video.
     */
    public final String type;
    public final String url;

    public EventItem(int id, String name, int grade, LocalDateTime startAt, LocalDateTime endAt, String type, String url) {
        this.id = id;
        this.name = name;
        this.grade = grade;
        this.startAt = startAt;
        this.endAt = endAt;
        // startTime and endTime hold the same objects as startAt and endAt; LocalDateTime is
        // immutable, so the two pairs never disagree.
        this.startTime = startAt;
        this.endTime = endAt;
        this.type = type;
        this.url = url;
    }
}
