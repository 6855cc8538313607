/*
 * Holds one my_category_cache row. EntityWriter kind 11 binds url, jsonResponse and etag as
 * columns 1 to 3, with nulls as SQL NULL.
 */
package entities;

/** A row of my_category_cache: the student's categories JSON, keyed by its URL, with the ETag it came with. */
public class MyCategoryEntity {
    public String url;
    public String jsonResponse;
    public String etag;

    public MyCategoryEntity(String url, String jsonResponse, String etag) {
        this.url = url;
        this.jsonResponse = jsonResponse;
        this.etag = etag;
    }
}
