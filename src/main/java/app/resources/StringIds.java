package app.resources;

import com.syrilor.picturedictionary.R;

/**
 * String ids, in the style of ResourceIds.
 */
public abstract class StringIds {
    public static int adUnitId = R.string.app_open_id;
    public static int bannerId = R.string.banner_id;
    public static int shareSubject = R.string.share_subject;
}
