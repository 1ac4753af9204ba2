/*
 * Normalises foreign-key ON UPDATE and ON DELETE rules, turning the values update or delete into
 * cascade. For Postgres, a scan of the whole model first decides whether the stored rules carry
 * any information. If every rule is restrict, they are treated as defaults and rewritten to
 * no_action. Otherwise, foreign keys that lack a rule get an explicit restrict.
 */
package com.intellij.database.serialization.converters

import com.intellij.database.serialization.Converter
import com.intellij.database.serialization.ModelElementMem
import com.intellij.database.serialization.ModelMem
import com.intellij.database.serialization.MutableNameAndValue
import org.jetbrains.dekaf.Postgres

class Converter_4_1 : Converter {
  override fun convertMem(modelMem: ModelMem): Unit = with(modelMem) {
    val isPostgres = modelMem.rdbms == Postgres.RDBMS
    // Computed once over all nodes before any value is rewritten, so a raw update or delete value
    // counts as not restrict here.
    val postgresRulesAreMeaningful = isPostgres && guessPostgresRulesAreMeaningful(modelMem)

    nodes.forEach { node ->
      when (node.kind) {
        "foreign-key" -> when {
          isPostgres -> {
            node.adjustCascadeRulesPostgres("update", postgresRulesAreMeaningful)
            node.adjustCascadeRulesPostgres("delete", postgresRulesAreMeaningful)
          }
          else -> {
            node.adjustCascadeRules("update")
            node.adjustCascadeRules("delete")
          }
        }
      }
    }
  }

  /**
   * Loops over foreign keys:
   *  > if any update/delete rule is not `restrict`, the rules are meaningful and `true` is returned
   *
   * Otherwise returns `false`.
   */
  private fun guessPostgresRulesAreMeaningful(model: ModelMem): Boolean {
    model.nodes.forEach { node ->
      if (node.kind == "foreign-key") node.properties.forEach { p ->
        if (!p.isCascadeRule("update") && !p.isCascadeRule("delete")) return@forEach
        val value = p.value.toLowerCase()
        if (value != "restrict") return true
      }
    }
    return false
  }

  private fun ModelElementMem.adjustCascadeRules(action: String) {
    properties.forEach { p ->
      if (p.isCascadeRule(action)) {
        when (p.value) {
          "update", "delete" -> {
            p.value = "cascade"
          }
        }
      }
    }
  }

  private fun ModelElementMem.adjustCascadeRulesPostgres(action: String, meaningful: Boolean) {
    // found records whether this key has any rule for the action, in either naming form, which
    // decides whether an implicit one is added below.
    var found = false
    properties.forEach { p ->
      if (p.isCascadeRule(action)) {
        when (p.value) {
          "update", "delete" -> {
            p.value = "cascade"
          }
        }
        // For example, in a model whose rules are all restrict, meaningful is false, so every
        // on-update restrict here becomes no_action.
        if (p.value == "restrict" && !meaningful) p.value = "no_action"
        found = true
      }
    }
    if (!found && meaningful) {
      // there was no explicit ON UPDATE/DELETE action;
      // add an implicit one
      properties.add(MutableNameAndValue("on-$action", "restrict"))
    }
  }

  private fun MutableNameAndValue.isCascadeRule(action: String): Boolean {
    // Matches both the "on-update" form and the "OnUpdate" form, ignoring case.
    val n = name.toLowerCase()
    return n == "on-$action" || n == "on$action"
  }
}
