/*
 * Converts App to and from JSON for Moshi. The constructor looks up one delegate adapter per
 * property from the given Moshi instance. fromJson reads keys in any order through the options
 * table and records in a bit mask which defaulted properties appeared. It then builds App with its
 * plain constructor or with the cached synthetic defaults constructor. toJson writes all nine keys
 * in a fixed order under the same names, and the cached constructor is the only state kept between
 * calls.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.quadarix.bobblesdk.core.moshi.DateTime
import com.quadarix.bobblesdk.intent.model.api.PackageFilter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppJsonAdapter(moshi: Moshi) : JsonAdapter<App>() {
  /**
   * The order here is the index that selectName returns, so it must match the branches in
   * fromJson; shortcut is the wire name for shortcutsPanel.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("expiresAt", "actions", "id",
      "intents", "suggestionStrip", "superAppsPanel", "shortcut", "trackers", "packageFilters")

  /**
   * Resolved with the DateTime qualifier, so Moshi picks the adapter registered for that
   * annotation on Long, not its plain Long adapter.
   */
  private val nullableLongAtDateTimeAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, setOf(DateTime()), "expiresAt")

  private val listOfActionAdapter: JsonAdapter<List<Action>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Action::class.java), emptySet(),
      "actions")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "id")

  private val nullableListOfIntentAdapter: JsonAdapter<List<Intent>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Intent::class.java), emptySet(),
      "intents")

  private val nullableSuggestionStripAdapter: JsonAdapter<SuggestionStrip?> =
      moshi.adapter(SuggestionStrip::class.java, emptySet(), "suggestionStrip")

  private val nullableSuperAppsPanelAdapter: JsonAdapter<SuperAppsPanel?> =
      moshi.adapter(SuperAppsPanel::class.java, emptySet(), "superAppsPanel")

  private val nullableShortcutsPanelAdapter: JsonAdapter<ShortcutsPanel?> =
      moshi.adapter(ShortcutsPanel::class.java, emptySet(), "shortcutsPanel")

  private val nullableTrackersAdapter: JsonAdapter<Trackers?> =
      moshi.adapter(Trackers::class.java, emptySet(), "trackers")

  private val nullableListOfPackageFilterAdapter: JsonAdapter<List<PackageFilter>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PackageFilter::class.java), emptySet(),
      "packageFilters")

  @Volatile
  private var constructorRef: Constructor<App>? = null

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): App {
    var expiresAt: Long? = null
    var actions: List<Action>? = null
    var id: Int? = null
    var intents: List<Intent>? = null
    var suggestionStrip: SuggestionStrip? = null
    var superAppsPanel: SuperAppsPanel? = null
    var shortcutsPanel: ShortcutsPanel? = null
    var trackers: Trackers? = null
    var packageFilters: List<PackageFilter>? = null
    // All bits start set, and bits 3 to 8 stand for the defaulted parameters intents through
    // packageFilters. Reading a key clears its bit, and a bit still set later tells the synthetic
    // constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> expiresAt = nullableLongAtDateTimeAdapter.fromJson(reader)

        // An explicit JSON null fails here at once, while a missing key fails only after the
        // object ends, through missingProperty.
        1 -> actions =
            listOfActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actions",
            "actions", reader)

        2 -> id =
            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        3 -> {
          intents = nullableListOfIntentAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }

        4 -> {
          suggestionStrip = nullableSuggestionStripAdapter.fromJson(reader)
          mask0 = mask0 and (0x10.inv())
        }

        5 -> {
          superAppsPanel = nullableSuperAppsPanelAdapter.fromJson(reader)
          mask0 = mask0 and (0x20.inv())
        }

        6 -> {
          shortcutsPanel = nullableShortcutsPanelAdapter.fromJson(reader)
          mask0 = mask0 and (0x40.inv())
        }

        7 -> {
          trackers = nullableTrackersAdapter.fromJson(reader)
          mask0 = mask0 and (0x80.inv())
        }

        8 -> {
          packageFilters = nullableListOfPackageFilterAdapter.fromJson(reader)
          mask0 = mask0 and (0x100.inv())
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key's name and its whole value are both consumed, so extra fields are
          // ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe07 is the mask with bits 3 to 8 cleared, meaning every defaulted key was present.
    // For example, if only intents and trackers appear, the mask is 0xffffff77, so the reflective
    // path below runs.
    if (mask0 == 0xfffffe07.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return App(
        expiresAt = expiresAt,
        actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        intents = intents,
        suggestionStrip = suggestionStrip,
        superAppsPanel = superAppsPanel,
        shortcutsPanel = shortcutsPanel,
        trackers = trackers,
        packageFilters = packageFilters
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor marker, using the values absent
      // that have a default
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<App> = this.constructorRef ?:
          App::class.java.getDeclaredConstructor(Long::class.javaObjectType,
          List::class.java, Int::class.javaPrimitiveType, List::class.java,
          SuggestionStrip::class.java, SuperAppsPanel::class.java, ShortcutsPanel::class.java,
          Trackers::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The argument order and types must match the getDeclaredConstructor lookup above: nine
      // properties, then the mask, then a null marker.
      return localConstructor.newInstance(
        expiresAt,
        actions ?: throw Util.missingProperty("actions", "actions", reader),
        id ?: throw Util.missingProperty("id", "id", reader),
        intents,
        suggestionStrip,
        superAppsPanel,
        shortcutsPanel,
        trackers,
        packageFilters,
        mask0,
        /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: App?) {
    // A null App is rejected; callers who need nullable output wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in this order. Whether keys with null values appear depends on the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("expiresAt")
    nullableLongAtDateTimeAdapter.toJson(writer, value.expiresAt)
    writer.name("actions")
    listOfActionAdapter.toJson(writer, value.actions)
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("intents")
    nullableListOfIntentAdapter.toJson(writer, value.intents)
    writer.name("suggestionStrip")
    nullableSuggestionStripAdapter.toJson(writer, value.suggestionStrip)
    writer.name("superAppsPanel")
    nullableSuperAppsPanelAdapter.toJson(writer, value.superAppsPanel)
    writer.name("shortcut")
    nullableShortcutsPanelAdapter.toJson(writer, value.shortcutsPanel)
    writer.name("trackers")
    nullableTrackersAdapter.toJson(writer, value.trackers)
    writer.name("packageFilters")
    nullableListOfPackageFilterAdapter.toJson(writer, value.packageFilters)
    writer.endObject()
  }

  /**
   * The capacity of 25 matches the exact length of GeneratedJsonAdapter(App).
   */
  override fun toString(): String = buildString(25) {
      append("GeneratedJsonAdapter(").append("App").append(')')
    }
}
