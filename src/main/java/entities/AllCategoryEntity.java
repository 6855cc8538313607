/*
 * Holds one all_category_cache row. EntityWriter kind 7 binds url, jsonResponse and etag as
 * columns 1 to 3, with nulls as SQL NULL.
 */
package entities;

/** A row of all_category_cache: the full category list JSON, keyed by its URL, with the ETag it came with. */
public class AllCategoryEntity {
    public String url;
    public String jsonResponse;
    public String etag;

    public AllCategoryEntity(String url, String jsonResponse, String etag) {
        this.url = url;
        this.jsonResponse = jsonResponse;
        this.etag = etag;
    }
}
