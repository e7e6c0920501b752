/*
 * A RecyclerView adapter that shows campaigns as title-and-image tiles in a quick-search strip,
 * reorders them by typed text, opens a campaign's link on tap and requests each campaign's
 * impression URL at most once. campaignList holds the full set, while filterList is what is
 * displayed; updateList and the filter's publishResults replace filterList and redraw. Impressions
 * are sent from two paths, the Glide image-ready callback and onViewAttachedToWindow, which share
 * finalAttachedPosition as the set of campaign ids already reported. getViewedId exposes that set.
 */
package com.android.inputmethod.keyboard.veve

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Browser
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import marathi.keyboard.marathi.stickers.app.R
import marathi.keyboard.marathi.stickers.app.af.AnalyticsTracker
import marathi.keyboard.marathi.stickers.app.database.Campaigns
import org.json.JSONObject
import java.util.Locale

class QuickSearchAdapter(
    context: Context,
    private var campaignList: List<Campaigns>,
    private val mCurrentPackage: String
) : RecyclerView.Adapter<QuickSearchAdapter.MyViewHolder>(), Filterable {
    private var mContext: Context = context
    /**
     * Holds adapter positions, not ids, so an entry refers to whatever campaign sits at that
     * position in the current filterList.
     */
    private var visibleList: HashSet<Int> = HashSet()
    private var imageAttached: HashSet<Int> = HashSet()

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView = view.findViewById(com.stories.R.id.title)
        var image: ImageView = view.findViewById<View>(R.id.img) as ImageView
    }

    /**
     * This starts empty, so no rows show until updateList or a filter result sets it.
     */
    private var filterList: List<Campaigns> = ArrayList()

    /**
     * Keyed by campaign id, this dedup set survives filtering and updateList, so a campaign seen
     * again at another position is not reported twice.
     */
    var finalAttachedPosition = HashSet<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_single_quick_search, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Any exception while binding is swallowed, which can leave the row partly bound.
        try {
            val campaign: Campaigns = filterList[position]

            holder.title.text = campaign.name


            Glide
                .with(holder.itemView.context)
                .load(campaign.imageUrl)
                .placeholder(R.color.image_background)
                .transform(RoundedCorners(4))
                .listener(object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide handle the failure itself and show its usual
                        // fallback.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // adapterPosition is read when the image arrives, not when the row was
                        // bound, so it can name a different row or no position by then.
                        if (!visibleList.contains(holder.adapterPosition)) {
                            visibleList.add(holder.adapterPosition)
                        }
                        if (!finalAttachedPosition.contains(campaign.id)
                            && imageAttached.contains(holder.adapterPosition)
                            && filterList.isNotEmpty() && (filterList.size > holder.adapterPosition)
                        ) {
                            // The id is recorded before the request is sent, and the response and
                            // errors are both ignored, so a failed impression is never retried.
                            finalAttachedPosition.add(campaign.id)
                            AndroidNetworking
                                .get(filterList[holder.adapterPosition].impressionUrl)
                                .setPriority(Priority.MEDIUM).build()
                                .getAsString(object : StringRequestListener {
                                    override fun onResponse(response: String?) {
                                    }

                                    override fun onError(anError: ANError?) {
                                    }
                                })
                        }
                        // Returning false lets Glide still put the drawable into the ImageView.
                        return false
                    }
                })
                .into(holder.image)

            holder.image.setOnClickListener(View.OnClickListener {
                // The position is checked again at tap time because the list may have changed
                // since the row was bound.
                if (holder.adapterPosition !in filterList.indices) return@OnClickListener
                var link = filterList[holder.adapterPosition].link
                try {
                    val browserIntent = Intent(Intent.ACTION_VIEW)
                    // The link is first aimed at mCurrentPackage, with that package as the browser
                    // application id, so it opens in that app.
                    browserIntent.setPackage(mCurrentPackage)
                    browserIntent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_FROM_BACKGROUND
                    browserIntent.putExtra(
                        Browser.EXTRA_APPLICATION_ID,
                        mCurrentPackage
                    )
                    browserIntent.data = Uri.parse(link)
                    mContext.startActivity(browserIntent)
                } catch (e: Exception) {
                    // If the targeted launch throws, for example when that package cannot handle
                    // the link, the link is opened again without a package so any capable app can
                    // take it.
                    val browserIntent = Intent(Intent.ACTION_VIEW)
                    browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    browserIntent.data = Uri.parse(link)
                    mContext.startActivity(browserIntent)
                }
                // Tracking failures are swallowed so that they never affect the navigation above,
                // and the timestamp is in seconds.
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("item_id", filterList[holder.adapterPosition].id)
                    jsonObject.put("item_name", filterList[holder.adapterPosition].name);
                    AnalyticsTracker.getInstance().trackEvent(
                        "kb_home",
                        "feature",
                        "clicked_item_on_quick_search_strip",
                        jsonObject.toString(),
                        System.currentTimeMillis() / 1000
                    )
                } catch (e: Exception) {
                }
            })
        } catch (e: Exception) {
        }
    }

    override fun getItemCount(): Int {
        return filterList.size
    }

    fun updateList(list: ArrayList<Campaigns>) {
        campaignList = list
        // filterList becomes the same list object as campaignList, so the strip shows the full
        // unfiltered set.
        filterList = campaignList
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Nothing is dropped here: campaigns whose name contains the text (case-insensitive)
             * come first, then all the rest, each group in its original order. For example, names
             * [Mango, Apple, Grapes] with query "ap" give [Apple, Grapes, Mango]. An empty query
             * returns campaignList itself.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {

                val charString = charSequence.toString()
                val newList: List<Campaigns> = if (charString.length == 0) {
                    campaignList
                } else {
                    val filteredList: MutableList<Campaigns> =
                        ArrayList()
                    for (campaign in campaignList) {
                        if (campaign.name.lowercase(Locale.getDefault())
                                .contains(charString.lowercase(Locale.getDefault()))
                        ) {
                            filteredList.add(campaign);
                        }
                    }
                    for (campaign in campaignList) {
                        if (!campaign.name.lowercase(Locale.getDefault())
                                .contains(charString.lowercase(Locale.getDefault()))
                        ) {
                            filteredList.add(campaign);
                        }
                    }
                    filteredList
                }


                val filterResults = FilterResults()
                filterResults.values = newList
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                // The displayed list is swapped wholesale and the whole strip is redrawn.
                filterList = filterResults?.values as ArrayList<Campaigns>
                notifyDataSetChanged()
            }
        }
    }

    /**
     * When a row attaches, its position is recorded as visible. If that position is valid in
     * filterList and its campaign id is not yet reported, the id is stored and the impression URL
     * is requested with the response ignored.
     */
    override fun onViewAttachedToWindow(holder: MyViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (!visibleList.contains(holder.adapterPosition)) {
            visibleList.add(holder.adapterPosition)
        }
        if (filterList.isNotEmpty() && (filterList.size > holder.adapterPosition)
            && holder.adapterPosition >= 0
            && !finalAttachedPosition.contains(filterList[holder.adapterPosition].id)
            && visibleList.contains(holder.adapterPosition)
        ) {
            finalAttachedPosition.add(filterList[holder.adapterPosition].id)
            AndroidNetworking
                .get(filterList[holder.adapterPosition].impressionUrl)
                .setPriority(Priority.MEDIUM).build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String?) {
                    }

                    override fun onError(anError: ANError?) {
                    }
                })
        }
    }

    /**
     * Returns the live set rather than a copy, so callers see later additions, and any change they
     * make alters the adapter's dedup state.
     */
    fun getViewedId() = finalAttachedPosition
}
