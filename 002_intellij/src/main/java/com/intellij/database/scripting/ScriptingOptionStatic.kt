/*
 * Defines the fixed catalogue of scripting options, each limited to certain database systems and
 * tasks, and each carrying its allowed values and a default. Both option builders stamp a new
 * option with the next counter value and add it to one shared sorted set. As a result, the
 * top-level properties register in declaration order while the file initializes. SCRIPTING_OPTIONS
 * exposes that set to callers read-only.
 */
@file:JvmName("ScriptingOptionStatic")

package com.intellij.database.scripting

import com.intellij.database.model.ALL_RDBMS
import com.intellij.database.model.KNOWN_RDBMS
import com.intellij.database.scripting.AutoNeverAlways.AUTO
import com.intellij.database.scripting.ScriptingConstraintContext.CONSTRAINT_IN_COLUMN
import com.intellij.database.scripting.ScriptingTask.*
import org.jetbrains.dekaf.H2db
import org.jetbrains.dekaf.Mysql
import org.jetbrains.dekaf.Oracle
import org.jetbrains.dekaf.Postgres
import org.jetbrains.dekaf.Rdbms
import java.util.Collections
import java.util.EnumSet
import java.util.SortedSet
import java.util.TreeSet

/**
 * The counter and the set must stay above every option property, because top-level initializers
 * run in text order; moved below, they would be uninitialized when option() runs.
 */
private var orderCounter = 0
private val allOptions = TreeSet<ScriptingOption<*>>()

private inline fun <reified E: Enum<E>> option(formalName: String,
                                               displayName: String,
                                               applicableRdbms: Set<Rdbms>,
                                               applicableTasks: Set<ScriptingTask>,
                                               defaultValue: E): ScriptingOption<E> {
  // enumConstants lists every constant in declaration order, so the AUTO default, for example,
  // offers all AutoNeverAlways values as choices.
  val options = E::class.java.enumConstants.toList()
  val option = ScriptingOption(
    order = ++orderCounter,
    valueClass = E::class,
    formalName = formalName,
    displayName = displayName,
    applicableRdbms = applicableRdbms,
    applicableTasks = applicableTasks,
    items = options,
    defaultValue = defaultValue)
  allOptions += option
  return option
}

private fun option(formalName: String,
                   displayName: String,
                   applicableRdbms: Set<Rdbms>,
                   applicableTasks: Set<ScriptingTask>,
                   defaultValue: Boolean): ScriptingOption<Boolean> {
  // Boolean options always offer exactly false and then true as their items.
  val booleans = listOf(false, true)
  val option = ScriptingOption(
    order = ++orderCounter,
    valueClass = Boolean::class,
    formalName = formalName,
    displayName = displayName,
    applicableRdbms = applicableRdbms,
    applicableTasks = applicableTasks,
    items = booleans,
    defaultValue = defaultValue)
  allOptions += option
  return option
}

private val CREATION_TASKS: Set<ScriptingTask> = EnumSet.of(
  CREATE_EXACT, CREATE_COMPLETE, CREATE_BEFORE_IMPORT, CREATE_AFTER_IMPORT)

/**
 * This is CREATION_TASKS without CREATE_AFTER_IMPORT, so drop-before-create, sequence start values
 * and constraint placement are not offered after import.
 */
private val CREATION_FIRST_TASKS: Set<ScriptingTask> = EnumSet.of(
  CREATE_EXACT, CREATE_COMPLETE, CREATE_BEFORE_IMPORT)

private val ALL_TASKS: Set<ScriptingTask> = EnumSet.allOf(ScriptingTask::class.java)


/**
 * This is the first option registered, so its order is 1; USE_SYSTEM_PROCEDURES, the ninth, gets
 * 9.
 */
@JvmField
val CONSIDER_SURROGATE_NAMES = option(
  "CONSIDER_SURROGATE_NAMES",
  "Use surrogate (auto-generated) names",
  KNOWN_RDBMS,
  CREATION_TASKS,
  false)

@JvmField
val CONSIDER_SCHEMA_NAME = option(
  "CONSIDER_SCHEMA_NAME",
  "Qualify objects with schema names",
  ALL_RDBMS,
  ALL_TASKS,
  AUTO)

@JvmField
val CREATE_OR_REPLACE = option(
  "CREATE_OR_REPLACE",
  "Use \"create or replace\" syntax",
  setOf(Oracle.RDBMS, H2db.RDBMS),
  CREATION_TASKS,
  false)

@JvmField
val CREATE_IF_NOT_EXISTS = option(
  "CREATE_IF_NOT_EXISTS",
  "Use \"create… if not exists\" syntax",
  setOf(Postgres.RDBMS, Mysql.RDBMS),
  CREATION_TASKS,
  false)

@JvmField
val DROP_BEFORE_CREATE = option(
  "DROP_BEFORE_CREATE",
  "Add \"drop… \" before create",
  setOf(Postgres.RDBMS, Mysql.RDBMS),
  CREATION_FIRST_TASKS,
  false)

@JvmField
val CONSIDER_CURRENT_SEQUENCE_VALUE = option(
  "CONSIDER_CURRENT_SEQUENCE_VALUE",
  "Specify \"start with…\" for sequences",
  setOf(Oracle.RDBMS),
  CREATION_FIRST_TASKS,
  false)

@JvmField
val SCRIPTING_CONSTRAINT_CONTEXT = option(
  "SCRIPTING_CONSTRAINT_CONTEXT",
  "Place constraints",
  ALL_RDBMS,
  CREATION_FIRST_TASKS,
  CONSTRAINT_IN_COLUMN)

@JvmField
val VARCHAR2_TO_VARCHAR = option(
  "VARCHAR2_TO_VARCHAR",
  "Use VARCHAR instead of VARCHAR2",
  setOf(Oracle.RDBMS),
  CREATION_TASKS,
  false)

/**
 * This is the only option tied to REFRESH and RECOMPILE rather than to creation tasks, and both of
 * those tasks are Oracle-only themselves.
 */
@JvmField
val USE_SYSTEM_PROCEDURES = option(
  "USE_SYSTEM_PROCEDURES",
  "Use system procedures",
  setOf(Oracle.RDBMS),
  setOf(REFRESH, RECOMPILE),
  false)

/**
 * A read-only view over allOptions, not a copy, so it iterates in the set's sorted order and
 * rejects modification.
 */
@JvmField
val SCRIPTING_OPTIONS: SortedSet<ScriptingOption<*>> = Collections.unmodifiableNavigableSet(allOptions)
