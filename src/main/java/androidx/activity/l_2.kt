/*
 * Runs one deferred action on run(), picked by the integer a from nine branches, each casting b
 * and d to the types that branch expects and using c as its integer argument. Branches 0 and 1
 * deliver activity results through a registry, 2 notifies listener holders, 3 to 6 pass values on
 * to analytics, listeners or receivers, and 7 and the default update download screens. Any a
 * outside 0 to 7 falls to the default branch, so each a must come with matching b and d types.
 */
package androidx.activity

import analytics.AnalyticsRecorder
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultRegistry

import com.sysavex.b2c.Fragments.myCourse.DownloadManagerFragment
import com.sysavex.b2c.Fragments.myCourse.VideoLibraryFragment
import com.google.android.gms.internal.measurement.c5_2

import events.DispatchListener
import events.EventDispatcher
import listener.ListenerEvent
import listener.ListenerHolder
import messaging.MessageForwarder
import messaging.MessageReceiver
import player.PlayerHost
import source.PeriodId
import ui.FragmentHolder

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Runnable that performs one of several deferred actions, selected by [a],
 * on the target [b] with the integer argument [c] and the payload [d].
 */
class l_2(val b: Any?, val c: Int, val d: Any?, val a: Int) : Runnable {

    /**
     * Takes the payload before the integer argument and only reorders the two into the primary
     * constructor.
     */
    constructor(b: Any?, d: Any?, c: Int, a: Int) : this(b, c, d, a)

    override fun run() {
        val argument2 = c
        val payload2 = d
        val target2 = b

        when (a) {
            0 -> {
                val registry: ActivityResultRegistry = target2 as m_2
                val result = (payload2 as androidx.fragment.app.l_2).a
                // c acts as a request code that is looked up in registry.a to find the key; if no
                // key is found, the result is dropped.
                val key = registry.a[argument2] as String?
                if (key != null) {
                    val callbackAndContract = registry.e[key]
                    val callback = callbackAndContract?.a
                    // With no callback, the result is stored in registry.f under the key. With a
                    // callback, it fires only if the key was still in registry.d, so a second
                    // delivery for the same key does nothing.
                    if (callback == null) {
                        registry.g.remove(key)
                        registry.f[key] = result
                    } else {
                        val resultCallback = callback as ActivityResultCallback<Any?>
                        if (registry.d.remove(key)) {
                            resultCallback.onActivityResult(result)
                        }
                    }
                }
            }

            1 -> {
                val registry: ActivityResultRegistry = target2 as m_2
                val e = payload2 as IntentSender.SendIntentException
                // Reports the failed launch as result code 0 (RESULT_CANCELED), with the exception
                // attached to the Intent under the contract's extra.
                registry.dispatchResult(argument2, 0, Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", e))
            }

            2 -> {
                val netStartedOnceListeners = target2 as CopyOnWriteArraySet<ListenerHolder<Any?>>
                val event = payload2 as ListenerEvent<Any?>
                // CopyOnWriteArraySet iterates over a snapshot. Released holders are skipped, and
                // a c of -1 records no flag.
                for (holder in netStartedOnceListeners) {
                    if (!holder.released) {
                        if (argument2 != -1) {
                            holder.flags.add(argument2)
                        }
                        holder.eventDispatched = true
                        event.invoke(holder.listener)
                    }
                }
            }

            3 -> {
                val owner = target2 as c5_2
                val pair = payload2 as Pair<*, *>
                val analytics = (owner.c as PlayerHost).analytics
                // The pair must hold the index first and the period id second.
                val index = pair.first as Int
                val periodId = pair.second as PeriodId
                (analytics as AnalyticsRecorder).report(index, periodId, argument2)
            }

            4 -> {
                val dispatcher = target2 as EventDispatcher
                val listener = payload2 as DispatchListener
                listener.onEvent(dispatcher.index, dispatcher.id, argument2)
            }

            5 -> {
                val beforeSending = target2 as MessageForwarder
                // Hands c and the payload on unchanged. Branch 6 does the same directly on a
                // receiver.
                beforeSending.receiver.receive(argument2, payload2)
            }

            6 -> (target2 as MessageReceiver).receive(argument2, payload2)

            7 -> {
                val frag = target2 as FragmentHolder
                val downloadedVideoIntent = payload2 as Intent
                val f = frag.fragment as DownloadManagerFragment
                // For example, c = 3 shows the course name, a newline, then "Remaining Videos 3".
                // At 0 the text is replaced and all three control frames are hidden.
                f.mItemNameView.text = f.mCourseName + " \nRemaining Videos " + argument2
                if (argument2 == 0) {
                    f.mItemNameView.text = "No pending downloads"
                    f.mResumeDownloadFrame.visibility = View.GONE
                    f.mStopDownloadFrame.visibility = View.GONE
                    f.mCancelDownloadFrame.visibility = View.GONE
                }
                // A missing extra is logged as the text null.
                Log.e("download complete download manager", downloadedVideoIntent.getStringExtra("downloaded") + "   " + downloadedVideoIntent.getStringExtra("pending"))
            }

            else -> {
                val frag = target2 as FragmentHolder
                val context = payload2 as Context
                val f = frag.fragment as VideoLibraryFragment
                // With no root layout, the branch returns before the toast.
                val rootLayout = f.rootLayout ?: return
                // Loading views use id 100 plus c, so c = 4 looks for 104. If the view is missing,
                // the toast still shows.
                val loadingLayout = rootLayout.findViewById<View>(100 + argument2)

                if (loadingLayout != null) {
                    loadingLayout.visibility = View.GONE
                }
                Toast.makeText(context, "Download failed. Please try again", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
