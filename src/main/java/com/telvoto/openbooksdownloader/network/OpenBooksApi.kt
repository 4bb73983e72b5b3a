/*
 * Declares the three GET calls that Retrofit turns into suspend HTTP requests, with Gson mapping
 * the JSON into the model classes.
 */
package com.telvoto.openbooksdownloader.network

import com.telvoto.openbooksdownloader.model.book.BookDetails
import com.telvoto.openbooksdownloader.model.recent.RecentBooks
import com.telvoto.openbooksdownloader.model.search.SearchResult
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The book API, relative to the base URL of the Retrofit client.
 */
interface OpenBooksApi {
    @GET("recent")
    suspend fun getRecentBooks(): RecentBooks

    // The query arrives URL-encoded from SearchScreen.
    @GET("search/{query}")
    suspend fun getSearchResult(@Path("query", encoded = true) query: String?): SearchResult

    /**
     * Unlike the search query, the id is URL-encoded by Retrofit before it goes into the path.
     */
    @GET("book/{id}")
    suspend fun getBookDetails(@Path("id") id: String): BookDetails
}
