package com.telvoto.openbooksdownloader.model

/**
 * One book of a list answer of the book API (recent books and search results).
 */
data class BookItem(
    val id: String,
    val title: String,
    val subtitle: String,
    val authors: String,
    val image: String,
    val url: String
)
