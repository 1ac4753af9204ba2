package com.intellij.database.actions

import com.intellij.database.dataSource.AbstractDataSource
import com.intellij.database.psi.DbElement
import com.intellij.database.util.Wrapper

// Follows the delegate chain until an instance of T is reached.
private inline fun <reified T: Any> DbElement.origin(): T? {
  var d: Any? = this
  while (true) when (d) {
    is T -> return d
    is DbElement -> d = d.delegate
    is Wrapper<*> -> d = d.delegate
    else -> return null
  }
}

/**
 * The data source's delegate, or null when that delegate is not an AbstractDataSource.
 */
val DbElement.abstractDataSource: AbstractDataSource?
  get() = dataSource.delegate as? AbstractDataSource
