/*
 * Campaign-item list whose overrides all just forward to the ArrayList implementation, so
 * membership, index lookup, removal and size behave exactly as in a plain ArrayList while the data
 * has its own named type.
 */
package com.android.inputmethod.keyboard.cricketScore

class CricketCampaign : ArrayList<CricketCampaignItem>(){
    override fun contains(element: CricketCampaignItem): Boolean {
        return super.contains(element)
    }
    override fun indexOf(element: CricketCampaignItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: CricketCampaignItem): Int {
        return super.lastIndexOf(element)
    }

    override fun removeAt(index: Int): CricketCampaignItem {
        return super.removeAt(index)
    }

    override fun remove(element: CricketCampaignItem): Boolean {
        return super.remove(element)
    }

    override val size: Int
        get() = super.size
}
