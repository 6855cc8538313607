/*
 * Callback receiving a throwable, with a shared default instance.
 */
package glide;

import callback.ReviewCallbackHolder;

public interface ErrorHandler
{
    public static final ReviewCallbackHolder DEFAULT = new ReviewCallbackHolder(9, null);
    
    void onError(final Throwable throwable);
}
