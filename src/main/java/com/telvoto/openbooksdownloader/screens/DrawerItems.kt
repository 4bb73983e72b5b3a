/*
 * Lays out the navigation drawer as a scrolling column and passes user actions upward. It
 * navigates the controller itself, but the tag dialog and the theme go through callbacks, and
 * every tap closes the drawer afterwards.
 */
package com.telvoto.openbooksdownloader.screens

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.telvoto.openbooksdownloader.R
import com.telvoto.openbooksdownloader.database.Tag

/**
 * The drawer: the top-level destinations, one entry a tag, the create-tag entry and the theme switch.
 * The entry of the current destination (and tag) is highlighted.
 */
@Composable
fun DrawerItems(
    darkTheme: Boolean,
    controller: NavHostController,
    context: Context,
    tags: List<Tag>,
    selectedDrawer: String?,
    showTagDialog: Boolean,
    selectedTag: String?,
    onShowTagDialogChange: (Boolean) -> Unit,
    onToggleTheme: () -> Unit,
    onCloseDrawer: () -> Unit
) {
    Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(12.dp)) {
        // The app's name from string resources heads the drawer.
        Text(
            text = context.getString(R.string.app_name),
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.titleLarge
        )
        // launchSingleTop keeps a second copy of a destination off the back stack when it is
        // already on top. A route is highlighted when it equals selectedDrawer.
        listOf("Home", "Search", "Bookmarks", "Downloads", "Tags").forEach { route ->
            NavigationDrawerItem(
                label = { Text(route) },
                selected = selectedDrawer == route,
                onClick = {
                    controller.navigate(route) { launchSingleTop = true }
                    onCloseDrawer()
                }
            )
        }
        HorizontalDivider()
        // selectedDrawer holds the route pattern, not the filled route, so a tag entry is
        // highlighted only when it is TagScreen/{tag} and selectedTag names this tag. Uri.encode
        // makes the name one path segment; for example, sci fi becomes sci%20fi.
        tags.forEach { tag ->
            NavigationDrawerItem(
                label = { Text(tag.name) },
                selected = selectedDrawer == "TagScreen/{tag}" && selectedTag == tag.name,
                onClick = {
                    controller.navigate("TagScreen/${Uri.encode(tag.name)}")
                    onCloseDrawer()
                }
            )
        }
        // Highlighted while the dialog is open; the tap only asks the caller to show it.
        NavigationDrawerItem(
            label = { Text("Create a tag") },
            selected = showTagDialog,
            onClick = {
                onShowTagDialogChange(true)
                onCloseDrawer()
            }
        )
        HorizontalDivider()
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("Dark theme")
            Spacer(modifier = Modifier.weight(1f))
            // The switch ignores the new value and asks for a toggle, so it moves only when the
            // caller's darkTheme changes.
            Switch(checked = darkTheme, onCheckedChange = { onToggleTheme() })
        }
    }
}
