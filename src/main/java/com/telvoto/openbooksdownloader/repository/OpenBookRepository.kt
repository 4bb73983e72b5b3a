/*
 * Forwards each call unchanged to the DAO or the API, so callers get Room's Flows and Retrofit's
 * suspend calls as they are, errors included.
 */
package com.telvoto.openbooksdownloader.repository

import com.telvoto.openbooksdownloader.database.Book
import com.telvoto.openbooksdownloader.database.BookDao
import com.telvoto.openbooksdownloader.database.Tag
import com.telvoto.openbooksdownloader.model.book.BookDetails
import com.telvoto.openbooksdownloader.model.recent.RecentBooks
import com.telvoto.openbooksdownloader.model.search.SearchResult
import com.telvoto.openbooksdownloader.network.OpenBooksApi
import kotlinx.coroutines.flow.Flow

/**
 * The single source of the ViewModels: saved books and tags from the database, books from the API.
 */
class OpenBookRepository(
    private val dao: BookDao,
    private val api: OpenBooksApi
) {
    /**
     * These Flows re-emit after any write made through the methods below.
     */
    fun getSavedBooks(): Flow<List<Book>> = dao.getSavedBooks()

    fun getBookById(id: String): Flow<Book?> = dao.getBookById(id)

    fun getBookByTag(tag: String): Flow<List<Book>> = dao.getBookByTag(tag)

    fun getAllTags(): Flow<List<Tag>> = dao.getAllTags()

    /**
     * A book that is already stored is left as it is, because the insert ignores conflicts.
     */
    suspend fun addBook(book: Book) = dao.addBook(book)

    suspend fun updateBook(book: Book) = dao.updateBook(book)

    suspend fun deleteBook(book: Book) = dao.deleteBook(book)

    suspend fun addTag(tag: Tag) = dao.addTag(tag)

    /**
     * Network and HTTP failures surface as exceptions from these calls, and nothing here catches
     * them.
     */
    suspend fun getRecentBooks(): RecentBooks = api.getRecentBooks()

    suspend fun getSearchResult(query: String?): SearchResult = api.getSearchResult(query)

    suspend fun getBookDetails(id: String): BookDetails = api.getBookDetails(id)
}
