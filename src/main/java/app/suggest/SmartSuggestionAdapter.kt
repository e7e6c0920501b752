/*
 * Binds up to three quick-search suggestions into a RecyclerView and picks a bind branch by item
 * type: web search queries, campaign ads or app ads. Each bind themes the row for light or dark
 * and reports the row to the AdapterListener as shown. It then attaches a click path that commits
 * text, may open an installed app, the Play Store or a click URL, and reports the click with a
 * fresh request id. updateList replaces the list as a whole.
 */
package app.suggest

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.core.utils.DebounceOnClickListener
import com.quadarix.bobblesdk.core.utils.GeneralUtils
import com.quadarix.smart_suggestions.DirectAdsSDK
import com.quadarix.smart_suggestions.R
import com.quadarix.smart_suggestions.data.ad_models.CampaignAdModel
import com.quadarix.smart_suggestions.data.ad_models.DummyAdData
import com.quadarix.smart_suggestions.data.smart_suggestion.BobbleAdItem
import com.quadarix.smart_suggestions.data.smart_suggestion.WebSearchItem
import com.quadarix.smart_suggestions.presentation.QuickSearchView
import contacts.fetch.handleClickUrl
import contacts.fetch.openPlayStore
import ads.mint.AppInfo
import ads.items.AdSuggestion
import databinding.SuggestionItemBinding
import java.util.UUID
import java.util.regex.Matcher

