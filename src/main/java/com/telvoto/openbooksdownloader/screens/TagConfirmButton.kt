/*
 * Renders the tag dialog's OK button, which saves a new tag built from the trimmed name through
 * the view model, then clears the field and hides the dialog.
 */
package com.telvoto.openbooksdownloader.screens

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.telvoto.openbooksdownloader.R
import com.telvoto.openbooksdownloader.database.Tag
import com.telvoto.openbooksdownloader.viewmodel.MainViewModel

@Composable
internal fun TagConfirmButton(
    viewModel: MainViewModel,
    tagName: MutableState<String>,
    showTagDialog: MutableState<Boolean>
) {
    // The button is enabled only when the name is not blank and trims to 20 characters or fewer;
    // for example "  ab  " becomes "ab" and passes, while 21 letters disable it.
    TextButton(
        onClick = {
            viewModel.addTag(Tag(tagName.value.trim()))
            tagName.value = ""
            showTagDialog.value = false
        },
        enabled = tagName.value.isNotBlank() && tagName.value.trim().length <= 20,
        colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.tertiary),
        content = { Text(text = stringResource(R.string.ok)) }
    )
}
