/*
 * A schema is its own schema and has the SCHEMA kind. Sibling schemas are looked up by name in the
 * parent family, and table-like children by name through findChild.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.NamingFamily;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicSchema extends BasicMateNamespace, BasicScriptable {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  @Override
  default @NotNull BasicSchema getSchema() {
    // A schema reports itself as its own schema.
    return this;
  }

  @Override
  default @Nullable NamingFamily<? extends BasicSchema> getParentFamily() {
    // With this default there is no parent family, so getSibling returns null.
    return null;
  }

  default @Nullable BasicSchema getSibling(@Nullable String name) {
    // A null name is never looked up in the family.
    if (name == null) return null;
    NamingFamily<? extends BasicSchema> p = getParentFamily();
    return p == null ? null : p.get(name);
  }

  default @Nullable BasicLikeTable getLikeTable(@Nullable String name) {
    // Looks only among the table-like kinds in ModelConsts.LIKE_TABLE_KINDS.
    return findChild(ModelConsts.LIKE_TABLE_KINDS, name, BasicLikeTable.class);
  }

  default @Nullable Date getIntrospectionTimestamp() {
    return null;
  }
}
