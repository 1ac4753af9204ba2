/*
 * Models the top of a Sybase model tree: a multi-database root whose only child family is its
 * databases, reported with the ROOT kind. The kind list, family list and child iterable all derive
 * from getDatabases, so they stay consistent.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMultiDatabaseRoot;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SybaseRoot extends BasicMultiDatabaseRoot {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.ROOT;
  }

  @Override
  @NotNull NamingIdentifyingFamily<? extends SybaseDatabase> getDatabases();

  @Override
  @NotNull
  default List<ObjectKind> getFamilyKinds() {
    return Collections.singletonList(ObjectKind.DATABASE);
  }

  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getDatabases());
  }

  @Override
  @NotNull 
  default JBIterable<? extends BasicElement> getDbChildren() {
    // Children are the database elements themselves, not the family object.
    return JBIterable.from(getDatabases());
  }
}
