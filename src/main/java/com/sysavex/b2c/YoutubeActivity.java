package com.sysavex.b2c;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.activity.n0_2;
import androidx.activity.o0_2;
import androidx.activity.s_2;
import androidx.activity.t;
import androidx.activity.u_2;
import androidx.activity.w_2;
import androidx.activity.x_2;
import androidx.activity.y_2;

import base.BaseActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import options.PlayerOptions;
import options.PlayerOptionsBuilder;

import viewinsets.InsetsListener;
import viewinsets.ViewInsetsHelper;

import ytplayer.PlayerContainerView;

/**
 * Plays the video whose id arrives in the "yt_id" intent extra.
 */
public class YoutubeActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public String videoId;
    public YouTubePlayerView youtubePlayerView;

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation 2 is landscape and 1 is portrait. -1 is MATCH_PARENT and -2 is WRAP_CONTENT,
        // so landscape fills the screen and portrait keeps full width with natural height. This
        // does not update the controller's fullscreen flag.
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
        int i = s_2.a;
        Function1 detectDarkMode = n0_2.b;
        o0_2 statusBarStyle = new o0_2(0, 0, detectDarkMode);
        o0_2 navigationBarStyle = new o0_2(s_2.a, s_2.b, detectDarkMode);
        View decorView = getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");

        Resources resources = decorView.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "view.resources");
        // The same detector is applied separately for the status bar and the navigation bar, both
        // against the decor view's resources.
        boolean statusBarDark = ((Boolean) detectDarkMode.invoke(resources)).booleanValue();
        Resources resources2 = decorView.getResources();
        Intrinsics.checkNotNullExpressionValue(resources2, "view.resources");
        boolean navigationBarDark = ((Boolean) detectDarkMode.invoke(resources2)).booleanValue();
        // The implementation is chosen by SDK_INT, checked from 30 down through 29, 28 and 26.
        // Anything below 26 falls back to t.
        com.bumptech.glide.d_2 edgeToEdge = Build.VERSION.SDK_INT >= 30 ? new y_2() : Build.VERSION.SDK_INT >= 29 ? new x_2() : Build.VERSION.SDK_INT >= 28 ? new w_2() : Build.VERSION.SDK_INT >= 26 ? new u_2() : new t();
        Window window = getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        edgeToEdge.v(statusBarStyle, navigationBarStyle, window, decorView, statusBarDark, navigationBarDark);
        Window window2 = getWindow();
        Intrinsics.checkNotNullExpressionValue(window2, "window");
        edgeToEdge.a(window2);
        setContentView(R.layout.activity_youtube);
        
        ViewInsetsHelper.setInsetsListener(findViewById(R.id.main), new InsetsListener(28));
        // onConfigurationChanged reads this field without a null check, so it must be set here
        // before any configuration change arrives.
        this.youtubePlayerView = findViewById(R.id.youtube_player_view);

        LinearLayout root = findViewById(R.id.linear_layout);

        YouTubePlayerView player = youtubePlayerView;
        this.a.a(player);

        // videoId stays null when there are no extras or no "yt_id". The null check in
        // YoutubeInitListener then fails once the player is ready.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoId = extras.getString("yt_id");
        }

     
        // removeViews keeps only child 0. It assumes at least one child, since with none the count
        // passed would be -1. The custom UI is then inflated straight into this container.
        PlayerContainerView container = youtubePlayerView.b;


        // Remove all child views except the first
        container.removeViews(1, container.getChildCount() - 1);

// Inflate and add custom UI
        View customUi = View.inflate(container.getContext(), R.layout.custom_ui_ytplayer, container);
        // inflate with a non-null root attaches the layout and returns the root, so customUi is
        // the container itself. The controller finds its views through it.
        Intrinsics.checkNotNullExpressionValue(customUi, "inflate(context, layoutId, this)");


        YoutubeInitListener onInitializedListener = new YoutubeInitListener(this, customUi);

        // Automatic initialization must be off before the manual call below, so the player starts
        // only once, with these options.
        this.youtubePlayerView.setEnableAutomaticInitialization(false);

        this.youtubePlayerView.setEnableAutomaticInitialization(false);

// Create player options builder and add options
        PlayerOptionsBuilder builder = new PlayerOptionsBuilder();
        // Both options are stored with value 1, and builder.values is read only after both are
        // added.
        builder.addOption(1, "controls");
        builder.addOption(1, "autoplay");
        PlayerOptions options = new PlayerOptions(builder.values);

// Initialize manually with options
        this.youtubePlayerView.b(onInitializedListener, options);


    }

}
