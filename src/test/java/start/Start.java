/*
 * A JUnit entry point that launches one activity under Robolectric with native graphics, so a
 * person can look at it. It sets the VM name, then builds an Intent either from the manifest's
 * launcher activity or from -Dstart.activity, and adds string extras from -Dstart.extras. After
 * setup and an idle it reports any activity the screen started, prints every shown non-empty text,
 * and draws the decor view into a 1080×1920 PNG.
 */
package start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (see README): launches the manifest's launcher activity, or the activity in
 * -Dstart.activity, with the extras in -Dstart.extras ("key=value,key=value"), as the Android
 * launcher would, with the backend stand-in running; idles the main looper, prints the visible
 * texts and writes target/start.png.
 * Not a test: run it only by name (-Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // The app's backend is the stand-in from stubs/server, on this machine; Retrofit answers on
        // the main looper as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        System.out.println("backend: " + backend.BackendServer.shared().baseUrl());
        Intent intent;
        // An empty property means the launcher activity is used.
        String activity = System.getProperty("start.activity", "");
        if (activity.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage("com.sysavex.b2c");
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, 0);
            // Takes the first launcher match, and get(0) throws if the manifest declares none.
            activity = found.get(0).activityInfo.name;
        } else {
            intent = new Intent();
        }
        // Both paths end up with an explicit component, so the activity name must be fully
        // qualified.
        intent.setComponent(new ComponentName("com.sysavex.b2c", activity));
        // Every extra is put as a String; pairs without '=' are skipped, including the single
        // empty pair an unset property gives. The key runs up to the first '=', so
        // "profile=signin" puts profile with the value signin.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // Class.forName throws for an unknown name, and asSubclass throws if the class is not an
        // Activity.
        Activity shown = Robolectric.buildActivity(Class.forName(activity).asSubclass(Activity.class), intent)
                .setup().get();
        ShadowLooper.idleMainLooper();
        // An activity the screen started, such as the dashboard after stored tokens, is printed
        // but not launched.
        Intent next = Shadows.shadowOf(shown).getNextStartedActivity();
        if (next != null) {
            System.out.println("started: " + next);
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("screen: " + shown.getClass().getName());
        printTexts(root);
        // Exact 1080×1920 measure and layout give the drawing a fixed, device-like size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // target must already exist, or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    private static void printTexts(View view) {
        // Views not shown are skipped together with their children, so hidden texts are not
        // printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
