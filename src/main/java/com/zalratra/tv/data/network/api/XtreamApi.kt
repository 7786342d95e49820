/*
 * Retrofit interface for Xtream player_api calls. Each method sends a GET to the URL given through
 * @Url, which replaces the Retrofit base URL, and adds username and password as query parameters.
 * Every method except authenticate also sends an action parameter with a default value, so callers
 * normally leave it out. Replies are parsed by the Gson converter into the model types.
 * authenticate is the exception and returns the raw response body.
 */
package com.zalratra.tv.data.network.api

import com.zalratra.tv.data.network.models.XtreamCategory
import com.zalratra.tv.data.network.models.XtreamLiveStream
import com.zalratra.tv.data.network.models.XtreamSerie
import com.zalratra.tv.data.network.models.XtreamSerieInfoResponse
import com.zalratra.tv.data.network.models.XtreamVodInfoResponse
import com.zalratra.tv.data.network.models.XtreamVodStream
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * XtreamApi — the Xtream `player_api.php` of the server the session uses. Every call takes the
 * full URL `$dnsUrl/player_api.php`, then the credentials, then the action.
 */
interface XtreamApi {

    /** No action: the account and server info, read raw because some servers answer HTML. */
    @GET
    suspend fun authenticate(
        @Url url: String,
        @Query("username") username: String,
        @Query("password") password: String,
    ): Response<ResponseBody>

    /**
     * Sends action=get_live_categories and parses the reply as a JSON array of categories.
     */
    @GET
    suspend fun getLiveCategories(
        @Url url: String,
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String = "get_live_categories",
    ): List<XtreamCategory>

    /**
     * Sends action=get_live_streams and returns every live stream in one list, with no category
     * filter.
     */
    @GET
    suspend fun getLiveStreams(
        @Url url: String,
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String = "get_live_streams",
    ): List<XtreamLiveStream>

    /**
     * Same call shape as the live categories, with action=get_vod_categories.
     */
    @GET
    suspend fun getVodCategories(
        @Url url: String,
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String = "get_vod_categories",
    ): List<XtreamCategory>

    /**
     * Movie listing with a category_id parameter, so each call returns the streams the server
     * gives for that category id.
     */
    @GET
    suspend fun getVodStreams(
        @Url url: String,
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String,
        @Query("action") action: String = "get_vod_streams",
    ): List<XtreamVodStream>

    /**
     * Series categories, with action=get_series_categories.
     */
    @GET
    suspend fun getSeriesCategories(
        @Url url: String,
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String = "get_series_categories",
    ): List<XtreamCategory>

    /**
     * Series listing for one category_id, shaped like getVodStreams.
     */
    @GET
    suspend fun getSeries(
        @Url url: String,
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String,
        @Query("action") action: String = "get_series",
    ): List<XtreamSerie>

    /**
     * Detail of one movie, selected by vod_id; the reply is a single object rather than an array.
     */
    @GET
    suspend fun getVodInfo(
        @Url url: String,
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("vod_id") vodId: Int,
        @Query("action") action: String = "get_vod_info",
    ): XtreamVodInfoResponse

    /**
     * Detail of one series, selected by series_id.
     */
    @GET
    suspend fun getSeriesInfo(
        @Url url: String,
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("series_id") seriesId: Int,
        @Query("action") action: String = "get_series_info",
    ): XtreamSerieInfoResponse
}
