/*
 * Contract for building deeplink strings for story shares, invites and storage permission
 * requests.
 */
package com.quadarix.bobblesdk.core.deeplink

interface BobbleDeepLinks {
    fun getStoryShareDeeplink(storyId: Int): String
    fun getCreBannersInviteDeeplink(number: String, inviteText: String): String
    fun getAskStoragePermissionDeeplink(): String
}
