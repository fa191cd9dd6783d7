package app.resources;

import com.syrilor.picturedictionary.R;

/**
 * Style ids, in the style of ResourceIds.
 */
public abstract class Styles {
    public static int dialogTheme = R.style.DialogTheme;
}
