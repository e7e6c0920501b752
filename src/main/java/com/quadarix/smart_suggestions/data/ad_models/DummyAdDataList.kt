package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonClass

/** The popular apps list downloaded as dummy ad data. */
@JsonClass(generateAdapter = true)
data class DummyAdDataList(
    val dataList: List<DummyAdData>,
)
