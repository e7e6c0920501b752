/*
 * Categories a head falls into; BobbleHead.getHeadCategory picks one.
 */
package com.quadarix.bobblesdk.core.model

enum class HeadCategory {
    SELF,
    FNF,
    MASCOT
}
