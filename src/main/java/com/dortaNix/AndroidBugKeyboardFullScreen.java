package com.dortaNix;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * In a fullscreen window the soft keyboard does not resize the content. This watches the visible
 * frame of the window and sets the content's height to it, so the content shrinks above the
 * keyboard when it shows and grows back when it hides.
 */
public class AndroidBugKeyboardFullScreen
{
    private final View content;
    private final FrameLayout.LayoutParams contentParams;
    private int previousHeight;

    public static void assistActivity(Activity activity)
    {
        new AndroidBugKeyboardFullScreen(activity);
    }

    private AndroidBugKeyboardFullScreen(Activity activity)
    {
        FrameLayout contentFrame = activity.findViewById(android.R.id.content);
        content = contentFrame.getChildAt(0);
        contentParams = (FrameLayout.LayoutParams) content.getLayoutParams();
        content.getViewTreeObserver().addOnGlobalLayoutListener(this::resizeToVisibleFrame);
    }

    private void resizeToVisibleFrame()
    {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int height = visible.height();
        if (height != previousHeight) {
            contentParams.height = height;
            content.requestLayout();
            previousHeight = height;
        }
    }
}
