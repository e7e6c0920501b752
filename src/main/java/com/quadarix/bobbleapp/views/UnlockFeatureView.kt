/*
 * Announces a newly unlocked keyboard feature. setView picks a name string and an emoji for the
 * given KeyboardFeature. The emoji is rendered to a bitmap on the common thread pool through
 * RxJava and shown, with a prefix text, on the main thread. Only the latest render subscription is
 * kept: starting a new one disposes the previous one, and detaching from the window disposes the
 * current one.
 */
package com.quadarix.bobbleapp.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.quadarix.bobbleapp.R
import databinding.UnlockFeatureViewBinding
import app.icons.KeyboardFeature
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.concurrent.Callable
import app.task.ThreadManager
import app.util.ImageUtils

class UnlockFeatureView : ConstraintLayout {
    /**
     * Nullable, though both constructors assign it, so every access goes through safe calls.
     */
    var mBinding: UnlockFeatureViewBinding? = null
    var mDisposable: Disposable? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mBinding = UnlockFeatureViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mBinding = UnlockFeatureViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun showFeature(featureType: KeyboardFeature) {
        // The when is used as a value without an else, so it must cover every KeyboardFeature
        // case; a new case will not compile until a branch is added.
        val emoji = when (featureType) {
            KeyboardFeature.POPTEXT -> {
                mBinding?.unlockItemNameText?.text = context.getString(R.string.pop_text_name)
                "\uD83D\uDC4F"
            }
            KeyboardFeature.LANGUAGE_SWITCH -> {
                mBinding?.unlockItemNameText?.text = context.getString(R.string.how_to_change_language)
                "\uD83C\uDF8A"
            }
            KeyboardFeature.BIGMOJI -> {
                mBinding?.unlockItemNameText?.text = context.getString(R.string.big_moji)
                "\uD83C\uDF89"
            }
            KeyboardFeature.STICKERS -> {
                mBinding?.unlockItemNameText?.text = context.getString(R.string.sticker_and_gif)
                "\uD83E\uDD73"
            }
            KeyboardFeature.LOCATION_SHARE -> {
                mBinding?.unlockItemNameText?.text = context.getString(R.string.smart_shortcuts)
                "\uD83D\uDE0E"
            }
        }

        // Rendering runs off the main thread, and the result is delivered back on the main thread
        // before touching views.
        Single.fromCallable(Callable {
            renderEmoji(emoji)
        })
            .subscribeOn(io.reactivex.schedulers.Schedulers.from(ThreadManager.getCommonThreadPool()))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Bitmap> {
                override fun onSuccess(t: Bitmap) {
                    // The prefix text is set only on success, so a failed render leaves both
                    // prefix and icon unchanged.
                    mBinding?.unlockPrefixText?.text = context.getString(R.string.you_just_unlocked)
                    mBinding?.unlockIconView?.setImageBitmap(t)
                }

                override fun onError(e: Throwable) {
                    // Rendering failures are ignored; the icon stays empty
                }

                override fun onSubscribe(d: Disposable) {
                    // Disposing the earlier render keeps a slower previous result from overwriting
                    // the icon for the latest feature.
                    mDisposable?.dispose()
                    mDisposable = d
                }
            })
    }

    fun setView(featureType: KeyboardFeature) {
        showFeature(featureType)
    }

    /**
     * Produces the bitmap that the Single emits to onSuccess.
     */
    private fun renderEmoji(emoji: String) = ImageUtils.renderTextToBitmap(
        emoji, 4, 500, 500, 4
    )

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposal stops a pending render from updating views after the view leaves the window.
        mDisposable?.dispose()
    }
}
