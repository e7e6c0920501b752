/*
 * Holds one RxBus instance that every user of ContentUiBus.bus shares.
 */
package com.quadarix.bobblesdk.content.ui

import com.quadarix.bobblesdk.core.bus.RxBus

public object ContentUiBus {

    public val bus: RxBus = RxBus()
}
