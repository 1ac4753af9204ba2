/*
 * Names the places a script position can be in, from outside any statement down to inside a
 * column.
 */
package com.intellij.database.scripting

enum class ScriptContext {
  OUTSIDE, IN_STATEMENT, IN_SCHEMA, IN_TABLE, IN_COLUMN
}
