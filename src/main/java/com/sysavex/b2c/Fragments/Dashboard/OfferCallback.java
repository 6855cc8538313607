/*
 * Retrofit callback for a catalog page, chosen by action: 0 handles the catalog's offer list and
 * any other value handles a token refresh reply. The offer branch fills the host's price, discount
 * and time-left labels from the first offer and stores its Google SKU in host.secondaryTitle for
 * the purchase that CatalogButtonClickListener launches. On success, error or failure alike, it
 * removes the progress views from host.contentRoot and clears host.offerShown and the dashboard's
 * pendingRefresh. The refresh branch saves the new tokens in the session and builds the billing
 * manager with a CategoryRefreshListener for the same page.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.billing.BillingManager;
import dates.DateFormats;
import network.ResponseUtils;
import utils.LogUtils;

import com.sysavex.b2c.API.Models.Purchase;
import com.sysavex.b2c.API.Models.Refresh_token;
import com.sysavex.b2c.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OfferCallback implements Callback {
    public final int action;
    public final BuyCatalogFragment host;

    public OfferCallback(BuyCatalogFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch(this.action){
            case 0:

                PrintStream out = System.out;
                LogUtils.printError(t, new StringBuilder("Error failure: "), out);
                ViewGroup contentRoot = (ViewGroup) host.contentRoot;
                // When the offer request fails, the loading views are removed and the flags
                // cleared so the page is usable again. The price labels keep their earlier text.
                contentRoot.removeView(host.progressBar);
                contentRoot.removeView(host.overlay);
                host.offerShown=false;

                host.dashboardActivity.pendingRefresh = false;


                break;
            default:

                // A failed refresh call is only logged.
                Log.e("Error refreshing token. Response code: ", String.valueOf(t.getMessage()));


                break;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch(this.action){
            case 0:

                if (response.isSuccessful()) {
                    // The body is cast to a List whose elements are read as Purchase objects.
                    List offers = (List) response.body();
                    Log.e("data offer", offers.toString());
                    Log.e("Response: ", offers.toString());

                   // An empty list is treated as a free catalog. The free text replaces the price,
                   // and the discount, original price, time-left and buy views are hidden.
                   if(offers.isEmpty()){
                       host.discountLabel.setVisibility(View.GONE);
                       host.newPriceLabel.setText(host.getString(R.string.catalog_is_free));
                       host.originalPriceLabel.setVisibility(View.GONE); // Hide original price
                       host.timeLeftLabel.setVisibility(View.GONE); // Hide time left at this price

                       host.buyButton.setVisibility(View.GONE);

                   }
                   else{
                      // Only the first offer is used; any further offers are ignored.
                      Purchase purchase = (Purchase) offers.get(0);

                      // Without a Google SKU nothing can be bought. The toast appears only when
                      // host.isAdded() holds, and the price labels keep their previous text.
                      if(purchase.getGoogleSku()==null){
                          if(host.isAdded())
                              Toast.makeText(host.requireActivity(), "This course is not available for purchase", Toast.LENGTH_SHORT).show();

                      }
                      else {
                          purchase.getId();
                          int defaultValue = BuyCatalogFragment.DEFAULT_INT;
                          // CatalogButtonClickListener passes this value to launchPurchase when
                          // the user has no access.
                          host.secondaryTitle = purchase.getGoogleSku();
                          int originalPrice = purchase.getPrice();
                          Integer offerPrice = purchase.getOfferPrice();
                          String endTime = purchase.getOffer_till();

                          Log.d("offer price ", offerPrice +" "+ originalPrice);

                          // offerPrice is boxed and may be null. In that case only the plain price
                          // is shown, in the else branch below.
                          if (offerPrice != null) {
                              Log.d("offer price ", "is not null");
                              // Calculate discount percentage
                              int discountPercentage = (int) (((float) (originalPrice - offerPrice) / originalPrice) * 100);
                              // The discount is computed in float and truncated toward zero. For
                              // example, a price of 499 with an offer of 399 gives 100 / 499 =
                              // 0.2004, times 100 is 20.04, shown as 20% OFF.
                              host.discountLabel.setText(discountPercentage + "" + "% OFF");
                              host.originalPriceLabel.setText("₹ " + originalPrice); // Display original price
                              host.newPriceLabel.setText("₹ " + offerPrice);

                              StringBuilder timeLeftText = new StringBuilder();
                              timeLeftText.append(" ");
                              Log.e("offer till ", endTime);
                              // The end time is parsed with the shared formatter and read as UTC.
                              // The current time is also taken in UTC, so both sides of the
                              // difference use the same offset.
                              LocalDateTime endTimePrev = LocalDateTime.parse(endTime, DateFormats.formatter().withZone(ZoneOffset.UTC));
                              LocalDateTime currentTime = LocalDateTime.now(ZoneOffset.UTC);
                              // A positive duration means the offer is still running. If the end
                              // time has passed, every part below is zero or negative and no count
                              // is written.
                              Duration timeLeft = Duration.between(currentTime, endTimePrev);
                              long daysLeft = timeLeft.toDays();
                              // Each part is the remainder within its larger unit. For example, 1
                              // day 5 hours 30 minutes gives daysLeft 1, hoursLeft 5 and
                              // minutesLeft 30.
                              long hoursLeft = timeLeft.toHours() % 24;
                              long minutesLeft = timeLeft.toMinutes() % 60;
                              long secondsLeft = timeLeft.getSeconds() % 60;

                              StringBuilder remainingText = new StringBuilder();
                              // Only the largest non-zero unit is shown. So 1 day 5 hours appears
                              // as "1 day", and 45 minutes 10 seconds appears as "45 minutes".
                              if (daysLeft > 0) {
                                  remainingText.append(daysLeft);
                                  remainingText.append(daysLeft == 1 ? " day " : " days ");
                              } else if (hoursLeft > 0) {
                                  remainingText.append(hoursLeft);
                                  remainingText.append(hoursLeft == 1 ? " hour " : " hours ");
                              } else if (minutesLeft > 0) {
                                  remainingText.append(minutesLeft);
                                  remainingText.append(minutesLeft == 1 ? " minute " : " minutes ");
                              } else if (secondsLeft > 0) {
                                  remainingText.append(secondsLeft);
                                  remainingText.append(secondsLeft == 1 ? " second " : " seconds ");
                              }
                              // trim removes the unit's trailing space. With the leading space
                              // added above, the label reads " 1 day left at this price".
                              timeLeftText.append(remainingText.toString().trim());
                              timeLeftText.append(" left at this price");
                              host.timeLeftLabel.setText(timeLeftText.toString()); // Show time left

                          } else {
                              // Without an offer price, the label shows the plain price and the
                              // discount, original price and time left are hidden.
                              host.discountLabel.setVisibility(View.GONE);
                              host.originalPriceLabel.setVisibility(View.GONE); // Hide original price
                              host.newPriceLabel.setText("₹ " + originalPrice);
                              host.timeLeftLabel.setVisibility(View.GONE);
                          }
                      }


                   }

                } else {
                    PrintStream out = System.out;
                    // The error body is logged only when LogUtils.printErrorCode returns non-null.
                    // An IOException while reading it is rethrown unchecked.
                    if (LogUtils.printErrorCode(response, new StringBuilder("Error response code: "), out) != null) {
                        try {
                            Log.e("Error response body: ", ResponseUtils.readErrorBody(response));
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }

                // This runs after both the success and error branches, so the progress bar and
                // overlay are removed and the flags cleared whatever the reply held.
                ViewGroup contentRoot = (ViewGroup) host.contentRoot;
                contentRoot.removeView(host.progressBar);

                contentRoot.removeView(host.overlay);

                host.offerShown=false;

                // CategoryRefreshListener also clears this flag before it replaces the page.
                host.dashboardActivity.pendingRefresh = false;


                break;
            default:

                if (response.isSuccessful()) {

                    // As in EnrollmentCallback, the token body is re-serialized with Gson to read
                    // the token and refresh_token fields, and both fields must be present.
                    Refresh_token tokenResponse = (Refresh_token) response.body();

                    // Extract the new tokens from the response
                    String newAccessToken = new Gson().toJson(tokenResponse);



                    JsonObject obj = (JsonObject) new JsonParser().parse(newAccessToken);
                    host.pendingUrl = obj.get("token").getAsString();

                    String newRefresh = obj.get("refresh_token").getAsString();
                    Log.e("New tokens: ", "received in exercise activity");
                    host.session.updateTokens(host.pendingUrl, newRefresh);

                    // This step has no isAdded check, so requireActivity needs the fragment to be
                    // attached when the reply arrives. The billing manager gets a
                    // CategoryRefreshListener, whose onPurchaseVerified restarts the dashboard.
                    host.accessChecker =  BillingManager.getInstance(host.requireActivity(), new CategoryRefreshListener(host));


                } else {

                    try{


                        Log.e("Error refreshing token. Response code: ", ResponseUtils.readErrorBody(response));

                    } catch (IOException e) {
                    throw new RuntimeException(e);
                }



                    try {
                        JsonObject errorJson = (JsonObject) new JsonParser().parse(ResponseUtils.readErrorBody(response));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }


                }





                break;
        }
    }
}
