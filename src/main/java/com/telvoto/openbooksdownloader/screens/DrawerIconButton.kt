package com.telvoto.openbooksdownloader.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A drawer icon button displayed inside Main app bar.
 *
 * @param scope A coroutine scope.
 * @param drawerState A drawer state.
 */
@Composable
internal fun DrawerIconButton(scope: CoroutineScope, drawerState: DrawerState) {
    // A click only ever opens the drawer. It is launched in the given scope because opening is a
    // suspending animation.
    IconButton(
        onClick = { scope.launch { openDrawer(drawerState) } },
        modifier = Modifier.padding(end = 5.dp),
        content = { AnimatedDrawerContent(drawerState) }
    )
}
