package com.intellij.sql.psi;

import com.intellij.lang.Language;
import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Type of a SQL tree node made of other nodes; created and shared by name through the token
 * registry.
 */
public class SqlCompositeElementType extends SqlElementType {
  public SqlCompositeElementType(@NotNull @NonNls String debugName) {
    // The language is left unset, so SqlElementType assigns the base SQL language.
    super(debugName);
  }

  public SqlCompositeElementType(@NotNull @NonNls String debugName, @Nullable Language language) {
    // A null language falls back to the base SQL language as well.
    super(debugName, language);
  }

  /**
   * Nodes of external types are not SQL proper (client commands such as SQL*Plus or psql ones).
   */
  public static class External extends SqlCompositeElementType implements IsExternal {
    /**
     * Refers to the one-argument constructor, so the registry can create and share external types
     * by name.
     */
    public static final NotNullFunction<String, SqlCompositeElementType> FACTORY = External::new;

    public External(@NotNull @NonNls String debugName) {
      super(debugName);
    }
  }
}
