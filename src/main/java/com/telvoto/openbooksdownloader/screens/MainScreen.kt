/*
 * Builds the app's main layout: a modal navigation drawer wrapping a scaffold with a top bar and
 * the main content area. The drawer items and the content share one nav controller. The
 * show-tag-dialog flag lives here and both sides change it through callbacks, so either side can
 * open or close the same dialog. The saved theme is read from AppDataStore, and the tag list comes
 * from the view model as flows collected into Compose state.
 */
package com.telvoto.openbooksdownloader.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.rememberNavController
import com.telvoto.openbooksdownloader.AppDataStore
import com.telvoto.openbooksdownloader.viewmodel.MainViewModel
import kotlinx.coroutines.launch

@Composable
fun MainScreen(viewModel: MainViewModel) {
    val scope = rememberCoroutineScope()
    val controller = rememberNavController()
    val context = LocalContext.current
    val dataStore = AppDataStore(context)
    // Starts as true, so the dark theme is shown until the data store emits its first value.
    val darkTheme = dataStore.getTheme.collectAsState(true).value

    val drawerState = rememberDrawerState(DrawerValue.Closed)
    var selectedDrawer by remember { mutableStateOf<String?>(null) }
    var selectedTag by remember { mutableStateOf<String?>(null) }
    var tagName by remember { mutableStateOf("") }
    // The tag list is empty until the view model's flow emits.
    val tags = viewModel.getAllTags().collectAsState(emptyList()).value
    var showTagDialog by remember { mutableStateOf(false) }
    // Keep the highlighted drawer entry and tag in sync with the current destination
    LaunchedEffect(controller) {
        // The controller is remembered, so this collection starts once and is cancelled when
        // MainScreen leaves the composition.
        controller.currentBackStackEntryFlow.collect { backStackEntry ->
            selectedDrawer = backStackEntry.destination.route
            // If an entry has no arguments, the previous tag stays selected. If it has arguments
            // but no "tag" key, getString returns null and the selection clears.
            backStackEntry.arguments?.let {
                selectedTag = it.getString("tag")
            }
        }
    }
    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet {
                DrawerItems(
                    darkTheme = darkTheme,
                    controller = controller,
                    context = context,
                    tags = tags,
                    selectedDrawer = selectedDrawer,
                    showTagDialog = showTagDialog,
                    selectedTag = selectedTag,
                    onShowTagDialogChange = { showTagDialog = it },
                    onToggleTheme = {
                        scope.launch {
                            // Toggles from the last collected value.
                            dataStore.saveTheme(!darkTheme)
                        }
                    },
                    onCloseDrawer = {
                        scope.launch {
                            // close() suspends while the drawer animates, so it runs in the
                            // remembered coroutine scope.
                            drawerState.close()
                        }
                    }
                )
            }
        },
        modifier = Modifier.fillMaxSize(),
        drawerState = drawerState
    ) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                MainTopBar(scope, drawerState)
            }) {
            // it is the scaffold's inner padding, which keeps the content clear of the top bar.
            MainContent(
                showTagDialog = showTagDialog,
                onShowTagDialogChange = { showTagDialog = it },
                tagName = tagName,
                onTagNameChange = { tagName = it },
                viewModel = viewModel,
                controller = controller,
                paddingValues = it
            )
        }
    }
}
