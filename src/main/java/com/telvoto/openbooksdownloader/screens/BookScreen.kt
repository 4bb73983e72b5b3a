/*
 * Shows one book from the API with buttons to bookmark it, download its PDF and open its web page.
 * The details come from a one-time suspend fetch, while the saved state comes from a database
 * Flow, so the bookmark button follows the table as the book is saved or removed. Both the Save
 * and the Download buttons write through the ViewModel, and Download hands the file to the system
 * DownloadManager.
 */
package com.telvoto.openbooksdownloader.screens

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.Html
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.telvoto.openbooksdownloader.R
import com.telvoto.openbooksdownloader.database.Book
import com.telvoto.openbooksdownloader.model.book.BookDetails
import com.telvoto.openbooksdownloader.viewmodel.BookViewModel

@Composable
fun BookScreen(navController: NavController, viewModel: BookViewModel, id: String?) {
    // Taken once, for the system download service and for starting the browser activity.
    val context = LocalContext.current
    // The details are fetched once; null means still loading and shows the spinner below.
    val details by produceState<BookDetails?>(initialValue = null) {
        value = viewModel.getBookDetails(id!!)
    }
    // remember(id) keeps one Flow per id across recompositions. Until the first row arrives, the
    // book counts as unsaved.
    val savedBook by remember(id) { viewModel.getBookById(id!!) }.collectAsState(initial = null)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The let block ends in a Text, which yields Unit and never null, so the spinner shows
        // only while details is null.
        details?.let { book ->
            AsyncImage(model = book.image, contentDescription = null, modifier = Modifier.size(180.dp, 220.dp))
            Text(
                text = Html.fromHtml(book.title).toString(),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold
            )
            Text(text = Html.fromHtml(book.subtitle).toString())
            Text(text = book.authors, style = MaterialTheme.typography.labelLarge)
            // Joins the three fields with commas: a publisher P, year Y and 300 pages give "P, Y,
            // 300 pages".
            Text(text = "${book.publisher}, ${book.year}, ${book.pages} pages")
            FlowRow(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
            ) {
                // A new bookmark has no note and no tag; a second press removes the saved row.
                val saved = savedBook
                // The icon and the label follow the same saved check: a filled bookmark for a
                // stored row and an outline otherwise.
                BookButton(
                    if (saved != null) R.drawable.ic_baseline_bookmark_24 else R.drawable.ic_baseline_bookmark_border_24,
                    if (saved != null) "Saved" else "Save"
                ) {
                    // The lambda captures saved as it was at this composition, so each tap acts on
                    // the state the button shows.
                    if (saved != null) viewModel.deleteBook(saved)
                    else viewModel.addBook(Book(book.id, book.title, note = "", tag = ""))
                }
                // The file name is the stored title with ".pdf", which the saved-book lists look
                // for; Downloads lists saved books only, so the book is saved as well.
                BookButton(R.drawable.ic_baseline_download_24, "Download") {
                    // The notification stays visible during the download and after it completes. A
                    // title such as Kotlin Notes becomes Kotlin Notes.pdf in the public Downloads
                    // folder.
                    val request = DownloadManager.Request(Uri.parse(book.download))
                        .setTitle(book.title)
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "${book.title}.pdf")
                    (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
                    // Runs right after enqueueing, without waiting for the download. If the book
                    // is already saved, the insert is ignored and its note and tag stay.
                    viewModel.addBook(Book(book.id, book.title, note = "", tag = ""))
                }
                BookButton(R.drawable.ic_baseline_link_24, "Link") {
                    // ACTION_VIEW lets whatever app handles the URL open it.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(book.url)))
                }
            }
            Text(text = Html.fromHtml(book.description).toString())
        } ?: CircularProgressIndicator(
            modifier = Modifier
                .padding(top = 32.dp)
                .size(32.dp)
        )
    }
}

/**
 * An outlined button with a 24 dp icon, given as a drawable resource id, followed by its label.
 */
@Composable
private fun BookButton(icon: Int, text: String, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick) {
        Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(24.dp))
        Text(text = text, modifier = Modifier.padding(start = 6.dp))
    }
}
