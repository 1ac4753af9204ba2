/*
 * Wraps a session function as an InSession whose run returns whatever the function returns,
 * including null.
 */
package com.intellij.database.introspection

import org.jetbrains.dekaf.core.DBSession
import org.jetbrains.dekaf.core.InSession

class BaseIntrospectorInSessionResultClosure(private val block: (DBSession) -> Any?) : InSession<Any?> {
  override fun run(session: DBSession): Any? = block(session)
}
