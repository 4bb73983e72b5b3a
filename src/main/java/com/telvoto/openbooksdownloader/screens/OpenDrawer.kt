package com.telvoto.openbooksdownloader.screens

import androidx.compose.material3.DrawerState

/**
 * A function, that opens the drawerState.
 *
 * @param drawerState A drawer state.
 */
internal suspend fun openDrawer(drawerState: DrawerState) = drawerState.open()
