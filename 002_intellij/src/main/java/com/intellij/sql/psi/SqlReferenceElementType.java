package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Type of a reference node: the kind of object the reference points to, and whether it may be
 * qualified (schema.table.column) or stands alone (variables, parameters, short names).
 */
public class SqlReferenceElementType extends SqlCompositeElementType {
  private final ObjectKind myTargetKind;
  private final boolean myQualified;

  /**
   * The debug name is only a label; target kind and qualification are what tell reference types
   * apart.
   */
  public SqlReferenceElementType(@NotNull @NonNls String debugName, @NotNull ObjectKind targetKind, boolean qualified) {
    super(debugName);
    myTargetKind = targetKind;
    myQualified = qualified;
  }

  /**
   * Makes a factory for element types that share one target kind and qualification and differ only
   * in debug name. Each call makes a new instance.
   */
  @NotNull
  public static NotNullFunction<String, SqlReferenceElementType> factory(@NotNull ObjectKind targetKind, boolean qualified) {
    return name -> new SqlReferenceElementType(name, targetKind, qualified);
  }

  @NotNull
  public ObjectKind getTargetKind() {
    return myTargetKind;
  }

  public boolean isQualified() {
    return myQualified;
  }
}
