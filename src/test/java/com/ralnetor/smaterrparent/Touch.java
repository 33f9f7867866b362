/*
 * Sends a down and an up event at the row's centre, in the list's own coordinates, straight to the
 * RecyclerView. It then runs the main looper so handlers posted by the tap execute.
 */
package com.ralnetor.smaterrparent;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import static org.robolectric.Shadows.shadowOf;

/**
 * A finger tap on a laid-out RecyclerView row (RecyclerItemClickListener reads touches, not clicks).
 */
final class Touch {
    static void tapRow(RecyclerView list, int position) {
        // findViewByPosition gives null for a row that is not laid out.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
