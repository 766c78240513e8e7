/*
 * Pads an activity's root view so content clears the system bars and an optional bottom navigation
 * view, and colours the status bar area white. protect puts an insets listener on the root. The
 * listener adds the navigation view's current height to the bottom inset and consumes the insets,
 * and a layout listener on that view requests insets again so the padding follows its height. On
 * Android 15 and later the colour comes from the root background; earlier releases set the
 * window's status bar colour.
 */
package com.belmevex.janki.ultil;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.belmevex.janki.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class EdgeToEdgeHelperFull {
    private EdgeToEdgeHelperFull() {}

    /**
     * Bảo vệ Activity khỏi StatusBar/NavigationBar.
     *
     * @param activity Activity cần bảo vệ (hoặc child Activity)
     * @param bottomNavId id của BottomNavigationView (nếu có)
     */
    public static void protect(Activity activity, int bottomNavId) {
        // A null activity makes the call a no-op.
        if (activity == null) return;

        // getRootView climbs from the content frame to the top of the window's hierarchy, so the
        // padding covers the whole window.
        View rootView = activity.findViewById(android.R.id.content).getRootView();
        // An id of 0 means there is no navigation view; an id not found in the layout also gives
        // null, which the listener treats as height 0.
        BottomNavigationView bottomNav = bottomNavId != 0 ? activity.findViewById(bottomNavId) : null;

        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            // Read on every dispatch; before the view is laid out it is 0, which is why the layout
            // listener below requests insets again.
            int bottomNavHeight = bottomNav != null ? bottomNav.getHeight() : 0;

            // The condition is the constant false, so the top padding is always the status bar
            // inset.
            int topPadding = false ? 0 : systemInsets.top;

            v.setPadding(systemInsets.left,
                    topPadding,
                    systemInsets.right,
                    systemInsets.bottom + bottomNavHeight);

            // Consuming stops the insets at this root, so child views do not pad for the same bars
            // again.
            return WindowInsetsCompat.CONSUMED;
        });

        if (bottomNav != null) {
            // Any layout change of the navigation view, including a height change, dispatches
            // insets again so the bottom padding is recomputed.
            bottomNav.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> rootView.requestApplyInsets());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The listener above already pads the top by the status bar inset; only the colour is needed.
            rootView.setBackgroundColor(getColorStatusBar(activity));
        } else {
            setStatusBarColorActivity(activity.getWindow(), getColorStatusBar(activity));
        }
    }

    private static int getColorStatusBar(Activity activity) {
        return ContextCompat.getColor(activity, R.color.colorWhite);
    }

    /**
     * Tô màu StatusBar cho Activity (từ Android 15+ cũng hoạt động)
     */
    public static void setStatusBarColorActivity(Window window, int color) {
        // On Android 15 and later the decor view takes the colour as its background and pads its
        // top by the status bar height, so the colour shows behind the bar; the insets are passed
        // on unconsumed. Setting this listener replaces any listener already on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
                android.graphics.Insets statusBarInsets = insets.getInsets(WindowInsets.Type.statusBars());
                v.setBackgroundColor(color);
                v.setPadding(0, statusBarInsets.top, 0, 0);
                return insets;
            });
            // Forces a dispatch now, so the colour and padding apply without waiting for the next
            // insets change.
            window.getDecorView().requestApplyInsets();
        } else {
            window.setStatusBarColor(color);
        }
    }
}
