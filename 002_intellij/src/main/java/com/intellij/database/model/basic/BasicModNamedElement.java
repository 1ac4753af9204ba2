package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A named element that can be changed.
 */
public interface BasicModNamedElement extends BasicNamedElement, BasicModElement {
  void setName(@NotNull String name);

  /** The opposite of getRealName(): null stands for "no name" ({@link com.intellij.database.model.ModelConsts#NO_NAME}). */
  default void setRealName(@Nullable String name) {
    // Null is stored as NO_NAME, so setName never receives null.
    setName(name != null ? name : com.intellij.database.model.ModelConsts.NO_NAME);
  }

  void setNameSurrogate(boolean surrogate);

  void setNameScripted(boolean scripted);

  void setNameQuoted(boolean quoted);

  /**
   * Does nothing by default; the comment is dropped unless overridden.
   */
  default void setComment(@Nullable String comment) {
  }
}
