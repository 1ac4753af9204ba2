/*
 * Lets a parent element report the SQL type for a column alias it holds, used when the alias has
 * no type of its own.
 */
package com.intellij.sql.psi.impl;

import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlType;

import org.jetbrains.annotations.NotNull;

public interface SqlColumnAliasOwner extends SqlElement {
  @NotNull 
  SqlType getAliasedSqlType(@NotNull SqlColumnAliasDefinition definition);
}
