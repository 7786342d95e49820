package com.zalratra.tv.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * Extra content row as delivered by the server. Every parameter has a default, so Gson builds it
 * through the no-arg constructor and a missing order mode stays "desc".
 */
data class ExtraRowDto(
    @SerializedName("id")          val id: Int = 0,
    @SerializedName("row_type")    val rowType: String = "",
    @SerializedName("keyword")     val keyword: String = "",
    @SerializedName("display_name")val displayName: String = "",
    @SerializedName("order_mode")  val orderMode: String = "desc",
    @SerializedName("sort_order")  val sortOrder: Int = 0
)
