/*
 * Draws the drawer button's icon inside an animated content switcher keyed on the given drawer
 * state, showing a menu icon while the drawer is closed and a close icon otherwise.
 */
package com.telvoto.openbooksdownloader.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * An animated drawer content used inside drawer icon button.
 *
 * @param drawerState A drawer state.
 */
@Composable
internal fun AnimatedDrawerContent(drawerState: DrawerState) {
    AnimatedContent(targetState = drawerState) {
        // Only the closed check picks the icon, and neither icon sets a content description.
        if (it.isClosed)
            Icon(imageVector = Icons.Default.Menu, contentDescription = null)
        else
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
    }
}
