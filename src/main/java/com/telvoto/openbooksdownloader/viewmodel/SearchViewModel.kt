/*
 * Forwards search queries to the repository, suspending the caller until the result arrives.
 */
package com.telvoto.openbooksdownloader.viewmodel

import androidx.lifecycle.ViewModel
import com.telvoto.openbooksdownloader.model.search.SearchResult
import com.telvoto.openbooksdownloader.repository.OpenBookRepository

/**
 * ViewModel for the Search screen.
 * Executes search queries.
 */
class SearchViewModel(
    private val repository: OpenBookRepository
) : ViewModel() {

    /**
     * A null query goes to the repository unchanged, since nothing here checks it.
     */
    suspend fun getSearchResult(query: String?): SearchResult {
        return repository.getSearchResult(query)
    }
}
