package ads.items

import ads.mint.AppInfo
import calsaren.models.SmartSuggestion

/** An installed app to open. */
data class InstalledAdSuggestion(val appInfo: AppInfo) : SmartSuggestion() {
    override fun packageName(): String = appInfo.pName
}
