/*
 * Groups the head manager, compatibility, sync and creator services behind one module, along with
 * enabled and any-head-created flags.
 */
package com.quadarix.bobblesdk.core.interfaces.head

interface HeadModule {
    val isEnabled: Boolean
    val headManager: BobbleHeadManager
    val compatibilityManager: BobbleHeadCompatibilityManager
    val headSyncManager: BobbleHeadSyncManager
    val headCreator: BobbleHeadCreator

    val isAnyHeadCreated: Boolean
}
