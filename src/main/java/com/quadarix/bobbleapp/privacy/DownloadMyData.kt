/*
 * Same four fields as DeleteMyData, but a distinct type, so their instances never compare equal.
 */
package com.quadarix.bobbleapp.privacy

data class DownloadMyData(
    val email: String,
    val enableDisplay: Boolean,
    val message: String,
    val subject: String
)
