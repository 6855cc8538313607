package com.sysavex.b2c.Video;

import a2.r_2;
import a2.s_2;

import l1.f0_2;

/**
 * Hands back the same stored session manager for every media item. The variant only chooses a
 * branch, and every branch returns the stored object.
 */
public final class DrmLicenseProvider implements s_2{
    public final int variant;
    public final r_2 obj;

    public DrmLicenseProvider(a2.h_2 obj, int variant) {
        this.variant = variant;
        this.obj = obj;
    }

    @Override
    public final r_2 a(f0_2 mediaItem) {
        int variant = this.variant;
        r_2 obj=this.obj;
        switch (variant) {
            case 0:
                int previousDrmSession = OfflineVideoActivity.DEFAULT_INDEX;
                return (a2.h_2) obj;
            case 1:
                int previousDrmSession1 = VideoActivity.DEFAULT_VALUE;
                return (a2.h_2) obj;
            case 2:
                int previousDrmSession2 = VideoActivity.DEFAULT_VALUE;
                return (a2.h_2) obj;
            default:
                int previousDrmSession3 = e2.h_2.m;
                return obj;
        }
    }
}
