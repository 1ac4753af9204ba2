package com.intellij.sql.psi;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the SQL element types; unless told otherwise they belong to the base SQL language.
 */
public class SqlElementType extends IElementType {
  public SqlElementType(@NotNull @NonNls String debugName) {
    this(debugName, null);
  }

  public SqlElementType(@NotNull @NonNls String debugName, @Nullable Language language) {
    this(debugName, language, true);
  }

  /**
   * Register is passed on to IElementType; the public constructors always pass true.
   */
  protected SqlElementType(@NotNull @NonNls String debugName, @Nullable Language language, boolean register) {
    // A null language means the base SQL language, so every type has a language.
    super(debugName, language == null ? SqlLanguage.INSTANCE : language, register);
  }
}
