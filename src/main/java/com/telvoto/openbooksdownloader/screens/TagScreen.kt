/*
 * Lists the books that carry one tag, with an action on each row to open its PDF and another to
 * navigate to a detail route. The view model's flow for the tag is collected as Compose state, so
 * the list starts empty and recomposes on each emission. The open action builds the file path from
 * the book title and hands a content URI to a system chooser.
 */
package com.telvoto.openbooksdownloader.screens

import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.navigation.NavController
import com.telvoto.openbooksdownloader.components.BookmarkItem
import com.telvoto.openbooksdownloader.viewmodel.TagViewModel
import java.io.File

@Composable
fun TagScreen(navController: NavController, viewModel: TagViewModel, tag: String?) {
    // The tag is a precondition: a null argument throws before any list is built.
    val savedBooks = viewModel.getBooksByTag(tag!!).collectAsState(initial = emptyList()).value
    val context = LocalContext.current
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp, 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        items(savedBooks) {
            BookmarkItem(
                it,
                {
                    // Open the downloaded PDF from the public Downloads folder via the app's FileProvider
                    val file =
                        File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                            it.title + ".pdf"
                        )
                    val intent = Intent(Intent.ACTION_VIEW)
                    val packageName = context.applicationContext.packageName
                    // getUriForFile needs a provider with exactly this authority whose paths cover
                    // the Downloads file, otherwise it throws.
                    intent.setDataAndType(
                        FileProvider.getUriForFile(context, "$packageName.provider", file),
                        "application/pdf"
                    )
                    // The read grant lets the chosen viewer open the content URI without its own
                    // storage access.
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    context.startActivity(Intent.createChooser(intent, "Open With..."))
                },
                {
                    // Uri.encode keeps the title as one route segment, so a title such as "A/B"
                    // becomes "A%2FB".
                    navController.navigate("SavedBookScreen/${it.id}/${Uri.encode(it.title)}")
                }
            )
        }
    }
}
