/*
 * Builds a button background whose solid color follows the view's pressed, focused and enabled
 * state.
 */
package android.framework.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {
    public static StateListDrawable getDetailButtonSelector() {
        StateListDrawable stateListDrawable = new StateListDrawable();

        ColorDrawable normal = new ColorDrawable(Color.parseColor("#FF1d8522"));
        ColorDrawable pressed = new ColorDrawable(Color.parseColor("#FF768b24"));
        ColorDrawable focused = new ColorDrawable(Color.parseColor("#FF768b24"));
        ColorDrawable unable = new ColorDrawable(Color.parseColor("#FFF0E68C"));

        // StateListDrawable uses the first entry whose states all match, so the pressed and
        // focused entries must come before the plain enabled one.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focused);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normal);
        // This entry is reached only when the view is disabled, so a focused disabled button shows
        // the focused color rather than the disabled one.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focused);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, unable);
        stateListDrawable.addState(new int[]{}, normal);
        return stateListDrawable;
    }
}
