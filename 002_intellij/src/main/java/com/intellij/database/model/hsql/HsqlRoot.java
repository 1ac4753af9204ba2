/*
 * Defines the root of an HSQL model tree, which holds one naming family of databases. The kind
 * list, the family list and the child iteration all describe that single database family. The root
 * always uses upper-case casing by default.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMultiDatabaseRoot;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.util.Casing;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HsqlRoot extends BasicMultiDatabaseRoot {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ROOT;
  }

  @Override
  @NotNull NamingFamily<? extends HsqlDatabase> getDatabases();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // There is one entry, DATABASE, matching the single family that getFamilies returns.
    return Collections.singletonList(ObjectKind.DATABASE);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getDatabases());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.from(getDatabases());
  }

  @Override
  default Casing getDefaultCasing() {
    // Upper casing is the default applied to names that are not quoted.
    return BasicNamespace.UPPER_CASING;
  }
}
