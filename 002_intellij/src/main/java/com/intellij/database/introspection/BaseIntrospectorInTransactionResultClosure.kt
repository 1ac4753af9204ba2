/*
 * Wraps a transaction function as an InTransaction whose run returns the function's result, which
 * may be null.
 */
package com.intellij.database.introspection

import org.jetbrains.dekaf.core.DBTransaction
import org.jetbrains.dekaf.core.InTransaction

class BaseIntrospectorInTransactionResultClosure(private val block: (DBTransaction) -> Any?) : InTransaction<Any?> {
  override fun run(tran: DBTransaction): Any? = block(tran)
}
