/*
 * Wraps single platform and library calls in static methods: creating an AudioTrack builder, a
 * codec performance point and a comparator-ordered priority queue, reading a snackbar layout's
 * root window insets, and setting an app bar's keyboard navigation cluster flag. The methods share
 * no state and need no call order, and the ones without parameters do nothing.
 */
package com.google.firebase

import android.media.AudioTrack
import android.media.MediaCodecInfo
import android.view.WindowInsets
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import java.util.PriorityQueue

/**
 * Outlined calls to newer platform APIs.
 */
object `Timestamp$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(): AudioTrack.Builder {
        return AudioTrack.Builder()
    }

    @JvmStatic
    fun m(
        width: Int,
        height: Int,
        frameRate: Int
    ): MediaCodecInfo.VideoCapabilities.PerformancePoint {
        // Arguments pass through unchanged, in the order width, height, frame rate.
        return MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate)
    }

    @JvmStatic
    fun m_2() {
    }

    @JvmStatic
    fun m(layout: BaseTransientBottomBar.SnackbarBaseLayout): WindowInsets? {
        // Null when the layout is not attached to a window.
        return layout.rootWindowInsets
    }

    @JvmStatic
    fun m(layout: AppBarLayout, isCluster: Boolean) {
        layout.setKeyboardNavigationCluster(isCluster)
    }

    @JvmStatic
    fun `m$1`() {
    }

    @JvmStatic
    fun <T> m(comparator: Comparator<in T>?): PriorityQueue<T> {
        // With a null comparator the queue orders elements by their natural ordering.
        return PriorityQueue<T>(comparator)
    }

    @JvmStatic
    fun `m$2`() {
    }

    @JvmStatic
    fun `m$3`() {
    }
}
