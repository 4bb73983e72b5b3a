/*
 * Passes Home screen requests to the repository: recent books load once through a suspend call,
 * tags stream without repeated equal lists, and tag inserts run on the IO dispatcher.
 */
package com.telvoto.openbooksdownloader.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telvoto.openbooksdownloader.database.Tag
import com.telvoto.openbooksdownloader.model.recent.RecentBooks
import com.telvoto.openbooksdownloader.repository.OpenBookRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * ViewModel for the Home screen.
 * Provides recent books and tags.
 */
class HomeViewModel(
    private val repository: OpenBookRepository
) : ViewModel() {

    suspend fun getRecentBooks(): RecentBooks {
        return repository.getRecentBooks()
    }

    fun getAllTags(): Flow<List<Tag>> {
        return repository.getAllTags().distinctUntilChanged()
    }

    /**
     * Launched in viewModelScope, so clearing the ViewModel cancels an unfinished insert; the
     * returned Job lets callers wait for it.
     */
    fun addTag(tag: Tag): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.addTag(tag)
    }
}
