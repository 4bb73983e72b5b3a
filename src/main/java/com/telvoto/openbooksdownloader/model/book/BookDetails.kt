package com.telvoto.openbooksdownloader.model.book

/**
 * The book API's answer for one book; download is the URL of its PDF.
 */
data class BookDetails(
    val status: String,
    val id: String,
    val title: String,
    val subtitle: String,
    val description: String,
    val authors: String,
    val publisher: String,
    val pages: String,
    val year: String,
    val image: String,
    val url: String,
    val download: String
)
