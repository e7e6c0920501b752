/*
 * Sends two analytics events about feature prompts on the kb_home screen. Each is built with
 * AnalyticsLogger's builder, gets session, package and prompt fields, and is sent at once.
 */
package analytics3

import app.analytics.AnalyticsLogger

open class PromptAnalytics {
    /**
     * Records how many times the prompt has been shown alongside the session counter.
     */
    fun logPromptDisplayed(session_id: String, package_name: String, prompt_display_count: Int, session_counter: Int, prompt_text: String?, prompt_type: String?){
        AnalyticsLogger.newBuilder().withName("feature_prompt_displayed").withAction("prompt").withScreen("kb_home")
            .putString("session_id",session_id).putString("package_name",package_name).putInt("prompt_display_count",prompt_display_count)
            .putInt("session_counter", session_counter).putString("prompt_text",prompt_text).putString("prompt_type",prompt_type).send()
    }
    /**
     * Uses the action "Super app" where the displayed event uses "prompt", and sends no display
     * count.
     */
    fun logPromptClicked(session_id: String, package_name: String, session_counter: Int, prompt_type: String?, prompt_text: String){
        AnalyticsLogger.newBuilder().withName("feature_prompt_clicked").withAction("Super app").withScreen("kb_home")
            .putString("session_id",session_id).putString("package_name",package_name)
            .putInt("session_counter", session_counter).putString("prompt_type",prompt_type).putString("prompt_text",prompt_text).send()
    }
    enum class PromptSource() {
        superapp_icon,
        smart_shortcut
    }
}
