package app.galrovel

/**
 * Callback for a login request; login does nothing unless overridden.
 */
interface LoginListener {
    fun login() {}
}
