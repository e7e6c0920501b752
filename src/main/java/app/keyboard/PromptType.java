/*
 * Four prompt kinds; the constants carry no fields or behaviour.
 */
package app.keyboard;

public enum  PromptType {
    HEAD_PROMPT,
    SETTINGS_PROMPT,
    DICT_PROMPT,
    THEME_PROMPT
}
