/*
 * Gives a schema object's body its parent's name, or NO_NAME when there is no parent. Its identity
 * is the fixed string "#BODY" whatever the surrogate flag, so the body's identity never depends on
 * that name.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;

import org.jetbrains.annotations.NotNull;

/**
 * A body of a schema object; it takes its name from its parent.
 */
public interface OraMixinBody extends OraSchemaObject, BasicLeaf {
  @NotNull
  @Override
  default String getName() {
    final BasicElement parent = getDbParent();
    return parent != null ? parent.getName() : ModelConsts.NO_NAME;
  }

  /**
   * The name flags are all false because the name is borrowed from the parent, not declared on the
   * body.
   */
  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  default boolean isNameScripted() {
    return false;
  }

  @Override
  default boolean isNameQuoted() {
    return false;
  }

  @NotNull
  @Override
  default String identity() {
    return "#BODY";
  }

  @NotNull
  @Override
  default String identity(boolean includingSurrogate) {
    return "#BODY";
  }

  @NotNull
  @Override
  default String calculateDisplayOrder() {
    return ModelConsts.NO_NAME;
  }
}
