package common;

import com.syrilor.picturedictionary.R;

/**
 * Animation ids, in the style of app.resources.ResourceIds.
 */
public abstract class AnimationIds {
    public static int zoomIn = R.anim.zoom_in;
    public static int zoomOut = R.anim.zoom_out;
}
