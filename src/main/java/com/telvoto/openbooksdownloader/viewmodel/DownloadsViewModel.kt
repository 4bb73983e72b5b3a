package com.telvoto.openbooksdownloader.viewmodel

import androidx.lifecycle.ViewModel
import com.telvoto.openbooksdownloader.database.Book
import com.telvoto.openbooksdownloader.repository.OpenBookRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * ViewModel for the Downloads screen.
 * Provides the list of saved books as a reactive [Flow].
 */
class DownloadsViewModel(
    private val repository: OpenBookRepository
) : ViewModel() {

    /**
     * Returns a cold [Flow] of all books saved by the user.
     */
    fun getBooks(): Flow<List<Book>> {
        // Reads the same saved-books source as the Bookmarks screen; repeated equal lists are
        // filtered out before reaching collectors.
        return repository.getSavedBooks().distinctUntilChanged()
    }
}
