/*
 * Attaches compile errors to their schema objects. Each error row is resolved by its type code and
 * name to a view, routine, trigger, package or object type. The errors are grouped per object, and
 * each object's errors list is then replaced with an immutable copy of its group.
 */
package com.intellij.database.introspection

import com.google.common.collect.ImmutableList
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.properties.SourceError
import com.intellij.util.containers.MultiMap

class OraIntrospectorOraSchemaRetrieverRetrieveErrorsInlinedInSchemaClosure2(private val errs: MutableList<OraIntroQueries.OneError>) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    schema as OraModSchema
    val map = MultiMap<BasicModSourceAware, SourceError>()
    for (err in errs) {
      var src: BasicModSourceAware? = null
      // A row with any other type code, or with a name that matches no object, leaves src null and
      // is dropped. For 'P' and 'T', an is_body row attaches to the body from bodies instead of
      // the spec.
      when (err.type_code) {
        'V' -> src = schema.views[err.name]
        'R' -> src = schema.routines[err.name]
        'G' -> {
          val name = err.name
          src = schema.findTrigger(name)
        }
        'P' -> {
          val p = schema.packages[err.name]
          if (p != null) src = if (err.is_body) p.bodies.get() else p
        }
        'T' -> {
          val m = schema.objectTypes[err.name]
          if (m != null) src = if (err.is_body) m.bodies.get() else m
        }
      }
      if (src != null) {
        val error = SourceError.of(err.line, err.position, err.message)
        map.putValue(src, error)
      }
    }
    // Only objects that received at least one error are in the map, so objects without errors keep
    // whatever errors list they already had.
    for (entry in map.entrySet()) {
      val key = entry.key
      val value: MutableCollection<SourceError> = entry.value
      key.errors = ImmutableList.copyOf(value)
    }
  }
}
