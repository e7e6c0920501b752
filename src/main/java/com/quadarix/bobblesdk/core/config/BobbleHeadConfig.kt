/*
 * Head settings: the nullable user fields start unset. The defaults are head type 2101, relation
 * selection shown and a non-branded chooser.
 */
package com.quadarix.bobblesdk.core.config

import com.quadarix.bobblesdk.core.interfaces.head.ChooseHeadView

class BobbleHeadConfig {
    var userGender: String? = null
    var userAge: Int? = null
    var seededMascotHeads: Int? = null

    var defaultBobbleHeadType: Int = 2101
    var showRelationSelection: Boolean = true

    var headChooserType: ChooseHeadView.Type = ChooseHeadView.Type.NonBrandedType
}
