package com.telvoto.openbooksdownloader.viewmodel

import androidx.lifecycle.ViewModel
import com.telvoto.openbooksdownloader.database.Book
import com.telvoto.openbooksdownloader.repository.OpenBookRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * ViewModel for the Tag screen.
 * Provides the list of books filtered by a specific tag as a reactive [Flow].
 */
class TagViewModel(
    private val repository: OpenBookRepository
) : ViewModel() {

    /**
     * Returns a cold [Flow] of all books that have the given [tag].
     *
     * @param tag The tag name to filter by
     * @return Flow emitting list of [Book] entities with the given tag
     */
    fun getBooksByTag(tag: String): Flow<List<Book>> {
        // Each call builds a new flow for this tag; consecutive equal lists are dropped so
        // collectors react only to actual changes.
        return repository.getBookByTag(tag).distinctUntilChanged()
    }
}
