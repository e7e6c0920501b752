/*
 * Declares a suspending callback that receives a JSON config response.
 */
package com.quadarix.bobblesdk.core.interfaces

import org.json.JSONObject

interface ConfigHandler {

    suspend fun handleConfig(response: JSONObject)

}
