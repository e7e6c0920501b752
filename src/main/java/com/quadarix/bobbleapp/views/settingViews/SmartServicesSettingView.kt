/*
 * Shows two smart-service rows, recommended apps and search suggestions, each as a
 * SettingItemView, and reports switch flips to an external SettingChangeListener. Both
 * constructors inflate the layout, cache the rows and call bindSettings, which runs the two bind
 * methods. Each bind reads KeyboardSettingPrefs: a server flag decides whether the row is shown at
 * all. Then the stored user choice, or failing that a server value with a KeyboardDefaults
 * fallback, sets the switch. The view itself writes no preference; persisting a change is left to
 * the listener.
 */
package com.quadarix.bobbleapp.views.settingViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.prefs.KeyboardDefaults
import app.prefs.KeyboardSettingPrefs
import com.quadarix.bobbleapp.R

class SmartServicesSettingView : ConstraintLayout {

    interface SettingChangeListener {
        fun onSettingChanged(settingType: SettingType, enabled: Boolean)
    }

    enum class SettingType {
        RECOMMENDED_APP,
        SEARCH_SUGGESTIONS
    }

    private var recommendedSetting: SettingItemView
    private var searchSuggestionSetting: SettingItemView
    private var smartServicesTitle: TextView
    /**
     * Null by default; switch changes made while it is null are dropped by the safe call.
     */
    var settingChangeListener: SettingChangeListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.layout_smart_services_setting, this, true)

        recommendedSetting = view.findViewById(R.id.recommendedSetting)
        searchSuggestionSetting = view.findViewById(R.id.searchSuggestionSetting)
        smartServicesTitle = view.findViewById(R.id.tv_smartServicesSetting)

        bindSettings()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.layout_smart_services_setting, this, true)

        recommendedSetting = view.findViewById(R.id.recommendedSetting)
        searchSuggestionSetting = view.findViewById(R.id.searchSuggestionSetting)
        smartServicesTitle = view.findViewById(R.id.tv_smartServicesSetting)

        bindSettings()
    }

    private fun bindSettings() {
        bindRecommendedSetting()
        bindSearchSuggestionSetting()
    }

    fun bindRecommendedSetting(){
        // The server flag enableRecommendedApps, defaulting to true, gates the whole row; when
        // false the row is GONE and no listener is attached.
        if(KeyboardSettingPrefs.getInstance().getServerBooleanOrDefault("enableRecommendedApps",true)) {
            recommendedSetting.visibility = View.VISIBLE
            recommendedSetting.setTitle(context.getString(R.string.smart_services_recommended_app))
            recommendedSetting.setDescription(context.getString(R.string.smart_services_recommended_app_description))
            recommendedSetting.setIconVisible(false)
            // A stored user choice wins over the server value, e.g. user false with server true
            // shows the switch off.
            if (KeyboardSettingPrefs.getInstance().getUserBoolean("showRecommendedApps") != null) {
                recommendedSetting.setButtonChecked(KeyboardSettingPrefs.getInstance().getUserBoolean("showRecommendedApps"))
            } else {
                recommendedSetting.setButtonChecked(KeyboardSettingPrefs.getInstance().getServerBooleanOrDefault("showRecommendedApps",KeyboardDefaults.DEFAULT_RECOMMENDED_APPS_VALUE))
            }
            // Attached after the initial check, so on the first bind setting the state above
            // reports no change; a second call of this method would fire the earlier listener when
            // it resets the state.
            recommendedSetting.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
                settingChangeListener?.onSettingChanged(SettingType.RECOMMENDED_APP, isChecked)
            }
        }
        else{
            recommendedSetting.visibility = View.GONE
        }
    }
    fun bindSearchSuggestionSetting(){
        // Same flow as bindRecommendedSetting, gated by enableShowSearchSuggestions and reading
        // the showSearchSuggestions keys.
        if(KeyboardSettingPrefs.getInstance().getServerBooleanOrDefault("enableShowSearchSuggestions",true)) {
            searchSuggestionSetting.visibility = View.VISIBLE
            searchSuggestionSetting.setTitle(context.getString(R.string.smart_services_search_suggestions))
            searchSuggestionSetting.setDescription(context.getString(R.string.smart_services_search_suggestions_description))
            searchSuggestionSetting.setIconVisible(false)
            if (KeyboardSettingPrefs.getInstance().getUserBoolean("showSearchSuggestions") != null) {
                searchSuggestionSetting.setButtonChecked(KeyboardSettingPrefs.getInstance().getUserBoolean("showSearchSuggestions"))
            } else {
                searchSuggestionSetting.setButtonChecked(KeyboardSettingPrefs.getInstance().getServerBooleanOrDefault("showSearchSuggestions",KeyboardDefaults.DEFAULT_SEARCH_SUGGESTIONS_VALUE))
            }
            // Reports SEARCH_SUGGESTIONS with the new state on every user or programmatic change.
            searchSuggestionSetting.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
                settingChangeListener?.onSettingChanged(SettingType.SEARCH_SUGGESTIONS, isChecked)
            }
        }
        else{
            searchSuggestionSetting.visibility = View.GONE
        }
    }
}
