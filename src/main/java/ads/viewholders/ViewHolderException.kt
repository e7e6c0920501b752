package ads.viewholders

/**
 * Use this class to throw exceptions related to view holders
 */
internal class ViewHolderException(message: String) : Exception(message)
