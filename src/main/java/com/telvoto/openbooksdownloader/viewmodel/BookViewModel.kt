/*
 * Connects the Book screen to the repository: reads pass through, and writes start coroutines in
 * the ViewModel's scope.
 */
package com.telvoto.openbooksdownloader.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telvoto.openbooksdownloader.database.Book
import com.telvoto.openbooksdownloader.model.book.BookDetails
import com.telvoto.openbooksdownloader.repository.OpenBookRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * ViewModel for the Book screen.
 * Provides the book's details from the API and saves or removes it.
 */
class BookViewModel(
    private val repository: OpenBookRepository
) : ViewModel() {

    /**
     * Suspends until the API answers, and any network or HTTP error reaches the caller.
     */
    suspend fun getBookDetails(id: String): BookDetails {
        return repository.getBookDetails(id)
    }

    /**
     * Emits the saved row of the book, or null while it is not saved.
     */
    fun getBookById(id: String): Flow<Book?> {
        // Room re-runs the query after any change to the Book table, and distinctUntilChanged
        // drops results equal to the previous one.
        return repository.getBookById(id).distinctUntilChanged()
    }

    /**
     * Runs on the IO dispatcher and is cancelled with the ViewModel. The returned Job lets a
     * caller wait for the write.
     */
    fun addBook(book: Book): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.addBook(book)
    }

    fun deleteBook(book: Book): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.deleteBook(book)
    }
}
