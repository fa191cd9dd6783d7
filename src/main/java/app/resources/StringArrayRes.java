package app.resources;

import com.syrilor.picturedictionary.R;

/**
 * String-array ids, in the style of ResourceIds: the quizzes' parallel word and picture-name lists.
 */
public abstract class StringArrayRes {
    public static int levelWords = R.array.levelWords;
    public static int imageNames = R.array.imageNames;
    public static int words = R.array.words;
    public static int images = R.array.images;
}
