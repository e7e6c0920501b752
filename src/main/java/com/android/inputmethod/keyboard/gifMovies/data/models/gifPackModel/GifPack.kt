package com.android.inputmethod.keyboard.gifMovies.data.models.gifPackModel

import android.os.Parcel
import android.os.Parcelable
import com.android.inputmethod.keyboard.gifMovies.data.models.BuggyResponse
import com.android.inputmethod.keyboard.gifMovies.model.BuggyModel

/** One page of movie GIFs, with the token of the next page. */
class GifPack(
    val gifs: List<Gif>,
    override val token: String? = null,
) : BuggyResponse(), Parcelable {
    override val buggyList: List<BuggyModel>
        get() = gifs

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(gifs)
        dest.writeString(token)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GifPack> {
        override fun createFromParcel(source: Parcel): GifPack =
            GifPack(source.createTypedArrayList(Gif.CREATOR) ?: emptyList(), source.readString())

        override fun newArray(size: Int): Array<GifPack?> = arrayOfNulls(size)
    }
}
