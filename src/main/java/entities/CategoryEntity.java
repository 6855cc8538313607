/*
 * Holds one category_by_class_cache row. EntityWriter kind 8 binds url first, the integer grade
 * second, then jsonResponse and etag.
 */
package entities;

/** A row of category_by_class_cache: a grade's categories JSON with the ETag it came with. */
public class CategoryEntity {
    public int grade;
    public String url;
    public String jsonResponse;
    public String etag;

    public CategoryEntity(int grade, String url, String jsonResponse, String etag) {
        this.grade = grade;
        this.url = url;
        this.jsonResponse = jsonResponse;
        this.etag = etag;
    }
}
