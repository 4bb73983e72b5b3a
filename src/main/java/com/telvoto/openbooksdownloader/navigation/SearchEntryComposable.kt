/*
 * Supplies the search destination's content, which renders SearchScreen with the shared
 * NavHostController and a view model obtained from Koin.
 */
package com.telvoto.openbooksdownloader.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telvoto.openbooksdownloader.screens.SearchScreen
import com.telvoto.openbooksdownloader.viewmodel.SearchViewModel
import org.koin.compose.viewmodel.koinViewModel

class SearchEntryComposable(private val navController: NavHostController) {
    /**
     * No route arguments are read, so the back stack entry parameter stays unused.
     */
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        SearchScreen(navController, koinViewModel<SearchViewModel>())
    }
}
