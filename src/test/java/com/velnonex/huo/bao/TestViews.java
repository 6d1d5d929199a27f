/*
 * Static helpers for Robolectric tests: draining the main looper, finding a view by its exact text
 * with a depth-first search, and clicking a dialog action by its label.
 */
package com.velnonex.huo.bao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** Test steps the test classes share. */
public final class TestViews {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view under v that shows exactly this text, or null. */
    public static View find(View v, String text) {
        // contentEquals compares against any CharSequence, including spanned text, and only an
        // exact match counts, so "同意" does not match "不同意".
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        // The parent is checked before its children, the children in order, and the first match
        // wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Clicks the action with this text in the latest dialog. */
    public static void click(String text) {
        // Throws NullPointerException when no dialog has been shown or no view carries the text.
        // The idle afterwards lets work posted by the click run.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        idle();
    }
}
