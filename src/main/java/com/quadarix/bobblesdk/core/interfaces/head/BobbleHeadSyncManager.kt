/*
 * Declares an RxJava Completable sync with a reset, two ways to download a connection's head (by
 * share key and id, or by sync id and name), and a nullable share link.
 */
package com.quadarix.bobblesdk.core.interfaces.head

import com.quadarix.bobblesdk.core.model.BobbleHead

import io.reactivex.Completable
import io.reactivex.Single

interface BobbleHeadSyncManager {
    fun sync(): Completable
    fun resetSync()
    fun downloadConnectionHead(connectionCharacterShareKey: String, connectionCharacterShareId: String, downloadSource: String?): Single<BobbleHead>
    fun downloadConnectionHead(characterSyncId: Long, characterName: String, downloadSource: String?): Single<BobbleHead>
    fun getShareableLink(bobbleHead: BobbleHead): Single<String?>
}
