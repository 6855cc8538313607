/*
 * Implements xe.l_2 as one class whose index a selects one of several small one-argument
 * functions, shared as static instances for indexes 0 to 6 and 8 to 10. invoke() switches on a.
 * Indexes 5 and 6 pass a w0.a_2 exception to a(), which logs it with the current process name and
 * returns a new z0.a_2 built with true.
 */
package androidx.activity;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.p0_2;

import java.util.Map;

import l0.c1_2;

public final class n0_2 extends ye.h_2 implements xe.l_2 {
    public static final n0_2 b = new n0_2(0);
    public static final n0_2 c = new n0_2(1);
    public static final n0_2 d = new n0_2(2);
    public static final n0_2 e = new n0_2(3);
    public static final n0_2 f = new n0_2(4);
    public static final n0_2 g = new n0_2(5);
    public static final n0_2 h = new n0_2(6);
    public static final n0_2 L = new n0_2(8);
    public static final n0_2 M = new n0_2(9);
    public static final n0_2 N = new n0_2(10);

    /**
     * Selects the branch in invoke() and a(); values outside 0 to 10 make invoke() return null.
     */
    public final int a;

    public n0_2(int i10) {
        super(1);
        this.a = i10;
    }

    @Override // xe.l_2
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                Resources resources = (Resources) obj;
                z8.a_2.i(resources, "resources");
                // Returns true only when the uiMode bits under mask 48 equal 32; the other bits of
                // uiMode are ignored.
                return Boolean.valueOf((resources.getConfiguration().uiMode & 48) == 32);
            case 1:
                View view = (View) obj;
                // Input that is not a ViewGroup, including null, yields null instead of a c1_2
                // wrapper.
                ViewGroup viewGroup = view instanceof ViewGroup ? (ViewGroup) view : null;
                return viewGroup != null ? new c1_2(0, viewGroup) : null;
            case 2:
                z8.a_2.i((Context) obj, "it");
                // The Context is passed to z8.a_2.i but not otherwise used; this branch returns
                // me.o_2.a for any input.
                return me.o_2.a;
            case 3:
                Map.Entry entry = (Map.Entry) obj;
                z8.a_2.i(entry, "entry");
                Object value = entry.getValue();
                // Formats one map entry as two spaces, the key's a field, " = " and the value; for
                // example, a key whose a is "theme" with value 1 gives "  theme = 1".
                return "  " + ((z0.e_2) entry.getKey()).a + " = " + value;
            case 4:
                z8.a_2.i((h1.b_2) obj, "$this$initializer");
                return new p0_2();
            case 5:
                return a((w0.a_2) obj);
            case 6:
                return a((w0.a_2) obj);
            case 7:
                // Index 7 has no static instance here, but invoke() still handles it by returning
                // whether the argument is null.
                return Boolean.valueOf(obj == null);
            case 8:
                String str = (String) obj;
                z8.a_2.i(str, "line");
                return str;
            case 9:
                oe.h_2 element = (oe.h_2) obj;
                // Indexes 9 and 10 filter by type: they return the element cast to hf.t or hf.l0_2
                // respectively, or null for any other element.
                return element instanceof hf.t ? (hf.t) element : null;
            case 10:
                oe.h_2 element2 = (oe.h_2) obj;
                return element2 instanceof hf.l0_2 ? (hf.l0_2) element2 : null;
            default:
                return null;
        }
    }

    /**
     * Both branches build the same message. Index 5 names the sessions DataStore and logs under
     * FirebaseSessionsRepo; every other index names the settings DataStore and logs under
     * SessionsSettings. Either way a new z0.a_2(true) is returned.
     */
    public final z0.a_2 a(w0.a_2 exception) {
        String str;
        String str2 = "";
        switch (this.a) {
            case 5:
                z8.a_2.i(exception, "ex");
                StringBuilder sb = new StringBuilder("CorruptionException in sessions DataStore in ");
                // The process name comes from Process.myProcessName() on API 33 and above and from
                // Application.getProcessName() on API 28 to 32. After that it falls back to
                // f7.c_2.h(), and finally to the empty string when that returns null.
                if (Build.VERSION.SDK_INT >= 33) {
                    str = android.os.Process.myProcessName();
                    z8.a_2.h(str, "myProcessName()");
                } else {
                    String processName = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
                    if (processName != null) {
                        str2 = processName;
                    } else {
                        String h = f7.c_2.h();
                        if (h != null) {
                            str2 = h;
                        }
                    }
                    str = str2;
                }
                sb.append(str);
                sb.append('.');
                Log.w("FirebaseSessionsRepo", sb.toString(), exception);
                return new z0.a_2(true);
            default:
                z8.a_2.i(exception, "ex");
                StringBuilder sb2 = new StringBuilder("CorruptionException in settings DataStore in ");
                if (Build.VERSION.SDK_INT >= 33) {
                    str2 = android.os.Process.myProcessName();
                    z8.a_2.h(str2, "myProcessName()");
                } else {
                    String processName2 = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
                    if (processName2 != null) {
                        str2 = processName2;
                    } else {
                        String h10 = f7.c_2.h();
                        if (h10 != null) {
                            str2 = h10;
                        }
                    }
                }
                sb2.append(str2);
                sb2.append('.');
                Log.w("SessionsSettings", sb2.toString(), exception);
                return new z0.a_2(true);
        }
    }
}
