/*
 * Shows every tag from TagsViewModel in a scrolling list and lets the user create new tags through
 * a dialog. Tags flow from viewModel.allTags into the LazyColumn, and tapping a row navigates to a
 * per-tag route built from that tag's name. The floating action button sets a remembered flag that
 * shows the dialog, and a second remembered string holds the text being typed. On confirm the
 * dialog passes a Tag with the trimmed name to viewModel.addTag, and all three ways of closing it
 * clear the text so the next opening starts empty.
 */
package com.telvoto.openbooksdownloader.screens

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FabPosition
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.telvoto.openbooksdownloader.components.TagItem
import com.telvoto.openbooksdownloader.database.Tag
import com.telvoto.openbooksdownloader.viewmodel.TagsViewModel

/**
 * Both pieces of dialog state are held with remember, so they survive recomposition but reset if
 * this composable leaves the composition; the list shows nothing until allTags emits its first
 * value.
 */
@Composable
fun TagsScreen(
    navController: NavController,
    viewModel: TagsViewModel
) {
    // State to manage the visibility of the add-tag dialog
    val showAddTagDialog = remember { mutableStateOf(false) }
    // State to manage the new tag name in the dialog
    val tagName = remember { mutableStateOf("") }

    // Observe the list of all tags from the ViewModel
    val allTags by viewModel.allTags.collectAsState(initial = emptyList())

    // Scaffold to provide the structure with a FloatingActionButton
    Scaffold(
        floatingActionButton = {
            FloatingActionButton(
                onClick = {
                    // Show the dialog when the FAB is clicked
                    showAddTagDialog.value = true
                }
            ) {
                Icon(Icons.Filled.Add, contentDescription = "Add Tag")
            }
        },
        floatingActionButtonPosition = FabPosition.End // Position the FAB at the end
    ) {

        // AlertDialog to add a new tag
        if(showAddTagDialog.value) {
            // Add stays disabled unless the text is non-blank and at most 20 characters after
            // trimming, the same length check the field uses for its error state; for example "
            // poetry  " trims to "poetry" (6 characters), is accepted and is saved without the
            // spaces, while a 21-character name turns the field red and disables Add. Blank input
            // disables Add without showing an error.
            AlertDialog(
                onDismissRequest = {
                showAddTagDialog.value = false
                tagName.value = ""
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.addTag(Tag(name = tagName.value.trim()))
                        tagName.value = ""
                        showAddTagDialog.value = false
                    },
                    enabled = tagName.value.isNotBlank() && tagName.value.trim().length <= 20,
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = MaterialTheme.colorScheme.tertiary
                    )
                ) {
                    Text("Add")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showAddTagDialog.value = false
                        tagName.value = ""
                    }
                ) {
                    // Cancel performs the same reset as the dismiss request, so closing this way
                    // adds no tag.
                    Text("Cancel")
                }
            },
            title = {
                Text(
                    text = "Create a tag",
                    style = MaterialTheme.typography.headlineLarge
                )
            },
            text = {
                OutlinedTextField(
                    value = tagName.value,
                    onValueChange = { tagName.value = it },
                    supportingText = { Text("Enter tag name") },
                    isError = tagName.value.trim().length > 20,
                    singleLine = true
                )
            }
            )
        }

        // LazyColumn to display the list of tags
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(it),
            contentPadding = PaddingValues(
                horizontal = 32.dp,
                vertical = 8.dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each row's click encodes the tag name before placing it in the route, so a "/" or a
            // space cannot split or break the path; for example "sci/fi" becomes "sci%2Ffi".
            items(allTags) {
                    tag ->
                TagItem(
                    tag = tag, // Pass the tag to the TagItem composable
                    onClick = {
                        navController.navigate("TagScreen/${Uri.encode(tag.name)}")
                    }
                )
            }
        }
    }
}
