/*
 * A stateless singleton Function that maps a schema to its children of kind TABLE, typed as
 * BasicElement. Other table-like kinds, such as views, are not asked for.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicSchema
import com.intellij.util.Function
import com.intellij.util.containers.JBIterable

/**
 * The tables of a schema, for findReferencingForeignKeys.
 */
internal object ModModelFunFindReferencingForeignKeysClosure : Function<BasicSchema, JBIterable<BasicElement>> {
  override fun `fun`(schema: BasicSchema): JBIterable<BasicElement> = schema.getDbChildren(BasicElement::class.java, ObjectKind.TABLE)
}
