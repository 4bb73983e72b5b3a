/*
 * Builds the app's top bar, titled with the app name string resource, with the drawer toggle
 * button in its navigation slot. The scope and drawer state are only passed through to that
 * button, which launches the drawer opening in the scope.
 */
package com.telvoto.openbooksdownloader.screens

import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telvoto.openbooksdownloader.R
import kotlinx.coroutines.CoroutineScope

/**
 * A top app bar.
 *
 * @param scope A coroutine scope.
 * @param drawerState A drawer state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MainTopBar(scope: CoroutineScope, drawerState: DrawerState) {
    // TopAppBar is an experimental Material 3 API, which is why the function opts in.
    TopAppBar(
        title = {
            Text(
                text = stringResource(R.string.app_name)
            )
        },
        navigationIcon = { DrawerIconButton(scope, drawerState) }
    )
}
