/*
 * Shifts a View vertically through translationY. updateOffset translates it by baseOffset minus
 * its on-screen y and keeps that in offset. applyInsets re-applies a value built from offset for
 * the first animation whose type mask has bit 8. Both need the View constructor, since the String
 * constructor stores Strings in view and location, and the casts then throw ClassCastException.
 */
package com.sysavex.b2c.Utils;

import android.view.View;

import com.google.android.gms.internal.measurement.c5_2;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import l0.g2_2;
import l0.s1_2;

public final class ViewOffsetHelper {
    public int baseOffset;
    public final int kind;
    public final Serializable location;
    public int offset;
    public Object tag;
    public final Object view;

    public ViewOffsetHelper(View view) {
        this.kind = 0;
        this.location = new int[2];
        this.view = view;
    }

    public final void updateOffset(c5_2 animation) {
        View view = (View) this.view;
        int[] coords = (int[]) this.location;
        view.getLocationOnScreen(coords);
        int screenY = coords[1];
        // With baseOffset 500 and screen y 420, offset and translation become 80; baseOffset stays
        // 0 unless assigned.
        int newOffset = this.baseOffset - screenY;
        this.offset = newOffset;
        view.setTranslationY(newOffset);
    }

    public ViewOffsetHelper(String tag, String view, String location, int kind, int baseOffset, int offset) {
        this.kind = kind;
        this.tag = tag;
        this.view = view;
        this.baseOffset = baseOffset;
        this.location = location;
        this.offset = offset;
    }

    public final void applyInsets(g2_2 insets, List<s1_2> list) {
        Iterator<s1_2> iterator = list.iterator();
        while (true) {
            if (iterator.hasNext()) {
                s1_2 animation = iterator.next();
                // 8 is the IME inset type
                if ((animation.a.c() & 8) != 0) {
                    float translationY = ka.a_2.b(this.offset, animation.a.b(), 0);
                    ((View) this.view).setTranslationY(translationY);
                    return;
                }
            } else {
                return;
            }
        }
    }
}
