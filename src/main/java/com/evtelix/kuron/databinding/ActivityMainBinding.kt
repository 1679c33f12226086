/*
 * Inflates the main screen's drawer layout and keeps typed references to its toolbar and
 * navigation view. The private constructor leaves inflate as the only way to get one, and the
 * caller still has to attach root.
 */
package com.evtelix.kuron.databinding

import android.view.LayoutInflater
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.evtelix.kuron.R
import com.google.android.material.navigation.NavigationView

/**
 * View binding for res/layout/activity_main.xml, written by hand in the form Android's build
 * generates it.
 */
class ActivityMainBinding private constructor(
    val root: DrawerLayout,
    val drawerLayout: DrawerLayout,
    val toolbar: Toolbar,
    val navigationView: NavigationView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityMainBinding {
            // The cast requires the layout's root element to be a DrawerLayout.
            val root = inflater.inflate(R.layout.activity_main, null, false) as DrawerLayout
            return ActivityMainBinding(
                root,
                root.findViewById(R.id.drawerLayout),
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.navigationView),
            )
        }
    }
}
