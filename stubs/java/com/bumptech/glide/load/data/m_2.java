/* Stand-in for Glide's InputStreamRewinder (b: its buffered stream) as the merged image-reader branch of app.auth.StreamImageReader uses it. */
package com.bumptech.glide.load.data;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.InputStream;

import image.BufferedStream;

public final class m_2 {
    public final BufferedStream b;

    public m_2(InputStream source, ArrayPool pool) {
        // The pool is ignored; Glide's rewinder buffers through it.
        this.b = new BufferedStream(source);
        this.b.mark(5 * 1024 * 1024);
    }
}
