/*
 * Sets the Compose content: it reads the theme flag from AppDataStore, picks the dark or light
 * Material color scheme from it, and shows MainScreen with a Koin-provided ViewModel.
 */
package com.telvoto.openbooksdownloader

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import com.telvoto.openbooksdownloader.screens.MainScreen
import org.koin.compose.viewmodel.koinViewModel

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // remember keeps one flow across recompositions. The initial true matches the stored
            // default, so the first frame is dark until the saved value arrives.
            val darkTheme = remember { AppDataStore(this).getTheme }.collectAsState(true).value
            MaterialTheme(colorScheme = if (darkTheme) darkColorScheme() else lightColorScheme()) {
                Surface {
                    MainScreen(koinViewModel())
                }
            }
        }
    }
}
