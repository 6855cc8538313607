/*
 * Holds one item_cache row. EntityWriter kind 10 binds topicId as an integer in column 1, then
 * url, jsonResponse and etag.
 */
package entities;

/** A row of item_cache: a topic's items JSON with the ETag it came with. */
public class ItemEntity {
    public int topicId;
    public String url;
    public String jsonResponse;
    public String etag;

    public ItemEntity(int topicId, String url, String jsonResponse, String etag) {
        this.topicId = topicId;
        this.url = url;
        this.jsonResponse = jsonResponse;
        this.etag = etag;
    }
}
