package com.intellij.database.util;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.remote.jdbc.JdbcInjection;

import org.jetbrains.annotations.NotNull;

/**
 * Provides the JDBC injection to use for a given database family.
 */
public interface JdbcInjectable {
  /**
   * Must never return null for any family.
   */
  @NotNull
  JdbcInjection injection(@NotNull DatabaseFamilyId familyId);
}
