/*
 * Sits at the top of the Postgres model tree with databases as its only family. getFamilyKinds,
 * getFamilies and getDbChildren all expose just that one family, and names default to plain
 * lower-case casing.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseRoot;
import com.intellij.database.util.Casing;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PostgresRoot extends PostgresBaseRoot {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ROOT;
  }

  @Override
  @NotNull NamingIdentifyingFamily<? extends PostgresDatabase> getDatabases();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // This must stay in step with getFamilies: one DATABASE kind for the one databases family.
    return Collections.singletonList(ObjectKind.DATABASE);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getDatabases());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // The children are the databases, iterated straight from their family with no filtering.
    return JBIterable.from(getDatabases());
  }

  @Override
  default Casing getDefaultCasing() {
    // Names default to plain lower-case casing.
    return BasicNamespace.PLAIN_LOWER_CASING;
  }
}
