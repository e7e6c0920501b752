/*
 * Callback that writes fields into the nested object created by addLabelObjectParam.
 */
package com.quadarix.bobblesdk.core.interfaces.logger

import org.json.JSONObject

interface JSONModifier {
    fun populate(jsonObject: JSONObject)
}
