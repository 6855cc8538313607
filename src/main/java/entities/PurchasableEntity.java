/*
 * Holds one purchasbles_cache row. EntityWriter kind 13 binds productId as an integer into
 * product_id, then url, jsonResponse and etag.
 */
package entities;

/** A row of purchasbles_cache: a product's purchasables JSON with the ETag it came with. */
public class PurchasableEntity {
    public int productId;
    public String url;
    public String jsonResponse;
    public String etag;

    public PurchasableEntity(int productId, String url, String jsonResponse, String etag) {
        this.productId = productId;
        this.url = url;
        this.jsonResponse = jsonResponse;
        this.etag = etag;
    }
}
