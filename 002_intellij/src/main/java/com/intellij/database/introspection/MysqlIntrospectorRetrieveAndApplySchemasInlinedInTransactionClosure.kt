/*
 * Runs the schema-list query inside a dekaf transaction and returns the rows for
 * retrieveAndApplySchemas to apply.
 */
package com.intellij.database.introspection

import org.jetbrains.dekaf.core.DBTransaction
import org.jetbrains.dekaf.core.InTransaction

class MysqlIntrospectorRetrieveAndApplySchemasInlinedInTransactionClosure : InTransaction<List<MysqlIntroQueries.Schema>> {
  override fun run(tran: DBTransaction): List<MysqlIntroQueries.Schema> = tran.query(MysqlIntroQueries.QUERIES.querySchemas).run()
}
