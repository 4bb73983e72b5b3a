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

/**
 * ViewModel that manages tags for the main screen.
 * Provides operations to read and add tags.
 */
class MainViewModel(
    private val repository: OpenBookRepository
) : ViewModel() {

    /**
     * Returns a [Flow] of all tags.
     *
     * @return Flow emitting list of all [Tag] objects
     */
    fun getAllTags(): Flow<List<Tag>> {
        // Equal consecutive tag lists are skipped, so observers see only real changes.
        return repository.getAllTags().distinctUntilChanged()
    }

    /**
     * Adds a tag to the database.
     *
     * @param tag Tag to add
     */
    fun addTag(tag: Tag): Job = viewModelScope.launch(Dispatchers.IO) {
        // Runs on IO in viewModelScope; callers may join the returned Job, and clearing the
        // ViewModel cancels it.
        repository.addTag(tag)
    }
}