class SmartSuggestionAdapter(
    private val mContext: Context,
    private val lightTheme: Boolean,
    private var itemList: List<QuickSearchView.SuggestionItemWrapper>,
    private val mPackage: String,
    private var installedApps: List<AppInfo?>,
    private val verticalAdapterInterface: AdapterListener
) :
    RecyclerView.Adapter<SmartSuggestionAdapter.SuggestionViewHolder>() {

    // Ad names are cut at the first separator character
    private val separatorPattern = "[-\\\\|:]".toPattern()

    /**
     * Never reassigned in this class, so the name lookup and its en fallback both read the en key.
     */
    private var language = "en"

    /**
     * Maps items to view type 2 for WebSearchItem, 4 for BobbleAdItem and 3 for anything else.
     * onBindViewHolder switches on these numbers, while onCreateViewHolder ignores them and
     * inflates one layout for all.
     */
    override fun getItemViewType(position: Int): Int {
        val item = itemList[position].smartSuggestionItem
        return when (item) {
            is WebSearchItem -> 2
            is BobbleAdItem -> 4
            else -> 3
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder =
        SuggestionViewHolder(
            SuggestionItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )


    /**
     * Any exception during binding, including a failed cast in the fallback branch, is printed,
     * and the row is left partly bound.
     */
    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        try {
            val smartItem = itemList[position]

            val item = smartItem.smartSuggestionItem
            holder.binding.arrowIcon.setImageResource(
                if (lightTheme) R.drawable.smart_suggeston_arrow_top_left_dark else R.drawable.smart_suggeston_arrow_top_left_light
            )
            holder.binding.title.setTextColor(
                if (lightTheme) ContextCompat.getColor(mContext, R.color.black)
                else ContextCompat.getColor(mContext, R.color.white)
            )
            holder.binding.icon.setImageResource(
                if (lightTheme) R.drawable.smart_suggeston_ic_search_black_24dp else R.drawable.smart_suggeston_ic_search_white
            )
            holder.binding.title.alpha = 0.8F
            // Fires on every bind, so a row that is rebound while scrolling is reported again.
            verticalAdapterInterface.onItemShown(smartItem, position)
            when (getItemViewType(position)) {
                4 -> {
                    item as BobbleAdItem
                    val ad = item.campaignAdModel
                    if (GeneralUtils.isValidContextForGlide(mContext)) {
                        Glide.with(mContext)
                            .load(ad.iconURL)
                            .placeholder(ColorDrawable(GeneralUtils.getRandomDrawableColor(mContext)))
                            .into(holder.binding.icon)
                    }
                    holder.binding.title.text = ad.titleLong ?: (ad.title ?: "")

                    // Clicks go through DebounceOnClickListener built with 2000. One request id is
                    // shared by onCampaignAdClick and onItemClick, so the two reports can be
                    // matched.
                    holder.binding.root.setOnClickListener(object:DebounceOnClickListener(2000){
                        override fun onDebounceClick(v: View?) {
                            val requestId = UUID.randomUUID().toString()
                            verticalAdapterInterface.onCampaignAdClick(ad, requestId)
                            verticalAdapterInterface.onItemClick(smartItem, holder.adapterPosition, requestId)
                        }
                    })

                }

                2 -> {
                    item as WebSearchItem
                    val query = item.suggestion.searchString
                    holder.binding.title.text = query
                    // Commits the query text through adsAppInterface before reporting the click;
                    // this listener reports the bind-time position, not holder.adapterPosition.
                    holder.binding.root.setOnClickListener {
                        val requestId = UUID.randomUUID().toString()
                        DirectAdsSDK.adsAppInterface.commitText(query)
                        verticalAdapterInterface.onItemClick(smartItem, position, requestId)
                    }
                }
                else -> {
                    // Any item that is neither a web search nor a campaign ad must be an
                    // AdSuggestion, or the cast throws and the catch below ends the bind.
                    item as AdSuggestion
                    val ad = item.data
                    // Computed once at bind time from installedApps and captured by the click
                    // listener below.
                    val installed = isInstalledApplication(ad.appId)

                    if (GeneralUtils.isValidContextForGlide(mContext)) {
                        Glide.with(mContext)
                            .load(ad.iconURL)
                            .placeholder(ColorDrawable(GeneralUtils.getRandomDrawableColor(mContext)))
                            .into(holder.binding.icon)
                    }
                    // The name lookup tries the language key, then en. For example, a map holding
                    // only en gives the en name, and a map holding neither gives an empty string.
                    var name = ad.name[language]
                    if (name.isNullOrEmpty()) name = ad.name["en"] ?: ""
                    // The title is cut before the first -, backslash, | or :. For example, "Maps -
                    // Navigate" shows as "Maps " with its trailing space. A name with no separator
                    // is shown whole.
                    val matcher: Matcher = separatorPattern.matcher(name!!)
                    if (matcher.find()) {
                        holder.binding.title.text = name.subSequence(0, matcher.start())
                    } else {
                        holder.binding.title.text = name
                    }
                    holder.binding.actionButton.requestFocus()
                    holder.binding.actionButton.visibility = View.VISIBLE
                    // An installed app opens through openTargetApplication. Otherwise the Play
                    // Store opens when appId is set, and the click URL is handled when it is not.
                    // Each path ends with onItemClick at the holder's current position.
                    holder.binding.actionButton.setOnClickListener {
                        val requestId = UUID.randomUUID().toString()
                        if (installed) {
                            openTargetApplication(ad)
                        } else {
                            if (!ad.appId.isNullOrEmpty()) {
                                openPlayStore(ad.appId, mContext)
                            } else {
                                handleClickUrl(
                                    null,
                                    null,
                                    ad.clickURL,
                                    mPackage,
                                    mContext,
                                    requestId
                                )
                            }
                        }
                        verticalAdapterInterface.onItemClick(smartItem, holder.adapterPosition, requestId)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Scans installedApps linearly and compares pName; a null or empty package name, or a null
     * entry, never matches.
     */
    fun isInstalledApplication(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        installedApps.forEach { app ->
            if (packageName == app?.pName) return true
        }
        return false
    }

    /**
     * Acts only on DummyAdData with a non-empty appId. It starts the package's launch intent when
     * PackageManager returns one, and logs instead of throwing on failure.
     */
    fun openTargetApplication(ad: Any) {

        when (ad) {
            is DummyAdData -> {
                if (!ad.appId.isNullOrEmpty()) {
                    try {
                        val manager = mContext.packageManager
                        val intent = manager.getLaunchIntentForPackage(ad.appId.toString())
                        intent?.let {
                            mContext.startActivity(it)
                        }
                    } catch (e: Exception) {
                        BLog.e("Error in opening app " + ad.appId)
                    }
                }
            }
        }

    }

    /**
     * Replaces the list reference and redraws every row; installedApps is not refreshed here.
     */
    fun updateList(adList: List<QuickSearchView.SuggestionItemWrapper>) {
        itemList = adList
        notifyDataSetChanged()
    }

    class SuggestionViewHolder(val binding: SuggestionItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        /**
         * Caps the rows at three. For example, a list of five shows items 0 to 2, and later
         * positions are never bound.
         */
        return if (itemList.size <= 3) itemList.size else 3
    }

    interface AdapterListener {
        fun onItemShown(item: QuickSearchView.SuggestionItemWrapper, position: Int)
        fun onItemClick(item: QuickSearchView.SuggestionItemWrapper, position: Int, requestId: String)
        fun onCampaignAdClick(campaignAd: CampaignAdModel, requestId: String)
    }
}
