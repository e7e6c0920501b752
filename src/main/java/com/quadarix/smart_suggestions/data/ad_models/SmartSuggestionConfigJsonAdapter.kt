/*
 * Converts SmartSuggestionConfig to and from JSON objects with Moshi, one field at a time.
 * fromJson reads keys in any order through a fixed name table and hands each value to an adapter
 * for its type. It records which of the 21 properties appeared in a bit mask. When every property
 * is present it calls the constructor directly. Otherwise it looks up Kotlin's synthetic
 * default-arguments constructor by reflection, caches it, and passes the mask so that absent
 * properties take their declared defaults. toJson writes all 21 properties back in the same fixed
 * order.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SmartSuggestionConfigJsonAdapter(moshi: Moshi) : JsonAdapter<SmartSuggestionConfig>() {
  /**
   * The position of each name here is the index that selectName returns, which picks both the when
   * branch in fromJson and the mask bit it clears; reordering or inserting a name without shifting
   * both breaks decoding.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enableInternalAds",
      "enableMIAds", "enablePopularApps", "enableInstalledApps", "enableWebSearch",
      "enableContacts", "enableRecentWebSearch", "enableClipBoardText",
      "enableEmojiNumberRow", "searchSuggestionDisplayMode", "ordering", "maxCount",
      "contactsPlaceholderSettings", "uiType", "loaderTimeout",
      "internalAdsFetchingStrategy", "mintAdFetchStrategy", "webSearchCharacterLimit",
      "webSearchAPIRequestTimeout", "typingStateDebounceInterval",
      "maxScreenHeightPercentage")

  /**
   * There is one adapter per value type, shared by every property of that type (booleanAdapter
   * serves all nine flags, intAdapter four fields and longAdapter two); the property name passed
   * last does not tie the adapter to that property.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "enableInternalAds")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "searchSuggestionDisplayMode")

  /**
   * Declared nullable, and fromJson stores its result without a null check, so a JSON null for
   * ordering is accepted; the same holds for contactsPlaceholderSettings.
   */
  private val orderingAdapter: JsonAdapter<SmartSuggestionConfig.Ordering?> =
      moshi.adapter(SmartSuggestionConfig.Ordering::class.java, emptySet(), "ordering")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "maxCount")

  private val contactsPlaceholderSettingsAdapter: JsonAdapter<SmartSuggestionConfig.ContactsPlaceHolderSettings?> =
      moshi.adapter(SmartSuggestionConfig.ContactsPlaceHolderSettings::class.java, emptySet(),
      "contactsPlaceholderSettings")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "loaderTimeout")

  private val adFetchStrategyAdapter: JsonAdapter<AdFetchStrategy?> =
      moshi.adapter(AdFetchStrategy::class.java, emptySet(), "internalAdsFetchingStrategy")

  private val mintAdFetchStrategyAdapter: JsonAdapter<MintAdFetchStrategy?> =
      moshi.adapter(MintAdFetchStrategy::class.java, emptySet(), "mintAdFetchStrategy")

  @Volatile
  private var cachedConstructor: Constructor<SmartSuggestionConfig>? = null

  /**
   * Capacity 43 is exactly the length of "GeneratedJsonAdapter(SmartSuggestionConfig)": 21 + 21 +
   * 1 characters.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SmartSuggestionConfig").append(')') }

  /**
   * Every local starts at a placeholder (false, 0, 0L or null); a placeholder reaches the
   * synthetic constructor only for a property whose mask bit is still set, and that constructor
   * uses the declared default for it.
   */
  override fun fromJson(reader: JsonReader): SmartSuggestionConfig {
    var enableInternalAds: Boolean? = false
    var enableMIAds: Boolean? = false
    var enablePopularApps: Boolean? = false
    var enableInstalledApps: Boolean? = false
    var enableWebSearch: Boolean? = false
    var enableContacts: Boolean? = false
    var enableRecentWebSearch: Boolean? = false
    var enableClipBoardText: Boolean? = false
    var enableEmojiNumberRow: Boolean? = false
    var searchSuggestionDisplayMode: String? = null
    var ordering: SmartSuggestionConfig.Ordering? = null
    var maxCount: Int? = 0
    var contactsPlaceholderSettings: SmartSuggestionConfig.ContactsPlaceHolderSettings? = null
    var uiType: String? = null
    var loaderTimeout: Long? = 0L
    var internalAdsFetchingStrategy: AdFetchStrategy? = null
    var mintAdFetchStrategy: MintAdFetchStrategy? = null
    var webSearchCharacterLimit: Int? = 0
    var webSearchAPIRequestTimeout: Long? = 0L
    var typingStateDebounceInterval: Int? = 0
    var maxScreenHeightPercentage: Int? = 0
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    // Throws if the next token does not start an object, so a top-level array or null fails here.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key is dropped together with its whole value, including nested objects or
          // arrays, and leaves the mask unchanged.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a non-nullable property throws here instead of falling back to the
          // default; only a missing key gets the default.
          enableInternalAds = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("enableInternalAds", "enableInternalAds", reader)
          // -2 is ~1, so this clears bit 0; branch i ands with ~(1 shl i), so -2049 is ~2048 and
          // clears bit 11 for maxCount. A repeated key overwrites the earlier value and clears the
          // same bit again, so the last occurrence wins.
          mask0 = mask0 and -2
        }
        1 -> {
          enableMIAds = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("enableMIAds", "enableMIAds", reader)
          mask0 = mask0 and -3
        }
        2 -> {
          enablePopularApps = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("enablePopularApps", "enablePopularApps", reader)
          mask0 = mask0 and -5
        }
        3 -> {
          enableInstalledApps = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("enableInstalledApps", "enableInstalledApps", reader)
          mask0 = mask0 and -9
        }
        4 -> {
          enableWebSearch = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("enableWebSearch", "enableWebSearch", reader)
          mask0 = mask0 and -17
        }
        5 -> {
          enableContacts = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("enableContacts", "enableContacts", reader)
          mask0 = mask0 and -33
        }
        6 -> {
          enableRecentWebSearch = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("enableRecentWebSearch", "enableRecentWebSearch", reader)
          mask0 = mask0 and -65
        }
        7 -> {
          enableClipBoardText = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("enableClipBoardText", "enableClipBoardText", reader)
          mask0 = mask0 and -129
        }
        8 -> {
          enableEmojiNumberRow = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("enableEmojiNumberRow", "enableEmojiNumberRow", reader)
          mask0 = mask0 and -257
        }
        9 -> {
          searchSuggestionDisplayMode = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("searchSuggestionDisplayMode", "searchSuggestionDisplayMode",
              reader)
          mask0 = mask0 and -513
        }
        10 -> {
          // There is no elvis here, so a null is stored and the bit is still cleared: an explicit
          // null is passed on in place of the default.
          ordering = orderingAdapter.fromJson(reader)
          mask0 = mask0 and -1025
        }
        11 -> {
          maxCount = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("maxCount", "maxCount", reader)
          mask0 = mask0 and -2049
        }
        12 -> {
          contactsPlaceholderSettings = contactsPlaceholderSettingsAdapter.fromJson(reader)
          mask0 = mask0 and -4097
        }
        13 -> {
          uiType = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("uiType", "uiType", reader)
          mask0 = mask0 and -8193
        }
        14 -> {
          loaderTimeout = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("loaderTimeout", "loaderTimeout", reader)
          mask0 = mask0 and -16385
        }
        15 -> {
          // The adapter's nullable type does not make this field nullable: unlike ordering, a JSON
          // null throws.
          internalAdsFetchingStrategy = adFetchStrategyAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("internalAdsFetchingStrategy",
              "internalAdsFetchingStrategy", reader)
          mask0 = mask0 and -32769
        }
        16 -> {
          mintAdFetchStrategy = mintAdFetchStrategyAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("mintAdFetchStrategy", "mintAdFetchStrategy", reader)
          mask0 = mask0 and -65537
        }
        17 -> {
          webSearchCharacterLimit = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("webSearchCharacterLimit", "webSearchCharacterLimit", reader)
          mask0 = mask0 and -131073
        }
        18 -> {
          webSearchAPIRequestTimeout = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("webSearchAPIRequestTimeout", "webSearchAPIRequestTimeout",
              reader)
          mask0 = mask0 and -262145
        }
        19 -> {
          typingStateDebounceInterval = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("typingStateDebounceInterval", "typingStateDebounceInterval",
              reader)
          mask0 = mask0 and -524289
        }
        20 -> {
          maxScreenHeightPercentage = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("maxScreenHeightPercentage", "maxScreenHeightPercentage",
              reader)
          // After bit 20 all 21 low bits are clear, giving ~0x1FFFFF = -2097152, the value the
          // full-object check compares with; any missing key leaves its bit set, so with only
          // maxCount absent the mask is -2097152 or 2048 = -2095104.
          mask0 = mask0 and -1048577
        }
      }
    }
    // Consumes the closing brace; no keys remain because the loop ran until hasNext returned
    // false.
    reader.endObject()
    // All properties present: no defaults needed, call the primary constructor
    if (mask0 == -2097152) {
      // On this path every local was set from JSON, and those branches throw on null except for
      // ordering and contactsPlaceholderSettings, which are passed without !! or a cast, so the !!
      // and as conversions here cannot fail.
      return SmartSuggestionConfig(
        enableInternalAds = enableInternalAds!!,
        enableMIAds = enableMIAds!!,
        enablePopularApps = enablePopularApps!!,
        enableInstalledApps = enableInstalledApps!!,
        enableWebSearch = enableWebSearch!!,
        enableContacts = enableContacts!!,
        enableRecentWebSearch = enableRecentWebSearch!!,
        enableClipBoardText = enableClipBoardText!!,
        enableEmojiNumberRow = enableEmojiNumberRow!!,
        searchSuggestionDisplayMode = searchSuggestionDisplayMode as String,
        ordering = ordering,
        maxCount = maxCount!!,
        contactsPlaceholderSettings = contactsPlaceholderSettings,
        uiType = uiType as String,
        loaderTimeout = loaderTimeout!!,
        internalAdsFetchingStrategy = internalAdsFetchingStrategy as AdFetchStrategy,
        mintAdFetchStrategy = mintAdFetchStrategy as MintAdFetchStrategy,
        webSearchCharacterLimit = webSearchCharacterLimit!!,
        webSearchAPIRequestTimeout = webSearchAPIRequestTimeout!!,
        typingStateDebounceInterval = typingStateDebounceInterval!!,
        maxScreenHeightPercentage = maxScreenHeightPercentage!!
      )
    }
    // Some properties missing: use the synthetic default-arguments constructor with the mask
    val localConstructor: Constructor<SmartSuggestionConfig> = this.cachedConstructor ?:
        SmartSuggestionConfig::class.java.getDeclaredConstructor(
        Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType,
        String::class.java,
        SmartSuggestionConfig.Ordering::class.java,
        Int::class.javaPrimitiveType,
        SmartSuggestionConfig.ContactsPlaceHolderSettings::class.java,
        String::class.java,
        Long::class.javaPrimitiveType,
        AdFetchStrategy::class.java,
        MintAdFetchStrategy::class.java,
        Int::class.javaPrimitiveType,
        Long::class.javaPrimitiveType,
        Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
    // The argument order must match the parameter list given to getDeclaredConstructor: the 21
    // values, then mask0 as the extra Int, then null for the marker parameter. Reflection wraps
    // any exception thrown by the constructor itself in InvocationTargetException.
    return localConstructor.newInstance(
        enableInternalAds, enableMIAds, enablePopularApps,
        enableInstalledApps, enableWebSearch, enableContacts,
        enableRecentWebSearch, enableClipBoardText, enableEmojiNumberRow,
        searchSuggestionDisplayMode, ordering, maxCount,
        contactsPlaceholderSettings, uiType, loaderTimeout,
        internalAdsFetchingStrategy, mintAdFetchStrategy,
        webSearchCharacterLimit, webSearchAPIRequestTimeout,
        typingStateDebounceInterval, maxScreenHeightPercentage, mask0,
    /*DefaultConstructorMarker*/null
    )
  }

  /**
   * Emits all 21 keys in the same order as options, even when a value equals its default; a null
   * ordering or contactsPlaceholderSettings is handed to its adapter, which decides what gets
   * written.
   */
  override fun toJson(writer: JsonWriter, value: SmartSuggestionConfig?) {
    // Only a null top-level value is rejected here; callers that must write null use the nullSafe
    // wrapper named in the message.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enableInternalAds")
    booleanAdapter.toJson(writer, value.enableInternalAds)
    writer.name("enableMIAds")
    booleanAdapter.toJson(writer, value.enableMIAds)
    writer.name("enablePopularApps")
    booleanAdapter.toJson(writer, value.enablePopularApps)
    writer.name("enableInstalledApps")
    booleanAdapter.toJson(writer, value.enableInstalledApps)
    writer.name("enableWebSearch")
    booleanAdapter.toJson(writer, value.enableWebSearch)
    writer.name("enableContacts")
    booleanAdapter.toJson(writer, value.enableContacts)
    writer.name("enableRecentWebSearch")
    booleanAdapter.toJson(writer, value.enableRecentWebSearch)
    writer.name("enableClipBoardText")
    booleanAdapter.toJson(writer, value.enableClipBoardText)
    writer.name("enableEmojiNumberRow")
    booleanAdapter.toJson(writer, value.enableEmojiNumberRow)
    writer.name("searchSuggestionDisplayMode")
    stringAdapter.toJson(writer, value.searchSuggestionDisplayMode)
    writer.name("ordering")
    orderingAdapter.toJson(writer, value.ordering)
    writer.name("maxCount")
    intAdapter.toJson(writer, value.maxCount)
    writer.name("contactsPlaceholderSettings")
    contactsPlaceholderSettingsAdapter.toJson(writer, value.contactsPlaceholderSettings)
    writer.name("uiType")
    stringAdapter.toJson(writer, value.uiType)
    writer.name("loaderTimeout")
    longAdapter.toJson(writer, value.loaderTimeout)
    writer.name("internalAdsFetchingStrategy")
    adFetchStrategyAdapter.toJson(writer, value.internalAdsFetchingStrategy)
    writer.name("mintAdFetchStrategy")
    mintAdFetchStrategyAdapter.toJson(writer, value.mintAdFetchStrategy)
    writer.name("webSearchCharacterLimit")
    intAdapter.toJson(writer, value.webSearchCharacterLimit)
    writer.name("webSearchAPIRequestTimeout")
    longAdapter.toJson(writer, value.webSearchAPIRequestTimeout)
    writer.name("typingStateDebounceInterval")
    intAdapter.toJson(writer, value.typingStateDebounceInterval)
    writer.name("maxScreenHeightPercentage")
    intAdapter.toJson(writer, value.maxScreenHeightPercentage)
    writer.endObject()
  }
}
