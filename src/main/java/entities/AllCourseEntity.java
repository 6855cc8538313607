/*
 * Holds one course_cache row. EntityWriter kind 9 binds url, jsonResponse and etag as columns 1 to
 * 3, with nulls as SQL NULL.
 */
package entities;

/** A row of course_cache: the course list JSON, keyed by its URL, with the ETag it came with. */
public class AllCourseEntity {
    public String url;
    public String jsonResponse;
    public String etag;

    public AllCourseEntity(String url, String jsonResponse, String etag) {
        this.url = url;
        this.jsonResponse = jsonResponse;
        this.etag = etag;
    }
}
