/*
 * Runs the runnable on the view's next animation frame through View.postOnAnimation, which needs
 * API level 16.
 */
package com.solvavex.rkhomen_teacher.common.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(value = 16)
public class SDK16 {

    public static void postOnAnimation(View imageView, Runnable runnable) {
        imageView.postOnAnimation(runnable);
    }
}
