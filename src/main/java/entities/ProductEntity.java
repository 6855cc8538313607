/*
 * Holds one my_course_cache row, written by EntityWriter kind 12 as url, jsonResponse and etag in
 * columns 1 to 3.
 */
package entities;

/** A row of my_course_cache: the student's courses JSON, keyed by its URL, with the ETag it came with. */
public class ProductEntity {
    public String url;
    public String jsonResponse;
    public String etag;

    public ProductEntity(String url, String jsonResponse, String etag) {
        this.url = url;
        this.jsonResponse = jsonResponse;
        this.etag = etag;
    }
}
