/*
 * Editable body whose name is tied to its specification: the naming setters accept no new name or
 * name flags.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;

import org.jetbrains.annotations.NotNull;

public interface OraModMixinBody extends OraMixinBody, OraModSchemaObject {
  @Override
  default void setName(@NotNull String name) {
    // NO_NAME is compared by reference and always passes; any other name must equal getName(),
    // otherwise IllegalArgumentException is thrown.
    if (name != ModelConsts.NO_NAME && !getName().equals(name)) throw new IllegalArgumentException("Oracle Body: attempted to set body name '" + name + "' when the specification name is '" + getName() + "'.");
  }

  /**
   * Ignored on purpose, so naming flags cannot be set on a body.
   */
  @Override
  default void setNameSurrogate(boolean value) {
  }

  @Override
  default void setNameScripted(boolean value) {
  }

  @Override
  default void setNameQuoted(boolean value) {
  }
}
