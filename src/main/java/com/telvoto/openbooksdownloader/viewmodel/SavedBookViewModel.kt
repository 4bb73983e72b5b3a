package com.telvoto.openbooksdownloader.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telvoto.openbooksdownloader.database.Book
import com.telvoto.openbooksdownloader.database.Tag
import com.telvoto.openbooksdownloader.repository.OpenBookRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * ViewModel that manages book detail screen state.
 * Provides:
 * - Current book data as a Flow
 * - Operations to update and delete a book
 * - The list of all available tags
 */
class SavedBookViewModel(
    private val repository: OpenBookRepository
) : ViewModel() {

    /**
     * Returns a [Flow] emitting the book for the given [id].
     *
     * @param id The book ID to observe
     * @return Flow emitting the [Book]
     */
    fun getBookById(id: String): Flow<Book?> {
        // Emits null when no book matches; repeated equal values, including a run of nulls, are
        // emitted once.
        return repository.getBookById(id).distinctUntilChanged()
    }

    /**
     * Updates a book in the database.
     *
     * @param book Updated book data
     */
    fun updateBook(book: Book): Job = viewModelScope.launch(Dispatchers.IO) {
        // Runs on IO in viewModelScope; clearing the ViewModel cancels a write still in progress.
        repository.updateBook(book)
    }

    /**
     * Deletes a book through the repository.
     *
     * @param book Book to delete
     */
    fun deleteBook(book: Book): Job = viewModelScope.launch(Dispatchers.IO) {
        // Same scope as updateBook: a delete pending when the ViewModel is cleared may not finish.
        repository.deleteBook(book)
    }

    /**
     * Returns all tags.
     */
    fun getAllTags(): Flow<List<Tag>> {
        return repository.getAllTags().distinctUntilChanged()
    }
}
