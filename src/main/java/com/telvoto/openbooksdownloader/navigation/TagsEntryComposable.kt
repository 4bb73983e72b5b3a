/*
 * Supplies the tags destination's content, which renders TagsScreen with the shared
 * NavHostController and a view model obtained from Koin.
 */
package com.telvoto.openbooksdownloader.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telvoto.openbooksdownloader.screens.TagsScreen
import com.telvoto.openbooksdownloader.viewmodel.TagsViewModel
import org.koin.compose.viewmodel.koinViewModel

class TagsEntryComposable(private val navController: NavHostController) {
    /**
     * Takes no route arguments, so the back stack entry parameter is ignored.
     */
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        TagsScreen(navController, koinViewModel<TagsViewModel>())
    }

}
