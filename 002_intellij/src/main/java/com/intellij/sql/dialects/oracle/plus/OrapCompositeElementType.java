/*
 * Marks SQL*Plus composite node types as external SQL types; FACTORY lets SqlTokenRegistry create
 * them by name, as OrapElementFactory.composite does for names without a statement suffix.
 */
package com.intellij.sql.dialects.oracle.plus;

import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class OrapCompositeElementType extends SqlCompositeElementType.External {
  public static final @NotNull NotNullFunction<String, SqlCompositeElementType> FACTORY = name -> new OrapCompositeElementType(name);

  public OrapCompositeElementType(@NotNull @NonNls String debugName) {
    super(debugName);
  }
}
