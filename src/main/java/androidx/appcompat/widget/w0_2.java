/*
 * Fills price views for one of two screens, chosen by kind. Both show the offer price, the base
 * price and a whole-number discount. Kind 1 adds the offer name, and kind 2 adds the time left
 * until the offer ends. Prices are shown after the rupee sign with no number formatting.
 */
package androidx.appcompat.widget;

import android.view.View;

import com.sysavex.b2c.Fragments.Dashboard.CategoryByGradeFragment;
import com.sysavex.b2c.Fragments.Dashboard.PriceFetchCallback;
import com.sysavex.b2c.Fragments.Dashboard.PurchaseCallback;
import com.sysavex.b2c.Fragments.Dashboard.TryCourseFragment;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

import dates.DateFormats;

/**
 * Merged UI runnables of the app (the name is a library's; only the app's cases are here), given an
 * offer price, the base price and a text. Kind 1: a grade's catalogue price (the text is the offer
 * name); kind 2: a course's price on the preview (the text is "offer_till").
 */
public final class w0_2 implements Runnable {
    public final Object owner;
    public final Integer offerPrice;
    public final int price;
    public final String text;
    public final int kind;

    public w0_2(Object owner, Integer offerPrice, int price, String text, int kind) {
        this.owner = owner;
        this.offerPrice = offerPrice;
        this.price = price;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1 -> {
                CategoryByGradeFragment fragment = ((PurchaseCallback) owner).fragment;
                fragment.selling_price.setText("₹ " + offerPrice);
                fragment.original_price.setText("₹ " + price);
                fragment.discount.setText(discount(offerPrice, price) + "% OFF");
                fragment.saleTxt.setText(text);
            }
            default -> {
                TryCourseFragment fragment = ((PriceFetchCallback) owner).fragment;
                fragment.discountLabel.setText(discount(offerPrice, price) + "% OFF");
                fragment.originalPriceLabel.setText("₹ " + price);
                fragment.newPriceLabel.setText("₹ " + offerPrice);
                fragment.timeLeftLabel.setVisibility(View.VISIBLE);
                fragment.timeLeftLabel.setText(timeLeft(text));
            }
        }
    }

    private static int discount(int offerPrice, int price) {
        // The float cast makes the division fractional, and the int cast truncates. With price 500
        // and offer 349 this gives 151/500 = 0.302, so the label reads 30% OFF.
        return (int) (((float) (price - offerPrice) / price) * 100);
    }

    /** " 2 days left at this price": only the largest non-zero unit of the time to offerTill. */
    private static String timeLeft(String offerTill) {
        // offerTill is parsed with the app's formatter and read as UTC. It is then compared with
        // the current UTC time, so the device time zone does not shift the result.
        LocalDateTime end = LocalDateTime.parse(offerTill, DateFormats.formatter().withZone(ZoneOffset.UTC));
        Duration left = Duration.between(LocalDateTime.now(ZoneOffset.UTC), end);
        long days = left.toDays();
        // Each unit is taken modulo the next larger one. Only the first non-zero unit, checked
        // from days down, is shown, so 1 day 5 hours reads 1 day.
        long hours = left.toHours() % 24;
        long minutes = left.toMinutes() % 60;
        long seconds = left.getSeconds() % 60;
        String remaining = "";
        if (days > 0) {
            remaining = days + (days == 1 ? " day" : " days");
        } else if (hours > 0) {
            remaining = hours + (hours == 1 ? " hour" : " hours");
        } else if (minutes > 0) {
            remaining = minutes + (minutes == 1 ? " minute" : " minutes");
        } else if (seconds > 0) {
            remaining = seconds + (seconds == 1 ? " second" : " seconds");
        }
        // When the end has passed or is less than a second away, remaining stays empty and the
        // text is only the trailing phrase.
        return " " + remaining + " left at this price";
    }
}
