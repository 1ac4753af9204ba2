/*
 * Wraps a transaction function as an InTransactionNoResult, and run passes its transaction
 * straight to the function.
 */
package com.intellij.database.introspection

import org.jetbrains.dekaf.core.DBTransaction
import org.jetbrains.dekaf.core.InTransactionNoResult

class BaseIntrospectorInTransactionClosure(private val block: (DBTransaction) -> Unit) : InTransactionNoResult {
  override fun run(tran: DBTransaction): Unit = block(tran)
}
