/*
 * Wraps a session function as an InSessionNoResult, calling it with the session handed to run.
 */
package com.intellij.database.introspection

import org.jetbrains.dekaf.core.DBSession
import org.jetbrains.dekaf.core.InSessionNoResult

class BaseIntrospectorInSessionClosure(private val block: (DBSession) -> Unit) : InSessionNoResult {
  override fun run(session: DBSession) = block(session)
}
