package offersview

import android.content.Context
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quadarix.bobblesdk.core.utils.dp
import com.quadarix.super_app_module.R
import com.quadarix.super_app_module.data.models.Ad
import productlisting.AdsAdapter

/**
 * The full page of special offers of the super apps panel: a bar with back and keyboard buttons,
 * then every offer's banner. A tap on a banner reports the ad and its place.
 */
class BobbleAnimation(context: Context, ads: List<Ad>) : LinearLayout(context) {
    private val adapter = AdsAdapter("special_offers_page")
    private val back = ImageButton(context).apply { setImageResource(R.drawable.down_arrow) }
    private val keyboard = ImageButton(context).apply { setImageResource(R.drawable.ic_mic_keyboard_white) }

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            orientation = HORIZONTAL
            addView(back, LayoutParams(40.dp, 40.dp))
            addView(LinearLayout(context), LayoutParams(0, 40.dp, 1f))
            addView(keyboard, LayoutParams(40.dp, 40.dp))
        })
        addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BobbleAnimation.adapter
        }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        adapter.submitList(ads)
    }

    fun setOnOfferClickListener(listener: (Ad, Int, String?) -> Unit) {
        adapter.setOnAdClickListener(listener)
    }

    fun setOnBackClickListener(listener: () -> Unit) {
        back.setOnClickListener { listener() }
    }

    fun setOnKeyboardIconClickListener(listener: () -> Unit) {
        keyboard.setOnClickListener { listener() }
    }
}
