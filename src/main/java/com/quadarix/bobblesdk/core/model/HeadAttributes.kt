/*
 * Nullable expression and accessory-and-wigs strings for a head, both mutable.
 */
package com.quadarix.bobblesdk.core.model

class HeadAttributes {
    var expressionString: String? = null
    var accessoryAndWigsArrayString: String? = null
}
