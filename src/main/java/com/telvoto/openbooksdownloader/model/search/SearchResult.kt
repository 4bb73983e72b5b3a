package com.telvoto.openbooksdownloader.model.search

import com.telvoto.openbooksdownloader.model.BookItem

/**
 * books is absent when the API answers with a status other than "ok".
 */
data class SearchResult(
    val status: String,
    val total: String?,
    val books: List<BookItem>?
)
