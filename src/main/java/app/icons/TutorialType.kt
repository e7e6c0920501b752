package app.icons

/**
 * The feature tutorials that PromptSelector can pick when no top-bar prompt is due; KeyboardSwitcher
 * shows the matching popup.
 */
enum class TutorialType {
    VOICE_TUTORIAL,

    LANGUAGE_SWITCH_TUTORIAL,

    EMOJI_AS_STICKER_TUTORIAL
}
