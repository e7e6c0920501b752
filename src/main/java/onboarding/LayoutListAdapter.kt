/*
 * Shows the onboarding keyboard layouts in a RecyclerView, with one extra full-width row from the
 * made_by_india_layout appended after every list update. Binding fills each regular row with its
 * name and an image picked from the layout's code, type and the layoutEnabled flag. A click on a
 * row does several things in turn: it shows that row's check mark, asks LayoutRepository to update
 * the chosen layout with the other listed ids, and stores the layout as the current language. It
 * then applies the locale and language prefs, logs the selection and starts the education
 * activity. The recyclerView field is set only in onAttachedToRecyclerView, so clicks depend on
 * the adapter being attached first.
 */
package onboarding

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.intuit.sdp.R
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel
import com.quadarix.bobbleapp.languages.LanguageDownloader
import app.analytics5.OnboardingAnalytics
import app.language.ActiveLanguages
import app.language.LanguageLayoutUtils
import app.language.LanguagePrefs
import app.prefs.KillSwitchPrefs
import app.prefs.UserPrefs
import data.layouts.LayoutRepository
import locale.LocaleHelper
import app.util.AppUtils2
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LayoutListAdapter(
    private val context: Context,
    private val isFromSplash: Boolean,
) : RecyclerView.Adapter<LayoutListAdapter.LayoutViewHolder>() {

    /**
     * View type for ordinary layout rows; getItemViewType returns it for every entry except the
     * dummy row.
     */
    private var layoutViewType = 0
    /**
     * Compared with the clicked position in onLayoutClicked; since nothing shown changes it, only
     * the row at position 0 takes the first branch there.
     */
    private var selectedPosition = 0
    private var layouts: ArrayList<LayoutsModel> = ArrayList()
    private var layoutEnabled = false
    private lateinit var recyclerView: RecyclerView

    /**
     * resolveLanguageCode returns this code for transliteration, macaronic or default-English
     * layouts, and fallbackLanguageCode for everything else.
     */
    private val defaultLanguageCode = "en"
    private val defaultLanguageId: Long =
        LanguagePrefs.getInstance().defaultEnglishLanguageId.toLong()
    private val fallbackLanguageCode = "mr_IN"
    private val iconSize = context.resources.getDimension(R.dimen._18sdp).toInt()

    /**
     * Also equals LayoutViewHolder.typeId, so holders of this type skip their name and image
     * lookups.
     */
    private val madeByIndiaViewType = 1
    private val dummyType = "dummy"

    /**
     * Appends an empty LayoutsModel with the dummy type. getItemViewType turns it into the
     * made-by-India row, and getOtherLayoutIds skips it.
     */
    private fun addDummyLayout() {
        layouts.add(LayoutsModel().apply {
            type = dummyType
        })
        notifyItemInserted(layouts.size - 1)
    }

    /**
     * An empty resource string becomes null, so onBindViewHolder falls back to the layout's
     * fullName through the elvis operator.
     */
    private fun getTransliterationGreeting(): String? {
        val greeting = context.resources.getString(com.quadarix.bobbleapp.R.string.transliteration_greeting)
        return if (greeting.isNullOrEmpty()) null else greeting
    }

    /**
     * Rows count as the same item when their ids match, and as unchanged when LayoutsModel
     * equality holds.
     */
    class LayoutDiffCallback(
        private val oldList: ArrayList<LayoutsModel>,
        private val newList: ArrayList<LayoutsModel>
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition]?.id == newList[newItemPosition]?.id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            return if (oldItem != null && newItem != null) {
                oldItem == newItem
            } else false
        }

    }

    /**
     * Both branches show the tapped row's check mark. A row other than selectedPosition is also
     * scrolled into view and has its scale reset to 1.
     */
    private fun onLayoutClicked(
        position: Int,
        holder: LayoutViewHolder,
        layout: LayoutsModel?,
        v: View
    ) {
        if (position == selectedPosition) {
            v.findViewById<AppCompatImageView>(com.quadarix.bobbleapp.R.id.check).visibility = View.VISIBLE
        } else {
            recyclerView.scrollToPosition(position)
            holder.itemView.scaleY = 1f
            holder.itemView.scaleX = 1f
            v.findViewById<AppCompatImageView>(com.quadarix.bobbleapp.R.id.check).visibility = View.VISIBLE
        }
        val enabledLayoutsList = ArrayList<Long?>()
        enabledLayoutsList.add(layout?.id)
        layout?.let {
            // Sends the clicked id with every other non-dummy id in the current list; see
            // getOtherLayoutIds.
            loadLanguageSuggestions(it.id, getOtherLayoutIds(it.id))
        }
        // Set even when layout is null. The pref writes, analytics and activity start only run for
        // a non-null layout.
        UserPrefs.getInstance().haveUserSelectedKeyboardLayouts = true
        layout?.let {
            // apply() commits currentLanguage before applySelectedLayout writes the regional
            // language prefs.
            LanguagePrefs.getInstance().currentLanguage = layout.id
            LanguagePrefs.getInstance().apply()

        }
        // Apply the selected layout's locale and language prefs.
        layout?.let { applySelectedLayout(it) }
        layout?.let { AnalyticsTracker.trackLayoutSelected(it, position) }
        // Targets an activity by class name inside this app's package and forwards isFromSplash,
        // so the next screen knows where onboarding began.
        val intent = Intent().apply {
            setClassName(
                BobbleApp.getInstance().packageName,
                AppUtils2.getEducationActivityName(context)
            )
            putExtra("isFromSplash", isFromSplash)
        }
        context.startActivity(intent)

    }

    /**
     * The locale comes from resolveLanguageCode. Then the layout's languageId (as Int),
     * languageCode and languageName go into LanguagePrefs, the code is also written to
     * selectedLanguageCode, and the app language is marked as chosen.
     */
    private fun applySelectedLayout(layout: LayoutsModel) {
        LocaleHelper.applyLocale(context, resolveLanguageCode(layout))
        LanguagePrefs.getInstance().currentRegionalLanguageUid = layout.languageId.toInt()
        LanguagePrefs.getInstance().currentRegionalLanguageId = layout.languageCode
        BobbleApp.getInstance().prefs.selectedLanguageCode().set(layout.languageCode)
        LanguagePrefs.getInstance().currentRegionalLanguageName = layout.languageName
        UserPrefs.getInstance().setHaveUserSelectedAppLanguage(true)
        OnboardingAnalytics.logLanguageSelected(layout.languageId.toString(), layout.languageCode)
    }

    /**
     * Runs the repository update on the io scheduler and delivers the result on the main thread.
     * On success the returned layouts become active with id as the selected one and are handed to
     * LanguageDownloader. A failure is only logged.
     */
    private fun loadLanguageSuggestions(id: Long, layoutIds: List<Long>) {
        LayoutRepository.getInstance().updateLayoutsAsync(
            id, layoutIds
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<LayoutsModel?>?> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(t: List<LayoutsModel?>) {
                    ActiveLanguages.getInstance().setLayouts(t, id)
                    t.let { LanguageDownloader.getInstance().downloadLanguages(it) }
                }

                override fun onError(e: Throwable) {
                    Log.e("LayoutListAdapter", "Layout update failed for layout $id", e)
                }
            })
    }

    /**
     * The kill switch takes priority and always gives "mr_IN". Otherwise a layout of type
     * "transliteration" gives "en", as does one whose languageId equals defaultEnglishLanguageId.
     * A null layout, or a layout of any other type, gives "mr_IN".
     */
    fun resolveLanguageCode(layout: LayoutsModel?): String {
        if (KillSwitchPrefs.getInstance().isRegionalLocaleForApp) {
            return fallbackLanguageCode
        }
        return if (layout?.type == "transliteration" || layout?.type == "macaronic" || layout?.languageId == defaultLanguageId) {
            defaultLanguageCode
        } else {
            fallbackLanguageCode
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            layouts[position]?.type == dummyType -> madeByIndiaViewType
            else -> layoutViewType
        }
    }

    /**
     * The diff is computed between the old list and the new one before the dummy row exists; the
     * dummy is then appended to the new list and announced as an insertion before the diff is
     * dispatched. Callers must pass an ArrayList because of the casts, and the list object is kept
     * as is, so the caller's list gains the dummy entry.
     */
    fun updateList(layoutsModelList: List<LayoutsModel>) {
        val oldList = this.layouts
        val diffResult = DiffUtil.calculateDiff(LayoutDiffCallback(oldList, layoutsModelList as ArrayList<LayoutsModel>))
        this.layouts = layoutsModelList as ArrayList<LayoutsModel>
        addDummyLayout()
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * For the made-by-India view type the lookups are skipped and both getters return null, so
     * onBindViewHolder's ?.let blocks do nothing for such a holder.
     */
    class LayoutViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {

        private val typeId = 1

        private var imageView: AppCompatImageView? = null
        private var nameView: AppCompatTextView? = null


        init {
            if (viewType != typeId) {
                imageView = itemView.findViewById(com.quadarix.bobbleapp.R.id.layout_image_view)
                nameView = itemView.findViewById(com.quadarix.bobbleapp.R.id.layout_name)
            }
        }

        fun getImageView() = imageView

        fun getNameView() = nameView

    }

    /**
     * Leaves out the dummy row, the selected id and id 135. For example, ids [10, 20, 135] plus
     * the dummy row, with 10 selected, give [20].
     */
    fun getOtherLayoutIds(selectedLayoutId: Long): ArrayList<Long> {
        val layoutIds = ArrayList<Long>()
        for (layout in layouts) {
            if (layout != null && layout.type != dummyType && layout.id != selectedLayoutId && layout.id != 135L)
                layoutIds.add(layout.id)
        }
        return layoutIds
    }

    override fun onBindViewHolder(holder: LayoutViewHolder, position: Int) {
        // This local holds the single row's model and shadows the list field for the rest of the
        // method.
        val layouts = layouts[position]
        if (getItemViewType(position) == madeByIndiaViewType) {
            // The made-by-India row is only widened to MATCH_PARENT; it gets no text, image or
            // click listener.
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            holder.itemView.layoutParams = params
        } else {
            holder.itemView.visibility = View.VISIBLE
            holder.getNameView()?.let { nameView ->
                nameView.text = if (layouts?.type == "transliteration") {
                    getTransliterationGreeting() ?: layouts.fullName
                } else {
                    layouts?.fullName
                }
            }
            holder.getImageView()?.let { imageView ->
                com.bumptech.glide.Glide.with(context)
                    .load(
                        LanguageLayoutUtils.getDrawableResourceId(
                            context,
                            layouts?.languageCode, layouts?.type,
                            layoutEnabled
                        )
                    )
                    .placeholder(com.quadarix.bobbleapp.R.drawable.default_layout_min)
                    .into(imageView)
            }

            // Hidden on every bind because views are recycled; only a click shows it again.
            holder.itemView.findViewById<AppCompatImageView>(com.quadarix.bobbleapp.R.id.check).visibility = View.GONE
            // The listener captures position and the model as they were at bind time.
            holder.itemView.setOnClickListener {
                onLayoutClicked(position, holder, layouts, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayoutViewHolder {
        val itemView: View = if (viewType == madeByIndiaViewType) {
            LayoutInflater.from(parent.context).inflate(com.quadarix.bobbleapp.R.layout.made_by_india_layout, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(com.quadarix.bobbleapp.R.layout.item_language_layout, parent, false)
        }
        return LayoutViewHolder(itemView, viewType)
    }

    /**
     * Includes the appended dummy row, so after updateList the count is the number of layouts plus
     * one.
     */
    override fun getItemCount(): Int {
        return layouts.size
    }

    /**
     * Takes effect on the next bind through getDrawableResourceId. Rows already on screen keep their
     * image until they are rebound.
     */
    fun setLayoutEnabled(value: Boolean) {
        layoutEnabled = value
    }

}
