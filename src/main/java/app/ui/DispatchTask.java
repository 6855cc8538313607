/*
 * Runs one deferred action on target, chosen by kind, with argument as its integer input: kind 0
 * selects an item, kind 1 reacts to an audio focus change, kind 2 removes a saved video id and
 * restores its play icon, and any other kind updates a side sheet. Each kind casts target to a
 * different type without checking, so whoever creates the task must pair kind and target
 * correctly.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import audio.AudioFocusManager;
import audio.FocusChangeListener;

import com.sysavex.b2c.Fragments.myCourse.VideoLibraryFragment;
import com.google.android.material.sidesheet.SideSheetBehavior;

import core.AddToCartClickListener;

import java.util.HashSet;
import java.util.Set;

import util.Logger;

import widget.ItemSelector;

public final class DispatchTask implements Runnable{
    public final int kind;
    public final Object target;
    public final int argument;


    public DispatchTask(int argument, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind){
            case 0:
                ((ItemSelector)target).select(argument);
                break;
            case 1:
                AudioFocusManager audioFocusManager = ((FocusChangeListener) target).manager;
                switch (argument) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // Ducking is used unless attributes are set with content type 1; in that
                        // case the player gets command 0 and state 3, the same as a transient
                        // loss.
                        boolean useDuck = audioFocusManager.attributes == null || audioFocusManager.attributes.contentType != 1;
                        if (useDuck) {
                            audioFocusManager.setFocusState(4);
                        } else {
                            audioFocusManager.executePlayerCommand(0);
                            audioFocusManager.setFocusState(3);
                        }
                        break;
                    // A permanent loss also gives up focus, after sending command -1.
                    case AudioManager.AUDIOFOCUS_LOSS:
                        audioFocusManager.executePlayerCommand(-1);
                        audioFocusManager.abandonAudioFocus();
                        audioFocusManager.setFocusState(1);
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        audioFocusManager.executePlayerCommand(0);
                        audioFocusManager.setFocusState(3);
                        break;
                    // On gain the focus state is set to 2 before the player gets command 1.
                    case AudioManager.AUDIOFOCUS_GAIN:
                        audioFocusManager.setFocusState(2);
                        audioFocusManager.executePlayerCommand(1);
                        break;
                    default:
                        Logger.warn(
                                "AudioFocusManager", "Unknown focus change type: " + argument);
                }
                break;
            // default sits before case 2 but catches only kinds other than 0, 1 and 2; its break
            // keeps it from running into case 2.
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
                View sheetView = (View) sideSheetBehavior.S.get();
                if (sheetView != null) {
                    sideSheetBehavior.y(sheetView, argument, false);
                }
                break;
            case 2:
                final AddToCartClickListener addToCartClickListener = (AddToCartClickListener) target;
                Context context= ((VideoLibraryFragment) addToCartClickListener.owner).T();
                // Saved ids and view ids are offsets of argument. Example: argument 5 gives the
                // preference entry "105", the layout view 105 and the play icon view 1005.
                String id = String.valueOf(argument+100);
                SharedPreferences prefs = context.getSharedPreferences("VideoPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                Set<String> ids = prefs.getStringSet("videoIds", new HashSet<>());
                // The set from getStringSet is copied before editing, because SharedPreferences
                // does not allow changes to the returned instance.
                if (ids != null) {
                    ids = new HashSet<>(ids);
                }
                // Preferences are written, asynchronously through apply, only when the id was
                // present.
                if (ids.contains(id)) {
                    ids.remove(id);
                    editor.putStringSet("videoIds", ids);
                    editor.apply();
                }
                if (((VideoLibraryFragment) addToCartClickListener.owner).rootLayout != null) {
                    View originalLayout = ((VideoLibraryFragment) addToCartClickListener.owner).rootLayout.findViewById(argument + 100);
                    View playIcon = (FrameLayout) ((VideoLibraryFragment) addToCartClickListener.owner).rootLayout.findViewById(argument + 1000);
                    // The layout is hidden and its play icon shown only when the layout view is
                    // found.
                    if (originalLayout != null) {
                        Log.i("remove", "layout removed");
                        originalLayout.setVisibility(View.GONE);
                        playIcon.setVisibility(View.VISIBLE);
                    }
                }

        }
    }
}
