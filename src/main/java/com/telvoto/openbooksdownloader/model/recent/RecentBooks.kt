/*
 * Holds the recent-books answer: the status, the total count as text, and the books.
 */
package com.telvoto.openbooksdownloader.model.recent

import com.telvoto.openbooksdownloader.model.BookItem

data class RecentBooks(
    val status: String,
    val total: String,
    val books: List<BookItem>
)
