/*
 * Describes one purchasable product decoded from JSON by Gson: ids, title, description, image,
 * duration, a list price, a discounted price, an optional offer price with its end, a google_sku
 * value, a product type and a visibility flag. All 13 fields have getters. discounted_price,
 * offer_price and offer_till have no setters, so only decoding fills them.
 */
package com.sysavex.b2c.API.Models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Purchase {

    @SerializedName(value = "id")
    private int id;

    @SerializedName(value = "product_id")
    private int productId;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "description")
    private String description;

    @SerializedName(value = "image_url")
    private String imageUrl;

    @SerializedName(value = "duration")
    private int duration;

    /**
     * Prices are whole ints stored as received, with no fractional part and no check against
     * discounted_price.
     */
    @SerializedName(value = "price")
    private int price;

    @SerializedName(value = "discounted_price")
    private int discounted_price;

    /**
     * offer_price is a boxed Integer, so it stays null when the key is missing or null, while
     * price and discounted_price fall back to 0. Assigning getOfferPrice() to an int throws
     * NullPointerException in that case.
     */
    @SerializedName(value = "offer_price")
    private Integer offer_price;

    @SerializedName(value = "offer_till")
    private String offer_till;

    @SerializedName(value = "google_sku")
    private String googleSku;

    @SerializedName(value = "product_type")
    private String productType;

    /**
     * Defaults to false when the key is absent. The getter is named isVisible() and the setter
     * setVisible().
     */
    @SerializedName(value = "is_visible")
    private boolean isVisible;

    public boolean isVisible() {
        return isVisible;
    }

    public String getDescription() {
        return description;
    }

    public int getDiscounted_price() {
        return discounted_price;
    }

    public int getDuration() {
        return duration;
    }

    public int getProductId() {
        return productId;
    }

    public String getGoogleSku() {
        return googleSku;
    }

    public int getId() {
        return id;
    }

    public Integer getOfferPrice() {
        return offer_price;
    }

    public int getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOffer_till() {
        return offer_till;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setGoogleSku(String googleSku) {
        this.googleSku = googleSku;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }


}
