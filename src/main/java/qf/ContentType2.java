package qf;

/** The kinds of suggested content whose render is timed; UNKNOWN stands for the packed download itself. */
public enum ContentType2 {
    UNKNOWN,
    ANIMATION_BUGGY,
    STATIC_STICKER,
    ANIMATION_BOBBLE
}
