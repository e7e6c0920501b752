package app.icons

/**
 * The prompts that can show on the keyboard's top bar: PromptSelector picks one per session,
 * NONE when none is due, and KeyboardSwitcher shows it.
 */
enum class InvitePromptType {
    NONE,

    FONT_INVITE_PROMPT,

    LANGUAGE_INVITE_PROMPT,

    THEME_INVITE_PROMPT,

    CONTENT_INVITE_PROMPT,

    LOGIN_PROMPT,

    NEW_LOGIN_PROMPTS,

    QUICK_SEARCH_PROMPT,

    QUICK_REPLY_PROMPT,

    SUPER_APP_PROMPT,

    SMART_SHORTCUTS_PROMPT,

    SELTEDOR_PROMPT,

    CUSTOMISE_TOP_BAR,

    EXPRESSION_STATS_PROMPT,

    STORY_OF_THE_DAY_PROMPT,

    YEARLY_REVIEW_PROMPT
}
