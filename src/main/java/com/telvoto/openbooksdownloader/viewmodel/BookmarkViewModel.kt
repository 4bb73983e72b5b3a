package com.telvoto.openbooksdownloader.viewmodel

import androidx.lifecycle.ViewModel
import com.telvoto.openbooksdownloader.database.Book
import com.telvoto.openbooksdownloader.repository.OpenBookRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * ViewModel for the Bookmarks screen.
 * Provides the list of saved/bookmarked books as a reactive [Flow].
 */
class BookmarkViewModel(
    private val repository: OpenBookRepository
) : ViewModel() {

    /**
     * Returns a cold [Flow] of all books saved/bookmarked by the user.
     */
    fun getSavedBooks(): Flow<List<Book>> {
        // Consecutive equal lists are dropped, so collectors react only when the set of saved
        // books actually changes.
        return repository.getSavedBooks().distinctUntilChanged()
    }
}
