/*
 * Edits a saved book's note and tag, or deletes the book. The row and the tag list arrive as
 * database Flows. The note and tag fields are local state keyed on the row, and only the Save
 * button writes them back.
 */
package com.telvoto.openbooksdownloader.screens

import android.text.Html
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.telvoto.openbooksdownloader.viewmodel.SavedBookViewModel

@Composable
fun SavedBookScreen(navController: NavController, viewModel: SavedBookViewModel, id: String?, name: String?) {
    // remember(id) keeps one Flow per id. The row is null until it loads, and after it is deleted.
    val book by remember(id) { viewModel.getBookById(id!!) }.collectAsState(initial = null)
    // The tags offered as chips; the list is empty until the first emission.
    val tags by remember { viewModel.getAllTags() }.collectAsState(initial = emptyList())
    // The fields start from the saved row and start again from it whenever the row changes.
    var note by remember(book) { mutableStateOf(book?.note ?: "") }
    // Keyed the same way as note, so saving reloads both fields from the stored row.
    var tag by remember(book) { mutableStateOf(book?.tag ?: "") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The route's name shows until the row loads.
        Text(
            text = Html.fromHtml(book?.title ?: name ?: "").toString(),
            style = MaterialTheme.typography.headlineSmall
        )
        // Typing changes only local state; nothing is stored until Save.
        OutlinedTextField(
            value = note,
            onValueChange = { note = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Note") }
        )
        Text(text = "Tag")
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // An empty tag stands for no tag, the value that new bookmarks get.
            FilterChip(selected = tag == "", onClick = { tag = "" }, label = { Text("None") })
            tags.forEach {
                FilterChip(selected = tag == it.name, onClick = { tag = it.name }, label = { Text(it.name) })
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Both buttons are enabled only once the row has loaded, so book is non-null when
            // tapped. Save copies the row with the edited note and tag.
            Button(enabled = book != null, onClick = { viewModel.updateBook(book!!.copy(note = note, tag = tag)) }) {
                Text("Save")
            }
            // The screen leaves right after asking for the delete, without waiting for it.
            Button(enabled = book != null, onClick = {
                viewModel.deleteBook(book!!)
                navController.popBackStack()
            }) {
                Text("Delete")
            }
        }
    }
}
