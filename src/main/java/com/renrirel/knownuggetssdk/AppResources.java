package com.renrirel.knownuggetssdk;

/**
 * The SDK's hand-made resource index: each nested class names the resources of one kind that
 * the SDK's code uses, with the ids of the generated R class.
 */
public class AppResources {

    public static class Drawable2 {
        public static final int like_active = R.drawable.like_active;
        public static final int like_inactive = R.drawable.like_inactive;
        public static final int placeholderpattern = R.drawable.placeholderpattern;
        public static final int loader_placeholder = R.drawable.loader_placeholder;
        public static final int failed_horizontal = R.drawable.failed_horizontal;
        public static final int retry_horizontal = R.drawable.retry_horizontal;
        public static final int vertical_loading = R.drawable.vertical_loading;
        public static final int vertical_failed = R.drawable.vertical_failed;
        public static final int vertical_retry = R.drawable.vertical_retry;
    }
}
