/*
 * Base introspector for models whose root is a single database, so schemas hang directly off the
 * root. Listing schemas is left to retrieveAndApplySchemas. Automatic introspection picks the
 * schemas to read, passes them to introspectSchemasAuto and ends with postIntrospectionProcess in
 * both branches.
 */
package com.intellij.database.introspection

import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModSchema
import com.intellij.database.model.basic.BasicModSingleDatabaseRoot
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicSingleDatabaseRoot
import org.jetbrains.dekaf.Rdbms
import org.jetbrains.dekaf.core.DBTransaction

abstract class BaseSingleDatabaseIntrospector<MM : BasicModModel, MR : BasicModSingleDatabaseRoot, S : BasicSchema, MS : BasicModSchema>(rdbms: Rdbms,
                                                                                                                                        modModelClass: Class<MM>,
                                                                                                                                        modRootClass: Class<MR>,
                                                                                                                                        modSchemaClass: Class<MS>)
  : BaseIntrospector<MM, MR, S, MS>(rdbms, modModelClass, modRootClass, modSchemaClass) {

  override fun introspectDatabaseSchemas(vararg databases: BasicDatabase) {
    assert(initialized) { "Introspector is not initialized yet." }
    // Kotlin asserts run only with JVM assertions enabled. The only accepted arguments are none or
    // the model root itself, since that root stands for the one database.
    assert(databases.isEmpty() || (databases.size == 1 && databases[0] == model.root)) { "Invalid or alien databases." }
    retrieveAndApplySchemas()
  }

  abstract fun retrieveAndApplySchemas()

  override fun introspectAutoInTran(tran: DBTransaction, namespaces: Collection<BasicNamespace>?) {
    val selectedSchemas = ArrayList<@UnsafeVariance S>()
    val root = model.root as BasicSingleDatabaseRoot
    // Null or empty means a full pass: namespaces and session state are introspected first, then
    // every visible schema of the root is selected.
    if (namespaces == null || namespaces.isEmpty()) {
      introspectNamespacesInTran(tran)
      introspectSessionState(tran)
      for (schema in root.schemas) {
        if (schema.isVisible) {
          selectedSchemas.add(schema as S)
        }
      }
    }
    else {
      // Explicit namespaces are used as given, visible or not; with assertions off, a non-schema
      // namespace fails at the cast instead.
      for (namespace in namespaces) {
        assert(namespace.model === model)
        assert(namespace is BasicSchema)
        selectedSchemas.add((namespace as BasicSchema) as S)
      }
    }

    // With nothing selected, schema introspection is skipped but post-processing still runs.
    if (!selectedSchemas.isEmpty()) {
      introspectSchemasAuto(tran, selectedSchemas)
    }

    postIntrospectionProcess()
  }


  protected abstract fun introspectSchemasAuto(tran: DBTransaction, schemas: List<S>)
}
