package com.telvoto.openbooksdownloader.screens

import androidx.compose.material3.DrawerState

/**
 * A function, that closes the drawerState.
 *
 * @param drawerState A drawer state.
 */
internal suspend fun closeDrawer(drawerState: DrawerState) = drawerState.close()
