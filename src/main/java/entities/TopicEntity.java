/*
 * Holds one topics_cache row. EntityWriter's default kind (15 or any unlisted one) binds courseId
 * as an integer first, then url, jsonResponse and etag.
 */
package entities;

/** A row of topics_cache: a course's topic list JSON with the ETag it came with. */
public class TopicEntity {
    public int courseId;
    public String url;
    public String jsonResponse;
    public String etag;

    public TopicEntity(int courseId, String url, String jsonResponse, String etag) {
        this.courseId = courseId;
        this.url = url;
        this.jsonResponse = jsonResponse;
        this.etag = etag;
    }
}
