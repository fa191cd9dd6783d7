package app.resources;

import com.syrilor.picturedictionary.R;

/**
 * Layout ids, in the style of ResourceIds.
 */
public abstract class LayoutIds {
    public static int splashActivity = R.layout.splash_activity;
    public static int mainMenuNew = R.layout.main_menu_new;
    public static int activityGrid = R.layout.activity_grid;
    public static int gridItem = R.layout.grid_item;
    public static int activity_quiz_guess_picture = R.layout.activity_quiz_guess_picture;
    public static int activity_quiz_guess_spelling = R.layout.activity_quiz_guess_spelling;
    public static int ratingDialog = R.layout.rating_dialog;
    public static int moreApplicationsDialogue = R.layout.more_applications_dialogue;
    public static int moreAppsGridItem = R.layout.more_apps_grid_item;
}
