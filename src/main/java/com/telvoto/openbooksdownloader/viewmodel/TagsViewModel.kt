/*
 * Exposes the repository's tag list as a flow and inserts tags on a background coroutine.
 */
package com.telvoto.openbooksdownloader.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telvoto.openbooksdownloader.database.Tag
import com.telvoto.openbooksdownloader.repository.OpenBookRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class TagsViewModel(private val repository: OpenBookRepository) : ViewModel() {

    val allTags: Flow<List<Tag>>
        get() {
            // Runs on each read, so every access builds a new flow; equal consecutive lists are
            // dropped.
            return repository.getAllTags().distinctUntilChanged()
        }

    fun addTag(tag: Tag): Job {
        // The returned Job lets callers await or cancel the insert, which also stops when the
        // ViewModel is cleared.
        return viewModelScope.launch(Dispatchers.IO) {
            repository.addTag(tag)
        }
    }
}
