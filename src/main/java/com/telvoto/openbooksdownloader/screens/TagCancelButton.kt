/*
 * Renders the tag dialog's cancel button, which hides the dialog and discards the typed tag name.
 */
package com.telvoto.openbooksdownloader.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.telvoto.openbooksdownloader.R

@Composable
internal fun TagCancelButton(
    showTagDialog: MutableState<Boolean>,
    tagName: MutableState<String>
) {
    // Resetting the name to empty means the field starts blank the next time the dialog opens.
    TextButton(
        onClick = {
            showTagDialog.value = false
            tagName.value = ""
        },
        content = { Text(text = stringResource(R.string.cancel)) }
    )
}
