/*
 * Decides whether an intent applies to the app being typed into by walking the intent's package
 * entries in order. A "global" entry can settle the result early. Otherwise the first entry that
 * names the app, either directly or through a named set in packageSets, settles the result and
 * ends the walk, with FieldTypeFilter checking that entry's field lists. If no entry matches, the
 * result is false.
 */
package com.quadarix.bobblesdk.intent.processor

import com.quadarix.bobblesdk.intent.model.api.BobbleIntent
import com.quadarix.bobblesdk.intent.sdk.model.IntentInput
import com.quadarix.bobblesdk.intent.sdk.model.IntentOutput

internal class PackageSetFilter(var packageSets: Map<String, Set<String>>?) : InputFilter<BobbleIntent>() {
    private val fieldTypeFilter = FieldTypeFilter()
    override fun matches(
            filter: BobbleIntent,
            input: IntentInput,
            outputList: MutableList<IntentOutput>
    ): Boolean {
        // A missing app name, a null package list or an empty package list all pass.
        val packageName = input.packageName ?: return true
        var global = false
        var globalDecision: Boolean? = null

        val packages = filter.packages ?: return true
        if (packages.isEmpty()) {
            return true
        }

        for (packageFilter in packages) {
            // Entries with no enabled flag are ignored entirely.
            val packageFilterEnabled = packageFilter.enabled ?: continue
            if (packageFilter.name == "global") {
                // A disabled global entry rejects; an enabled one decides only when its fields match
                if (!packageFilterEnabled) {
                    globalDecision = false
                } else if (
                        fieldTypeFilter.matches(
                                FieldFilterConfig(
                                        packageFilter.whitelistedFields,
                                        packageFilter.blacklistedFields
                                ),
                                input,
                                outputList
                        )
                ) {
                    globalDecision = true
                }
            } else {
                val packageFilterName = packageFilter.name
                if (packageFilterName == packageName
                        || isInPackageSet(packageFilter.packageSet, packageName)
                ) {
                    // A disabled matching entry rejects the intent; an enabled one passes only if
                    // the field type passes its lists.
                    global =
                            if (packageFilterEnabled) {
                                fieldTypeFilter.matches(
                                        FieldFilterConfig(
                                                packageFilter.whitelistedFields,
                                                packageFilter.blacklistedFields
                                        ),
                                        input,
                                        outputList
                                )
                            } else {
                                false
                            }
                    break
                }
            }
            // For example, an enabled global entry whose whitelist does not match leaves
            // globalDecision null, so the walk continues to later entries.
            if (globalDecision == false) {
                return false
            }
            if (globalDecision == true) {
                return true
            }
        }
        return global
    }

    /**
     * The set is looked up by name; an unknown set name, or no set map at all, counts as not
     * containing the app.
     */
    private fun isInPackageSet(packageSet: String?, packageName: String?): Boolean {
        return if (packageSet == null || packageSets == null) {
            false
        } else packageSets!![packageSet]?.contains(packageName) ?: false
    }
}
