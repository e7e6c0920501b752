package com.quadarix.super_app_module.data.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The notification a campaign page shows while it runs in the background: icon per theme, texts
 * per locale, and whether it is shown and kept.
 */
data class Notification(
    val show: Boolean = false,
    val sticky: Boolean = false,
    val icon: Map<String, String> = emptyMap(),
    val title: Map<String, String> = emptyMap(),
    val shortMessage: Map<String, String> = emptyMap(),
    val longMessage: Map<String, String> = emptyMap(),
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (show) 1 else 0)
        dest.writeInt(if (sticky) 1 else 0)
        for (map in listOf(icon, title, shortMessage, longMessage)) {
            dest.writeInt(map.size)
            map.forEach { (key, value) ->
                dest.writeString(key)
                dest.writeString(value)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Notification> {
        private fun Parcel.readStringMap(): Map<String, String> =
            (0 until readInt()).associate { (readString() ?: "") to (readString() ?: "") }

        override fun createFromParcel(source: Parcel): Notification = Notification(
            show = source.readInt() == 1,
            sticky = source.readInt() == 1,
            icon = source.readStringMap(),
            title = source.readStringMap(),
            shortMessage = source.readStringMap(),
            longMessage = source.readStringMap(),
        )

        override fun newArray(size: Int): Array<Notification?> = arrayOfNulls(size)
    }
}
