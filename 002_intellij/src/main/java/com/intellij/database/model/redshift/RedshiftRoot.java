/*
 * Describes the top of a Redshift model tree. Its only child family is the databases family, which
 * getFamilyKinds, getFamilies and getDbChildren all report, and its default casing is
 * BasicNamespace.LOWER_CASING.
 */
package com.intellij.database.model.redshift;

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

public interface RedshiftRoot extends PostgresBaseRoot {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ROOT;
  }

  @Override
  @NotNull NamingIdentifyingFamily<? extends RedshiftDatabase> getDatabases();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.singletonList(ObjectKind.DATABASE);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    // Keep this list, getFamilyKinds and getDbChildren in step, since each one reports the single
    // DATABASE family.
    return Collections.singletonList(getDatabases());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.from(getDatabases());
  }

  @Override
  default Casing getDefaultCasing() {
    return BasicNamespace.LOWER_CASING;
  }
}
