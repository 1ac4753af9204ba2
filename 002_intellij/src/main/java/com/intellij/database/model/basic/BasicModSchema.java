/*
 * Mutable schema that records its introspection time and finds table-like children as modifiable
 * elements.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.ModelConsts;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public interface BasicModSchema extends BasicSchema, BasicModMateNamespace {
  @Nullable
  @Override
  default BasicModLikeTable getLikeTable(@Nullable String name) {
    // Looks among children of the kinds in LIKE_TABLE_KINDS; the name passed in may be null.
    return findChild(ModelConsts.LIKE_TABLE_KINDS, name, BasicModLikeTable.class);
  }

  void setIntrospectionTimestamp(@Nullable Date timestamp);
}
