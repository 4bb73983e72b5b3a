/*
 * Builds the dependency graph at process start: one Room database, its DAO, one Retrofit client
 * for the book API, one repository over both, and a factory for each screen's ViewModel. startKoin
 * runs in Application.onCreate, before any activity, so the koinViewModel calls in the UI find the
 * module loaded. The repository receives the DAO and the API through get(), resolved by type.
 */
package com.telvoto.openbooksdownloader

import android.app.Application
import androidx.room.Room
import com.telvoto.openbooksdownloader.database.BookDatabase
import com.telvoto.openbooksdownloader.network.OpenBooksApi
import com.telvoto.openbooksdownloader.repository.OpenBookRepository
import com.telvoto.openbooksdownloader.viewmodel.BookViewModel
import com.telvoto.openbooksdownloader.viewmodel.BookmarkViewModel
import com.telvoto.openbooksdownloader.viewmodel.DownloadsViewModel
import com.telvoto.openbooksdownloader.viewmodel.HomeViewModel
import com.telvoto.openbooksdownloader.viewmodel.MainViewModel
import com.telvoto.openbooksdownloader.viewmodel.SavedBookViewModel
import com.telvoto.openbooksdownloader.viewmodel.SearchViewModel
import com.telvoto.openbooksdownloader.viewmodel.TagViewModel
import com.telvoto.openbooksdownloader.viewmodel.TagsViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The book API's address; the JVM property openbooks.api.url points it elsewhere (a local stand-in).
 */
fun apiUrl(): String = System.getProperty("openbooks.api.url", "https://www.dbooks.org/api/")

val appModule = module {
    // get() here resolves the Context registered by androidContext. The database file is books.db
    // in the app's database directory.
    single { Room.databaseBuilder(get(), BookDatabase::class.java, "books.db").build() }
    single { get<BookDatabase>().dao() }
    single {
        Retrofit.Builder()
            .baseUrl(apiUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(OpenBooksApi::class.java)
    }
    single { OpenBookRepository(get(), get()) }
    // viewModelOf builds each ViewModel through its constructor and fills parameters such as the
    // repository from the singles above.
    viewModelOf(::MainViewModel)
    viewModelOf(::HomeViewModel)
    viewModelOf(::SearchViewModel)
    viewModelOf(::BookViewModel)
    viewModelOf(::BookmarkViewModel)
    viewModelOf(::DownloadsViewModel)
    viewModelOf(::SavedBookViewModel)
    viewModelOf(::TagsViewModel)
    viewModelOf(::TagViewModel)
}

class OpenBooksApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@OpenBooksApplication)
            modules(appModule)
        }
    }
}
