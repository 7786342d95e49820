package com.zalratra.tv.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * Extra content row as delivered by the server.
 */
data class ExtraRowDto(
    @SerializedName("id")          val id: Int,
    @SerializedName("row_type")    val rowType: String,
    @SerializedName("keyword")     val keyword: String,
    @SerializedName("display_name")val displayName: String,
    @SerializedName("order_mode")  val orderMode: String = "desc",
    @SerializedName("sort_order")  val sortOrder: Int
)
