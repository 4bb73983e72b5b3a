/*
 * Places the navigation host inside the scaffold's padding and, above it, the create-tag dialog,
 * whose open flag and typed name the caller owns.
 */
package com.telvoto.openbooksdownloader.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.telvoto.openbooksdownloader.viewmodel.MainViewModel

/**
 * The navigation inside the Scaffold's padding, and the create-tag dialog that the drawer opens.
 */
@Composable
fun MainContent(
    showTagDialog: Boolean,
    onShowTagDialogChange: (Boolean) -> Unit,
    tagName: String,
    onTagNameChange: (String) -> Unit,
    viewModel: MainViewModel,
    controller: NavHostController,
    paddingValues: PaddingValues
) {
    Box(modifier = Modifier.padding(paddingValues)) {
        MainNavigation(controller)
    }
    // The dialog is composed only while the flag is true, so closing it drops it from the tree.
    if (showTagDialog) {
        val show = hoisted(showTagDialog, onShowTagDialogChange)
        val name = hoisted(tagName, onTagNameChange)
        // Dismissing outside the buttons closes the dialog and clears the name, so the next
        // opening starts empty.
        AlertDialog(
            onDismissRequest = {
                onShowTagDialogChange(false)
                onTagNameChange("")
            },
            confirmButton = { TagConfirmButton(viewModel, name, show) },
            dismissButton = { TagCancelButton(show, name) },
            title = { Text("Create a tag") },
            text = { TagNameField(name) }
        )
    }
}

/**
 * The dialog's buttons and field take MutableState; this one reads the hoisted value and writes
 * through its callback.
 */
private fun <T> hoisted(current: T, onChange: (T) -> Unit) = object : MutableState<T> {
    // The getter returns the value captured when the object was made. After setting name to ab, a
    // read in the same callback still gives the old text until the next composition builds a new
    // object.
    override var value: T
        get() = current
        set(value) = onChange(value)

    // component1 and component2 let the state be destructured into the value and its setter.
    override fun component1(): T = current

    override fun component2(): (T) -> Unit = onChange
}
