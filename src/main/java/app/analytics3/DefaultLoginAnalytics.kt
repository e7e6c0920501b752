/*
 * Shared singleton instance of the login tracker that adds no behaviour of its own.
 */
package app.analytics3

object DefaultLoginAnalytics : LoginAnalytics() {

}
