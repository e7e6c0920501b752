/*
 * A RecyclerView adapter that shows up to three rows, each either a plain String search suggestion
 * or a DummyAdData ad. updateList stores the language, typed text and dictionary name, then
 * replaces the list contents. onBindViewHolder reads those values for ad names and event logging.
 * getItemViewType picks the row kind from the item's runtime type, and binding sets the text, icon
 * and a click handler for that kind. For ad rows, installedApps decides whether a tap launches the
 * app or opens the store or the click URL.
 */
package com.android.inputmethod.keyboard.veve

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics5.AdEventLogger
import app.util.AppUtils2
import app.util.DebugLog
import com.android.inputmethod.keyboard.appnext.AppNextCachedAds
import com.bumptech.glide.Glide
import com.stories.R
import com.quadarix.bobbleapp.custom.RoundCornerImageView
import com.quadarix.bobblesdk.core.utils.GeneralUtils
import java.util.regex.Pattern

class SmartSearchAdapter(private val mContext: Context,
                         private val lightTheme: Boolean,
                         private var itemList: ArrayList<Any>, private val mCommitTextListener: CommitText,
                         private val mPackage: String, private val smartPlacementId: String, var installedApps: ArrayList<AppNextCachedAds.AppInfo?>)
    : RecyclerView.Adapter<SmartSearchAdapter.SearchViewHolder>() {

    /**
     * Matches a hyphen, backslash, pipe or colon. For example, an ad name of "Maps - Navigation"
     * is shown as "Maps ".
     */
    val pattern: Pattern = Pattern.compile("[-\\\\|:]")

    /**
     * Set by updateList. Used to pick the ad name translation and passed to the suggestion events.
     */
    var langCode = "en"
    /**
     * The typed text passed to every view and click event. It is only refreshed by updateList.
     */
    var mTypeText = ""
    var mDictName = ""

    /**
     * Any item that is not a String is treated as an ad row, and onBindViewHolder then casts it to
     * DummyAdData.
     */
    override fun getItemViewType(position: Int): Int {
        return if (itemList[position] is String) {
            TYPE_STRING
        } else {
            TYPE_DUMMY_ADS
        }
    }

    /**
     * Scans installedApps linearly and compares each pname. Null entries never match because of
     * the safe call, and a null or empty name returns false without scanning.
     */
    fun isInstalledApplication(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) {
            return false
        }

        for (appInfo in installedApps) {
            if (packageName == appInfo?.pname) {
                return true
            }
        }

        return false
    }

    /**
     * Acts only on a DummyAdData with a non-empty appId. It does nothing when the package has no
     * launch intent, and errors from starting the activity are logged, not rethrown.
     */
    fun openTargetApplication(ad: Any) {
        if (ad is DummyAdData) {
            if (!ad.appId.isNullOrEmpty()) {
                try {
                    val packageManager: PackageManager = mContext.getPackageManager()
                    val intent: Intent? =
                        packageManager.getLaunchIntentForPackage(ad.appId)
                    if (intent != null) {
                        mContext.startActivity(intent)
                    }
                } catch (e: Exception) {
                    DebugLog.logTrace("Error in opening app ${ad.appId}")
                }
            }
        }
    }

    /**
     * Example of the short-list path: itemList [a,b,c,d] and adList [a,x] keep a, replace b with
     * x, then trim to [a,x].
     */
    fun updateList(adList: ArrayList<Any>, langCode: String, typedText: String, dictName: String) {
        this.langCode = langCode
        this.mTypeText = typedText
        this.mDictName = dictName
        // With fewer than three items, each new item replaces the entry at its own index unless it
        // is already shown there, and the entries past the new items are dropped.
        if (adList.size < 3) {
            // Replace only the entries that are not shown at their index yet
            for ((index, item) in adList.withIndex()) {
                if (itemList.getOrNull(index) != item) {
                    if (index < itemList.size) itemList.removeAt(index)
                    itemList.add(index, item)
                }
            }
            while (itemList.size > adList.size) itemList.removeAt(itemList.size - 1)
            // The adList.size rows are redrawn and the rows past them removed.
            notifyDataSetChanged()
        } else {
            // With three or more items the whole list is replaced, but getItemCount still shows
            // only the first three.
            itemList.clear()
            itemList.addAll(adList)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        // Any exception during binding is caught below and printed, which can leave the row partly
        // bound.
        try {
            val item = itemList[position]
            holder.tvName.setTextColor(
                if (lightTheme) {
                    ContextCompat.getColor(mContext, R.color.black)
                } else {
                    ContextCompat.getColor(mContext, R.color.white)
                }
            )
            holder.ivIcon.setImageResource(
                if (lightTheme) {
                    com.quadarix.bobbleapp.R.drawable.ic_search_black_24dp
                } else {
                    com.quadarix.bobbleapp.R.drawable.ic_search_white
                }
            )
            holder.tvName.alpha = 0.8f

            if (getItemViewType(position) == TYPE_DUMMY_ADS) {
                val adObject: DummyAdData = item as DummyAdData
                val isAppInstalled = isInstalledApplication(adObject.appId)
                // The icon is loaded only while the context is still usable, so a row bound after
                // that keeps the theme search icon set above.
                if (AppUtils2.isContextAlive(mContext)) {
                    Glide.with(mContext)
                        .load(adObject.iconURL)
                        .k0(
                            ColorDrawable(GeneralUtils.getRandomDrawableColor(mContext))
                        )
                        .into(holder.ivIcon)
                }
                val nameMap = adObject.name
                // Falls back to the "en" entry when there is no name for langCode, and to an empty
                // string if that is missing too.
                var adName = nameMap.get(langCode)
                if (adName.isNullOrEmpty()) {
                    adName = nameMap.get("en")?.toString() ?: ""
                }
                // Show the name only up to the first separator
                val matcher = pattern.matcher(adName)
                if (matcher.find()) {
                    holder.tvName.text = adName.subSequence(0, matcher.start())
                } else {
                    holder.tvName.text = adName
                }

                holder.viewDummyClick.requestFocus()
                holder.viewDummyClick.visibility = View.VISIBLE

                holder.viewDummyClick.setOnClickListener {
                    // isAppInstalled is captured when the row is bound, so changes to
                    // installedApps take effect only after the row is bound again.
                    if (isAppInstalled) {
                        openTargetApplication(item)
                    } else {
                        val adObjectData = item as DummyAdData
                        // Opens the store page by appId when there is one. Otherwise it opens the
                        // ad's clickURL with mPackage.
                        if (!adObjectData.appId.isNullOrEmpty()) {
                            AppUtils2.openAppInStore(adObjectData.appId, mContext)
                        } else {
                            AppUtils2.openClickUrl(mPackage, mContext, adObjectData.clickURL)
                        }
                    }

                    AdEventLogger.logSuggestionAdClicked(
                        (item as DummyAdData).appId,
                        mTypeText,
                        "Vertical",
                        "",
                        smartPlacementId,
                        "local",
                        true,
                        mDictName,
                        "B"
                    )
                }

                // Logged on every bind, so each rebind, including one caused by
                // notifyDataSetChanged, logs another view.
                AdEventLogger.logSuggestionAdViewed(
                    (item as DummyAdData).appId,
                    mTypeText,
                    "Vertical",
                    "", "", "local", true, mDictName, "B"
                )
            } else {
                item as String
                holder.tvName.text = item
                // The captured position is the one at bind time. A tap commits the suggestion text
                // through the listener and logs the click with that position.
                holder.itemView.setOnClickListener {
                    mCommitTextListener.onTextCommit(item)
                    AdEventLogger.logSearchSuggestionClicked(
                        langCode,
                        mTypeText,
                        item,
                        position
                    )
                }

                AdEventLogger.logSearchSuggestionViewed(langCode, mTypeText, item, position)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        return SearchViewHolder(
            LayoutInflater.from(parent.context).inflate(com.quadarix.bobbleapp.R.layout.item_smart_search, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // Caps the row count at three, however long itemList is.
        return if (itemList.size <= 3) {
            itemList.size
        } else {
            3
        }
    }

    /**
     * Looks up the name, icon and click-overlay views once when the holder is created.
     */
    class SearchViewHolder(item: View) :
        RecyclerView.ViewHolder(item) {

        val tvName: TextView = item.findViewById(com.quadarix.bobbleapp.R.id.tv_name)
        val ivIcon: RoundCornerImageView = item.findViewById(com.quadarix.bobbleapp.R.id.iv_icon)
        val viewDummyClick: View = item.findViewById(com.quadarix.bobbleapp.R.id.view_dummyClick)

    }
}
