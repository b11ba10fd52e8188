/*
 * Starts the app's Compose UI: onCreate hands setContent the GalmeRelTheme wrapping AppNavGraph,
 * which gets a SessionManager built on the application context rather than the activity.
 */
package com.galmerel.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.galmerel.app.data.local.SessionManager
import com.galmerel.app.ui.navigation.AppNavGraph
import com.galmerel.app.ui.theme.GalmeRelTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { GalmeRelTheme { AppNavGraph(SessionManager(applicationContext)) } }
    }
}
