/*
 * Plays one YouTube video, whose id comes from the intent extra "yt_id", with custom controls over
 * it. onCreate makes the window edge to edge and pads the root by the system-bar insets. It then
 * ties the player view to the activity lifecycle, inflates the custom UI and initializes the
 * player by hand with options. YoutubeInitListener later builds the controller and loads the
 * video. onConfigurationChanged resizes the player on rotation.
 */
package com.sysavex.b2c;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import base.BaseActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;




public class YoutubeActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Set from the "yt_id" extra and left null when the intent has no extras;
     * YoutubeInitListener's not-null check then throws when the player becomes ready.
     */
    public String videoId;
    /**
     * Assigned in onCreate; onConfigurationChanged and YoutubeInitListener read it, so both rely
     * on onCreate having run first.
     */
    public YouTubePlayerView youtubePlayerView;

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 2 is landscape and 1 is portrait. Landscape fills the parent both ways; portrait keeps
        // full width and wraps height. Any other value leaves the layout unchanged.
        if (newConfig.orientation == 2) {
            ViewGroup.LayoutParams params = this.youtubePlayerView.getLayoutParams();
            params.width =-1;
            params.height =-1;
            this.youtubePlayerView.setLayoutParams(params);
        } else if (newConfig.orientation == 1) {
            ViewGroup.LayoutParams params2 = this.youtubePlayerView.getLayoutParams();
            params2.width =-1;
            params2.height =-2;
            this.youtubePlayerView.setLayoutParams(params2);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge to edge: the content draws behind transparent system bars.

        Window window = getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        // Once the decor stops fitting system windows, content would sit under the bars, so the
        // insets listener below adds matching padding.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_youtube);
        
        // Each side is padded by the system-bar inset for that side, and the insets are returned
        // as they came.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        this.youtubePlayerView = findViewById(R.id.youtube_player_view);

        LinearLayout root = findViewById(R.id.linear_layout);

        YouTubePlayerView player = youtubePlayerView;
        // As an observer, the player view follows the activity's lifecycle events.
        getLifecycle().addObserver(player);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoId = extras.getString("yt_id");
        }

     


        // Remove all child views except the first

// Inflate and add custom UI
        View customUi = youtubePlayerView.inflateCustomPlayerUi(R.layout.custom_ui_ytplayer);
        // Throws if inflation returned null.
        Intrinsics.checkNotNullExpressionValue(customUi, "inflate(context, layoutId, this)");


        // The listener gets the inflated UI so the controller can find its buttons and seek bar in
        // it.
        YoutubeInitListener onInitializedListener = new YoutubeInitListener(this, customUi);

        // The library's manual initialize requires automatic initialization to be off first.
        this.youtubePlayerView.setEnableAutomaticInitialization(false);

        this.youtubePlayerView.setEnableAutomaticInitialization(false);

// Create player options builder and add options
        IFramePlayerOptions.Builder builder = new IFramePlayerOptions.Builder();
        // controls(1) keeps the IFrame's own controls, and autoplay(1) asks playback to start once
        // a video loads.
        builder.controls(1);
        builder.autoplay(1);
        IFramePlayerOptions options = builder.build();

// Initialize manually with options
        this.youtubePlayerView.initialize(onInitializedListener, options);


    }

}
