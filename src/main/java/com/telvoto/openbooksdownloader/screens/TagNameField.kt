/*
 * Renders a single-line outlined text field bound to the shared tag name state, writing each edit
 * straight back to it.
 */
package com.telvoto.openbooksdownloader.screens

import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.telvoto.openbooksdownloader.R

@Composable
internal fun TagNameField(tagName: MutableState<String>) {
    // The error flag turns on once the trimmed name exceeds 20 characters, the same limit the
    // confirm button checks, while the limit message stays visible at all times.
    OutlinedTextField(
        value = tagName.value,
        onValueChange = { tagName.value = it },
        readOnly = false,
        supportingText = {
            Text(text = stringResource(R.string.oops_the_maximum_character_limit_is_20))
        },
        isError = tagName.value.trim().length > 20,
        singleLine = true
    )
}
