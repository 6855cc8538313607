/*
 * Multi-purpose handler whose meaning depends on mode and on which constructor filled the untyped
 * state and owner fields. As a Retrofit Callback it finishes login, the SignInFragment and
 * LoginOtpFragment flows, or purchase verification, and it updates the owning fragment or
 * BillingManager. As an ItemCallback or TopicCallback it posts results to a TryCourseFragment's UI
 * thread. The same two fields also back three non-network helpers: a ViewHolder-to-record map with
 * pooled flag records, an int position array kept in step with a list of SpanItem positions, and a
 * child-bounds search for a layout manager. Each method casts the fields to the types its mode
 * expects, so a method only works on an instance built by the matching constructor.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sysavex.b2c.API.Models.Register;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Fragments.Dashboard.LessonToggleListener;
import com.sysavex.b2c.Fragments.Dashboard.ResponseTask;
import com.sysavex.b2c.Fragments.Dashboard.TryCourseFragment;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.ItemCallback;
import com.sysavex.b2c.Repository.TopicCallback;
import com.sysavex.b2c.Repository.TopicTask;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import acknowledge.AckParams;
import app.billing.BillingManager;
import app.billing.ProgressOverlayTask;
import builders.AckParamsBuilder;
import collection.IndexedArrayMap;
import collection.LongKeyedArray;
import session.UserSession;
import compat.AckResponseListener;
import app.network.callbacks.ActiveLoginFragment;
import app.network.callbacks.ApiCallback;
import app.network.callbacks.LoginOtpFragment;
import app.network.callbacks.SignInFragment;
import network.ResponseUtils;
import common.AppConstants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseHandler implements ItemCallback, TopicCallback, Callback {

    /**
     * In onResponse and onFailure, values 0, 1 and 2 have their own branches and any other value
     * reaches the billing branch. In onSuccess, onError and clearAll only 0 is handled apart from
     * the default.
     */
    public final int mode;

    /**
     * Untyped per-mode data, depending on the constructor: the token string or the tapped row View
     * for responses, a Purchase for billing, an IndexedArrayMap of ViewHolder records, an int
     * array of positions, or a LayoutBoundsCallback.
     */
    public Object state;
    /**
     * Untyped partner of state: the holder that wraps the login fragment, a SignInFragment,
     * LoginOtpFragment or BillingManager, a LessonToggleListener or TryCourseFragment for item
     * callbacks, a LongKeyedArray, a List of SpanItem, or a BoundsState scratch object.
     */
    public Object owner;

    /**
     * Mode 1 leaves both fields null, so ensureCapacity can create the position array lazily. Any
     * other mode starts with an empty ViewHolder map and an empty keyed array.
     */
    public ResponseHandler(int mode) {
        this.mode = mode;
        if (mode != 1) {
            state = new IndexedArrayMap();
            owner = new LongKeyedArray();
        }
    }

    /**
     * The caller supplies whatever owner and state the chosen callback branch casts to, for
     * example a SignInFragment and a token string for mode 1.
     */
    public ResponseHandler(Object owner, Object state, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.state = state;
    }

    /**
     * Bounds-search form. Mode is fixed at 2, and owner is a fresh BoundsState that every bounds
     * check reuses as scratch space.
     */
    public ResponseHandler(LayoutBoundsCallback layoutManager) {
        mode = 2;
        state = layoutManager;
        owner = new BoundsState();
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (mode) {
            case 0:
                // On success, a task is queued on each of six repositories' own executors before
                // the tokens and student details are stored and the dashboard opens. The
                // ActiveLoginFragment is reached through owner's c field and that ApiCallback's
                // owner.
                if (response.isSuccessful()) {
                    androidx.appcompat.widget.c_2 callbackHolder = (androidx.appcompat.widget.c_2) owner;
                    ((ActiveLoginFragment) ((ApiCallback) callbackHolder.c).owner).schoolRepository.executor.execute(
                            new androidx.activity.j_2(28, ((ActiveLoginFragment) ((ApiCallback) callbackHolder.c).owner).schoolRepository));
                    ((ActiveLoginFragment) ((ApiCallback) callbackHolder.c).owner).studentRepository.executor.execute(
                            new androidx.activity.j_2(26, ((ActiveLoginFragment) ((ApiCallback) callbackHolder.c).owner).studentRepository));
                    ((ActiveLoginFragment) ((ApiCallback) callbackHolder.c).owner).userRepository.executor.execute(
                            new TopicTask(0, ((ActiveLoginFragment) ((ApiCallback) callbackHolder.c).owner).userRepository));
                    ((ActiveLoginFragment) ((ApiCallback) callbackHolder.c).owner).avatarRepository.executor.execute(
                            new androidx.activity.j_2(27, ((ActiveLoginFragment) ((ApiCallback) callbackHolder.c).owner).avatarRepository));
                    ((ActiveLoginFragment) ((ApiCallback) callbackHolder.c).owner).boardRepository.executor.execute(
                            new androidx.activity.j_2(29, ((ActiveLoginFragment) ((ApiCallback) callbackHolder.c).owner).boardRepository));
                    ((ActiveLoginFragment) ((ApiCallback) callbackHolder.c).owner).classRepository.executor.execute(
                            new androidx.activity.j_2(25, ((ActiveLoginFragment) ((ApiCallback) callbackHolder.c).owner).classRepository));
                    ((ActiveLoginFragment) ((ApiCallback) callbackHolder.c).owner).progressShowing = Boolean.FALSE;

                    System.out.println("Success response code " + ((Register) response.body()).toString());
                    Register responseBody = (Register) response.body();
                    ((ActiveLoginFragment) ((ApiCallback) callbackHolder.c).owner).sessionManager.saveTokens(responseBody.getToken(), responseBody.getRefreshToken());
                    UserSession.reset(((ActiveLoginFragment) ((ApiCallback) callbackHolder.c).owner).getActivity());
                    // The tapped row's tag is its own Register, so deleted rows shift nothing.
                    Register tapped = (Register) ((View) this.state).getTag();
                    // The name comes from the response, with first and last name joined by one
                    // space. Class, avatar, board and school come from the tapped row's Register,
                    // not from the response body.
                    UserSession.saveStudent(((ActiveLoginFragment) ((ApiCallback) callbackHolder.c).owner).getActivity(),
                            responseBody.getStudentId(),
                            responseBody.getFirstName() + " " + responseBody.getLastName(),
                            tapped.getClass_(),
                            tapped.getAvatarId(),
                            tapped.getBoard(),
                            tapped.getSchoolId());

                    // DashboardActivity is started with an fcm_refresh extra whose key and value
                    // are the same string.
                    Intent intent = new Intent(((ActiveLoginFragment) ((ApiCallback) callbackHolder.c).owner).getActivity(), DashboardActivity.class);
                    intent.putExtra("fcm_refresh", "fcm_refresh");
                    ((ActiveLoginFragment) ((ApiCallback) callbackHolder.c).owner).startActivity(intent);
                } else {
                    ((ActiveLoginFragment) ((ApiCallback) ((androidx.appcompat.widget.c_2) owner).c).owner).progressShowing = Boolean.FALSE;
                    System.out.println("Error response code: " + response.code());
                    // On failure the JSON "detail" string of the error body is shown as a toast (0
                    // is Toast.LENGTH_SHORT). An IOException while reading is rethrown as
                    // RuntimeException, which leaves the hideProgress call after this block
                    // unreached.
                    if (response.errorBody() != null) {
                        try {
                            Log.e("Error response body: ", AppConstants.readErrorBody(response));
                            Toast.makeText(((ActiveLoginFragment) ((ApiCallback) ((androidx.appcompat.widget.c_2) owner).c).owner).hostActivity, (((JsonObject) new JsonParser().parse(ResponseUtils.readErrorBody(response))).get("detail")).getAsString(), 0).show();
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                ((ActiveLoginFragment) ((ApiCallback) ((androidx.appcompat.widget.c_2) owner).c).owner).hideProgress();
                break;

            case 1:
                // On success a new ActiveLoginFragment replaces the contents of
                // fragment_container, with arguments from=registration and the token held in
                // state. Adding to the back stack lets Back restore the replaced fragment.
                if (response.isSuccessful()) {
                    Fragment newFragment = new ActiveLoginFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "registration");
                    bundle.putString("token", (String) state);
                    Log.i("status","token received");
                    newFragment.setArguments(bundle);
                    FragmentManager transaction = ((SignInFragment) owner).requireActivity().getSupportFragmentManager();
                    FragmentTransaction beginTransaction = transaction.beginTransaction();
                    beginTransaction.replace(R.id.fragment_container, newFragment);
                    beginTransaction.addToBackStack(null);
                    beginTransaction.commit();

                } else {
                    // Both outcomes end by dismissing quoteDialog. An IOException while reading
                    // the error body throws before that dismissal.
                    Log.i("Error response code: ", String.valueOf(response.code()));
                    if (response.errorBody() != null) {
                        try {
                            Log.e("Error response body: ", AppConstants.readErrorBody(response));
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                ((SignInFragment) owner).quoteDialog.dismiss();
                break;

            case 2:
                // Same flow as mode 1, with LoginOtpFragment as owner.
                if (response.isSuccessful()) {
                    Fragment newFragment = new ActiveLoginFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "registration");
                    bundle.putString("token", (String) state);
                    Log.i("status","token received");
                    newFragment.setArguments(bundle);
                    FragmentManager transaction = ((LoginOtpFragment) owner).requireActivity().getSupportFragmentManager();
                    FragmentTransaction beginTransaction = transaction.beginTransaction();
                    beginTransaction.replace(R.id.fragment_container, newFragment);
                    beginTransaction.addToBackStack(null);
                    beginTransaction.commit();

                } else {
                    Log.i("Error response code: ", String.valueOf(response.code()));
                    if (response.errorBody() != null) {
                        try {
                            Log.e("Error response body: ", AppConstants.readErrorBody(response));
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                ((LoginOtpFragment) owner).quoteDialog.dismiss();
                break;

            default:
                if (response.isSuccessful()) {

                    // Only an unacknowledged purchase is acknowledged, using its purchase token.
                    // The result goes to an AckResponseListener, and the code below runs without
                    // waiting for it.
                    if (!((Purchase) state).isAcknowledged()) {
                        Log.d("Purchase Acknowledgment", "Purchase is not acknowledged");
                        new AckParamsBuilder();
                        String purchaseToken = ((Purchase) state).getPurchaseToken();
                        // A null token stops the flow with IllegalArgumentException before any UI
                        // task, flag change or listener call.
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        AckParams acknowledgePurchaseParams = new AckParams(0);
                        acknowledgePurchaseParams.purchaseToken = purchaseToken;
                        ((BillingManager) owner).billingClient.acknowledgePurchase(acknowledgePurchaseParams.build(), new AckResponseListener(27));

                    } else {
                        Log.d("Purchase Acknowledgment", "Purchase is already acknowledged");
                    }

                    ((Activity) ((BillingManager) owner).context).runOnUiThread(new androidx.activity.j_2(22, this));
                    ((Activity) ((BillingManager) owner).context).runOnUiThread(new ProgressOverlayTask((BillingManager) owner, 0));
                    ((BillingManager) owner).verifying = false;
                    ((BillingManager) owner).blocked = true;
                    ((BillingManager) owner).listener.onPurchaseVerified();

                    // After a successful verification the manager is marked as not verifying and
                    // blocked, the listener gets onPurchaseVerified, and the dashboard opens with
                    // refresh_required=yes. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an
                    // existing DashboardActivity in its task.
                    Intent intent = new Intent(((BillingManager) owner).context, DashboardActivity.class);
                    intent.putExtra("refresh_required", "yes");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ((BillingManager) owner).context.startActivity(intent);

                } else {

                    ((Activity) ((BillingManager) owner).context).runOnUiThread(new ProgressOverlayTask((BillingManager) owner, 0));

                    ((BillingManager) owner).verifying = false;

                    // On verification failure the overlay task is posted and verifying is cleared
                    // first. Then the error body is logged and sent to Firebase Analytics as
                    // verification_failed, with the code and body text, and finally
                    // onPurchaseFailed is called. An IOException while reading the body throws
                    // before that listener call.
                    System.out.println("Error verify payment " + response.code());
                    if (response.errorBody() != null) {
                        try {
                            Log.e("Error response body: ", AppConstants.readErrorBody(response));
                            Bundle params = new Bundle();
                            params.putString("error_code", String.valueOf(response.code()));
                            params.putString("error_message", AppConstants.readErrorBody(response));
                            FirebaseAnalytics.getInstance(((BillingManager) owner).context).logEvent("verification_failed", params);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    ((BillingManager) owner).listener.onPurchaseFailed();
                }
                break;
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        switch (mode) {
            case 0:
                // A transport failure in mode 0 only clears the progress flag and hides progress;
                // no message is shown.
                System.out.println("Error failure: " + t.getMessage());
                ((ActiveLoginFragment) ((ApiCallback) ((androidx.appcompat.widget.c_2) owner).c).owner).progressShowing = Boolean.FALSE;
                ((ActiveLoginFragment) ((ApiCallback) ((androidx.appcompat.widget.c_2) owner).c).owner).hideProgress();
                break;

            case 1:
                // A sign-in failure shows a generic toast, removes overlays and dismisses the
                // dialog. The LoginOtpFragment branch below does the same without removeOverlays.
                Log.i("Error failure: ", t.getMessage() + " " + t.getCause() + " ");
                Toast.makeText(((SignInFragment) owner).hostActivity, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                ((SignInFragment) owner).removeOverlays();
                ((SignInFragment) owner).quoteDialog.dismiss();
                break;

            case 2:
                Log.i("Error failure: ", t.getMessage() + " " + t.getCause() + " ");
                Toast.makeText(((LoginOtpFragment) owner).requireActivity(), "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                ((LoginOtpFragment) owner).quoteDialog.dismiss();
                break;

            // A billing transport failure follows the failed-response path without logging the
            // body or the analytics event: overlay task, verifying cleared, then onPurchaseFailed.
            default:
                ((Activity) ((BillingManager) owner).context).runOnUiThread(new ProgressOverlayTask((BillingManager) owner, 0));
                ((BillingManager) owner).verifying = false;
                System.out.println("Error failure: " + t.getMessage());
                ((BillingManager) owner).listener.onPurchaseFailed();
                break;
        }
    }

    @Override
    public void onSuccess(String item) {
        switch (mode) {
            // Mode 0 reaches the TryCourseFragment through owner (a LessonToggleListener), then
            // that listener's fragment target (another ResponseHandler), then that handler's
            // owner, and posts the item to that fragment's UI thread.
            case 0:
                ((TryCourseFragment) ((ResponseHandler) ((LessonToggleListener) owner).fragment.target).owner).requireActivity().runOnUiThread(new ResponseTask(5, this, item));
                break;

            default:
                // The item is dropped when isAdded() returns false.
                if (((TryCourseFragment) owner).isAdded()) {
                    ((TryCourseFragment) owner).requireActivity().runOnUiThread(new ResponseTask(6, this, item));
                }
                break;
        }
    }

    @Override
    public void onError(Throwable error) {
        switch (mode) {
            case 0:
                // Errors appear only as a toast while the fragment is attached, so a detached
                // fragment drops them silently.
                if (((TryCourseFragment) ((ResponseHandler) ((LessonToggleListener) owner).fragment.target).owner).isAdded()) {
                    Toast.makeText(((TryCourseFragment) ((ResponseHandler) ((LessonToggleListener) owner).fragment.target).owner).getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                if (((TryCourseFragment) owner).isAdded()) {
                    Toast.makeText(((TryCourseFragment) owner).getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Gets or creates the holder's pooled record and sets flag 1. consumeFlag ignores this bit
     * when deciding removal, and clearPreFlag clears it.
     */
    public void addPreFlag(RecyclerView.ViewHolder vh) {
        HolderRecord record = (HolderRecord) ((IndexedArrayMap) state).getOrDefault(vh, null);
        if (record == null) {
            record = HolderRecord.obtain();
            ((IndexedArrayMap) state).put(vh, record);
        }
        record.flags |= 1;
    }

    /**
     * Stores the post-layout info under flag 8, creating a pooled record when the holder has none.
     * A second call overwrites the earlier info.
     */
    public void setPostTarget(RecyclerView.ViewHolder vh, RecyclerView.ItemAnimator.ItemHolderInfo itemHolderInfo) {
        HolderRecord infoRecord = (HolderRecord) ((IndexedArrayMap) state).getOrDefault(vh, null);
        if (infoRecord == null) {
            infoRecord = HolderRecord.obtain();
            ((IndexedArrayMap) state).put(vh, infoRecord);
        }
        infoRecord.postInfo = itemHolderInfo;
        infoRecord.flags |= 8;
    }

    /**
     * Stores the pre-layout info under flag 4. consumeFlag(vh, 4) returns it once and then clears
     * that bit.
     */
    public void setPreTarget(RecyclerView.ViewHolder vh, RecyclerView.ItemAnimator.ItemHolderInfo infoBefore) {
        HolderRecord record = (HolderRecord) ((IndexedArrayMap) state).getOrDefault(vh, null);
        if (record == null) {
            record = HolderRecord.obtain();
            ((IndexedArrayMap) state).put(vh, record);
        }
        record.preInfo = infoBefore;
        record.flags |= 4;
    }

    /**
     * Mode 0 empties the holder map and the keyed array. Other modes reset every cached position
     * to -1 and drop the span list.
     */
    public void clearAll() {
        switch (mode) {
            case 0:
                ((IndexedArrayMap) state).clear();
                ((LongKeyedArray) owner).clear();
                break;

            default:
                if (((int[]) state) != null) {
                    Arrays.fill(((int[]) state), -1);
                }
                owner = null;
                break;
        }
    }

    // Flag 4 is PRE, flag 8 is POST.
    public RecyclerView.ItemAnimator.ItemHolderInfo consumeFlag(RecyclerView.ViewHolder vh, int flag) {
        // An unknown holder, or a record without the bit, gives null. Example: flags 1|4|8 = 13.
        // Consuming 4 returns preInfo and leaves 9, and 9 & 0xc = 8 keeps the record. Consuming 8
        // then leaves 1, and 1 & 0xc = 0, so the record is removed and pooled even though flag 1
        // was set.
        int foundIndex = ((IndexedArrayMap) state).indexOfKey(vh);
        if (foundIndex < 0) {
            return null;
        }
        HolderRecord record = (HolderRecord) ((IndexedArrayMap) state).valueAt(foundIndex);
        if (record != null && (record.flags & flag) != 0) {
            // The bit is cleared before the flag is checked, so a flag other than 4 or 8 that
            // matches a set bit loses that bit and then throws.
            record.flags &= ~flag;
            RecyclerView.ItemAnimator.ItemHolderInfo result;
            if (flag == 4) {
                result = record.preInfo;
            } else if (flag == 8) {
                result = record.postInfo;
            } else {
                throw new IllegalArgumentException("Must provide flag PRE or POST");
            }
            // if no pre or post flag is left, clear.
            if ((record.flags & 0xc) == 0) {
                ((IndexedArrayMap) state).removeAt(foundIndex);
                // The fields are reset before release, so a pooled record keeps no ItemHolderInfo
                // references and holds flags 0.
                final HolderRecord recordInstance = record;
                recordInstance.flags = 0;
                recordInstance.preInfo = null;
                recordInstance.postInfo = null;
                HolderRecord.POOL.release(recordInstance);
            }
            return result;
        }
        return null;
    }

    /**
     * Only bit 1 is cleared. The record stays in the map even when its flags reach 0.
     */
    public void clearPreFlag(RecyclerView.ViewHolder vh) {
        HolderRecord record = (HolderRecord) ((IndexedArrayMap) this.state).getOrDefault(vh, null);
        if (record != null) {
            record.flags &= ~1;
        }
    }

    public void removeEntry(RecyclerView.ViewHolder vh) {
        // Scans from the end and removes only the first slot found (the highest index) whose value
        // is this exact holder instance, compared by reference.
        for (int i = ((LongKeyedArray) owner).size() - 1; i >= 0; --i) {
            if (vh == ((LongKeyedArray) owner).valueAt(i)) {
                LongKeyedArray sparseArray = (LongKeyedArray) owner;
                // removeAt marks the slot DELETED and sets garbage; the array is compacted later.
                sparseArray.removeAt(i);
                break;
            }
        }
        HolderRecord info;
        // The map record, if any, is recycled the same way as in consumeFlag, whatever flags it
        // still had.
        info = (HolderRecord) ((IndexedArrayMap) state).remove(vh);
        if (info != null) {
            info.flags = 0;
            info.preInfo = null;
            info.postInfo = null;
            HolderRecord.POOL.release(info);
        }
    }

    /**
     * Opens itemCount slots of -1 at startPosition, shifting later entries right and dropping any
     * that pass the array end. Example: with length 10, insertGap(2, 3) copies indices 2..6 to
     * 5..9, fills 2..4 with -1, and moves span items at 2 or later up by 3.
     */
    public void insertGap(int startPosition, int itemCount) {
        final int[] tsLayoutGap = (int[]) state;
        // Nothing happens when no array exists or the insert starts past its end; span items are
        // not shifted in that case either.
        if (tsLayoutGap == null || startPosition >= tsLayoutGap.length) {
            return;
        }
        final int endPosition = startPosition + itemCount;
        // Grows the array when endPosition reaches its length, so the shifted copy has room. The
        // copy length is computed from the length after growth.
        ensureCapacity(endPosition);
        System.arraycopy((int[]) state, startPosition, (int[]) state, endPosition, ((int[]) state).length - startPosition - itemCount);
        Arrays.fill((int[]) state, startPosition, endPosition, -1);

        // When items are inserted, all following span items are offset by the item count.
        if ((List) owner != null) {
            for (int i = ((List) owner).size() - 1; i >= 0; i--) {
                final SpanItem holderMapping = (SpanItem) ((List) owner).get(i);
                if (holderMapping.position >= startPosition) {
                    holderMapping.position += itemCount;
                }
            }
        }
    }

    // Grows the array by doubling; new slots are filled with -1.
    public void ensureCapacity(int atPosition) {
        // The first call allocates max(atPosition, 10) + 1 slots, so atPosition 4 gives 11. Later
        // growth doubles until the size exceeds atPosition: length 11 with atPosition 30 gives 22,
        // then 44.
        if ((int[]) state == null) {
            state = new int[Math.max(atPosition, 10) + 1];
            Arrays.fill((int[]) state, -1);
        } else if (atPosition >= ((int[]) state).length) {
            final int[] old = (int[]) state;
            int newSize = old.length;
            while (newSize <= atPosition) {
                newSize *= 2;
            }
            state = new int[newSize];
            System.arraycopy(old, 0, (int[]) state, 0, old.length);
            Arrays.fill((int[]) state, old.length, ((int[]) state).length, -1);
        }
    }

    /**
     * Removes remCount entries at removalPosition by shifting later entries left and filling the
     * last remCount slots with -1. Example: with length 10, removeGap(2, 3) copies 5..9 to 2..6
     * and fills 7..9. A span item at 3 is removed, and one at 6 moves to 3.
     */
    public void removeGap(int removalPosition, int remCount) {
        final int[] tsLayoutGap = (int[]) state;
        if (tsLayoutGap == null) {
            return;
        }
        if (removalPosition >= tsLayoutGap.length) {
            return;
        }
        // endPosition is exclusive. Span items in [removalPosition, endPosition) are deleted, and
        // those at or past it shift down by remCount.
        final int endPosition = removalPosition + remCount;

        // Ensure capacity
        ensureCapacity(endPosition);

        // Move elements to the left (shift elements after the removed range)
        System.arraycopy((int[]) state, endPosition, (int[]) state, removalPosition, ((int[]) state).length - removalPosition - remCount);

        // Clear the vacated slots at the end of the array
        Arrays.fill((int[]) state, ((int[]) state).length - remCount, ((int[]) state).length, -1);

        if ((List) owner != null) {
            // Iterating backwards keeps the remaining indices valid while entries are removed.
            for (int i = ((List) owner).size() - 1; i >= 0; i--) {
                final SpanItem lsHolderMapping = (SpanItem) ((List) owner).get(i);

                if (lsHolderMapping.position >= removalPosition) {
                    if (lsHolderMapping.position < endPosition) {
                        // Remove mapping at index i
                        ((List) owner).remove(i);
                    } else {
                        // Move mapping to a new position
                        lsHolderMapping.position -= remCount;
                    }
                }
            }
        }
    }

    /**
     * Clears the cached entries from position n up to and including the next span item at or
     * after n, or up to the end of the array when there is no such span item.
     *
     * @param n The position from which to clear.
     * @return The end (exclusive) of the cleared range, or -1 if nothing was cached for n.
     */
    public int truncateFromIndex(int n) {
        final int[] tsLayoutGap = (int[]) state;
        // -1 is returned only here, when no array exists or n is past its end. Otherwise the
        // result is the exclusive end of the cleared range.
        if (tsLayoutGap == null) {
            return -1;
        }
        if (n >= tsLayoutGap.length) {
            return -1;
        }

        // Example: n = 4 with span items at 4 and 7. The item at 4 is removed, then 7 is taken and
        // removed, so slots 4..7 become -1 and 8 is returned. With no item at or after n, the rest
        // of the array is cleared and its length is returned.
        int endPosition = -1;
        if ((List) owner != null) {
            // Drop the span item that starts exactly at n
            List items = (List) owner;
            SpanItem exactItem = null;
            if (items != null) {
                for (int i = items.size() - 1; i >= 0; i--) {
                    final SpanItem candidate = (SpanItem) ((List) owner).get(i);
                    if (candidate.position == n) {
                        exactItem = candidate;
                        break;
                    }
                }
            }
            // Removing the exact match first matters. Otherwise the next search could pick the
            // item at n itself and clear only slot n.
            if (exactItem != null) {
                ((List) owner).remove(exactItem);
            }

            // Take and remove the first span item at or after n
            int size = ((List) owner).size();
            int firstIndex = -1;
            for (int i = 0; i < size; i++) {
                // Takes the first match in list order, which is the smallest position only if the
                // list is sorted by position.
                if (((SpanItem) ((List) owner).get(i)).position >= n) {
                    firstIndex = i;
                    break;
                }
            }
            if (firstIndex != -1) {
                final SpanItem firstItem = (SpanItem) ((List) owner).get(firstIndex);
                ((List) owner).remove(firstIndex);
                endPosition = firstItem.position;
            }
        }

        if (endPosition == -1) {
            Arrays.fill((int[]) state, n, ((int[]) state).length, -1);
            return ((int[]) state).length;
        }
        // The cleared range includes endPosition itself and is capped at the array length.
        final int end = Math.min(endPosition + 1, ((int[]) state).length);
        Arrays.fill((int[]) state, n, end, -1);
        return end;
    }

    /**
     * Walks children from start toward end (exclusive), one step at a time in either direction,
     * and loads each child's bounds plus the parent's padding start and end into the shared
     * BoundsState. A child matching acceptableWithoutPrevious is returned at once. Otherwise the
     * last child matching acceptableOverPrevious is returned, or null if none matched. A zero flag
     * argument skips that test, and start == end returns null without checking any child.
     */
    public View findViewInRange(int start, int end, int acceptableWithoutPrevious,
                                int acceptableOverPrevious) {
        // Every bounds method casts state through BoundsCallback to LayoutBoundsCallback, so state
        // must be the object given to the mode-2 constructor.
        final LayoutBoundsCallback callback = (LayoutBoundsCallback) ((BoundsCallback) this.state);
        final int start2;
        // Parent start is the left padding when orientation is 0, and the top padding otherwise.
        switch (callback.orientation) {
            case 0:
                start2 = ((RecyclerView.LayoutManager) callback.layoutManager).getPaddingLeft();
                break;
            default:
                start2 = ((RecyclerView.LayoutManager) callback.layoutManager).getPaddingTop();
                break;
        }
        final int end2 = ((LayoutBoundsCallback) ((BoundsCallback) this.state)).getParentEnd();
        final int next = end > start ? 1 : -1;
        View boundSet = null;
        for (int i = start; i != end; i += next) {
            final LayoutBoundsCallback childCallback = (LayoutBoundsCallback) ((BoundsCallback) this.state);
            final View view;
            switch (childCallback.orientation) {
                case 0:
                    view = ((RecyclerView.LayoutManager) childCallback.layoutManager).getChildAt(i);
                    break;
                default:
                    view = ((RecyclerView.LayoutManager) childCallback.layoutManager).getChildAt(i);
                    break;
            }
            final int childStart = ((LayoutBoundsCallback) ((BoundsCallback) this.state)).getChildStart(view);
            final int childEnd = ((LayoutBoundsCallback) ((BoundsCallback) this.state)).getChildEnd(view);
            ((BoundsState) this.owner).parentStart = start2;
            ((BoundsState) this.owner).parentEnd = end2;
            ((BoundsState) this.owner).childStart = childStart;
            ((BoundsState) this.owner).childEnd = childEnd;
            // flags is reset before each test, so bits from the other test or from the previous
            // child do not carry over.
            if (acceptableWithoutPrevious != 0) {
                ((BoundsState) this.owner).flags = 0;
                ((BoundsState) this.owner).flags |= acceptableWithoutPrevious;
                if (((BoundsState) this.owner).matches()) {
                    return view;
                }
            }
            if (acceptableOverPrevious != 0) {
                ((BoundsState) this.owner).flags = 0;
                ((BoundsState) this.owner).flags |= acceptableOverPrevious;
                if (((BoundsState) this.owner).matches()) {
                    boundSet = view;
                }
            }
        }
        return boundSet;
    }

    /**
     * Checks the view's start and end against the parent's bounds using the flags 0x6003.
     *
     * @param view The child view to be checked.
     * @return {@code true} if the bounds match the flags.
     */
    public boolean isViewAcceptable(View view) {
        // Writes the same BoundsState scratch fields as findViewInRange, but for a single view, so
        // calls on one handler overwrite each other's stored bounds.
        final LayoutBoundsCallback callback = (LayoutBoundsCallback) ((BoundsCallback) this.state);
        final int parentStart;
        switch (callback.orientation) {
            case 0:
                parentStart = ((RecyclerView.LayoutManager) callback.layoutManager).getPaddingLeft();
                break;
            default:
                parentStart = ((RecyclerView.LayoutManager) callback.layoutManager).getPaddingTop();
                break;
        }
        ((BoundsState) this.owner).parentStart = parentStart;
        ((BoundsState) this.owner).parentEnd = ((LayoutBoundsCallback) ((BoundsCallback) this.state)).getParentEnd();
        ((BoundsState) this.owner).childStart = ((LayoutBoundsCallback) ((BoundsCallback) this.state)).getChildStart(view);
        ((BoundsState) this.owner).childEnd = ((LayoutBoundsCallback) ((BoundsCallback) this.state)).getChildEnd(view);
        ((BoundsState) this.owner).flags = 0;
        ((BoundsState) this.owner).flags |= 0x6003;
        return ((BoundsState) this.owner).matches();
    }
}
