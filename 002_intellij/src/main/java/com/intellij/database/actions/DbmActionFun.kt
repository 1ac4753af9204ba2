/*
 * Holds private helpers for unwrapping objects. One walks through models, wrappers, data sources,
 * elements and data providers until it finds the wanted type. The other removes null entries from
 * an iterable while keeping its element type.
 */
package com.intellij.database.actions

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbElement
import com.intellij.database.util.Wrapper
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.util.Condition
import com.intellij.util.containers.JBIterable

// Unwraps models, wrappers, data sources and elements until an instance of T is reached.
private inline fun <reified T: Any?> Any.originOfType(): T? {
  var d: Any? = this
  // T is tested before the unwrapping cases, so an object that is already T is returned as it is.
  // Each branch steps one level inward, and anything not matched ends with null.
  while (true) when (d) {
    is T -> return d
    is BasicModel -> d = d.root
    is Wrapper<*> -> d = d.delegate
    is DbDataSource -> d = d.delegate
    is LocalDataSource -> d = d.model
    is DbElement -> d = d.delegate
    is DataProvider -> d = d.getData(CommonDataKeys.PSI_ELEMENT.name)
    else -> return null
  }
}

/**
 * The NOT_NULL filter loses the element type, so the cast restores it.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> JBIterable<T>.filterNotNull(): JBIterable<T> = filter(Condition.NOT_NULL) as JBIterable<T>
