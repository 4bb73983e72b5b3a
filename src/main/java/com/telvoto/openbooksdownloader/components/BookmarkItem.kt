/*
 * Renders one bookmarked book as a row with a fixed-size cover thumbnail on the left and a card on
 * the right holding the title and action buttons. The cover is fetched from dbooks.org by the
 * book's id, and the title is HTML-decoded for display. Download is always shown, while Open
 * appears only when a PDF named after the title is present in the downloads folder. Both buttons
 * only invoke the caller's callbacks, so downloading and opening the file are handled by the
 * caller.
 */
package com.telvoto.openbooksdownloader.components

import android.os.Environment
import android.text.Html
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import com.telvoto.openbooksdownloader.database.Book
import java.io.File

@Composable
fun BookmarkItem(book: Book, onOpen: () -> Unit, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // The cover box is fixed at 90 by 110 dp, and FillBounds stretches the image to exactly
        // that size, ignoring its aspect ratio.
        Card(
            modifier = Modifier
                .padding(3.dp)
                .size(90.dp, 110.dp),
            shape = RoundedCornerShape(5.dp),
            elevation = CardDefaults.cardElevation(10.dp)
        ) {
            // Coil builds the cover URL from book.id. A spinner shows while the image loads, and a
            // warning icon replaces it if the request fails, for example when that id has no cover
            // image.
            SubcomposeAsyncImage(
                model = "https://www.dbooks.org/img/books/${book.id}.jpg",
                contentDescription = null,
                loading = {
                    CircularProgressIndicator()
                },
                success = {
                    SubcomposeAsyncImageContent()
                },
                error = {
                    Icon(imageVector = Icons.Default.Warning, contentDescription = null)
                },
                contentScale = ContentScale.FillBounds
            )
        }
        // weight(1f) gives this card all the row width left after the cover card.
        ElevatedCard(
            shape = RoundedCornerShape(10.dp),
            elevation = CardDefaults.elevatedCardElevation(10.dp),
            modifier = Modifier
                .weight(1f)
                .padding(start = 6.dp, end = 0.dp, top = 3.dp, bottom = 3.dp)
        ) {
            // Html.fromHtml turns entities in the stored title, such as &amp;, into plain
            // characters before the title is shown.
            Text(
                text = Html.fromHtml(book.title).toString(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, end = 10.dp, top = 8.dp, bottom = 5.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge
            )
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalArrangement = Arrangement.Center
            ) {
                // Both buttons carry weight(1f), so they split the row evenly when Open is
                // present, and Download takes the full width when it is not.
                Button(
                    onClick = { onClick() },
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 5.dp, end = 5.dp, top = 8.dp, bottom = 8.dp),
                    shape = RoundedCornerShape(10.dp)
                ) {
                    Text(text = "Download")
                }
                // The open button is shown only once the PDF exists in the public downloads folder
                val isFileExist = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "${book.title}.pdf"
                ).isFile
                // The filename uses the raw book.title, not the decoded text shown above, so a
                // title stored as "A &amp; B" is looked up as "A &amp; B.pdf". The check is not
                // remembered, so it touches the filesystem on every recomposition.
                if (isFileExist) {
                    Button(
                        onClick = { onOpen() },
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 5.dp, end = 5.dp, top = 8.dp, bottom = 8.dp),
                        shape = RoundedCornerShape(10.dp)
                    ) {
                        Text(text = "Open")
                    }
                }
            }
        }
    }
}
