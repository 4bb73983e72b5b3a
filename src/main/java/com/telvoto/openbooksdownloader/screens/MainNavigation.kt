package com.telvoto.openbooksdownloader.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.telvoto.openbooksdownloader.navigation.OpenBooksNavigation

/**
 * The main navigation of the app.
 *
 * @param navController A `NavHostController` for controlling the navigation itself.
 */
@Composable
internal fun MainNavigation(navController: NavHostController) {
    // Hands the given controller on to OpenBooksNavigation and does nothing else.
    OpenBooksNavigation(navController)
}
