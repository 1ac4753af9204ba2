/*
 * Defines the root of a DB2 model tree, whose only child family is the schemas. getFamilyKinds,
 * getFamilies and getDbChildren all describe that same single family, and unquoted names default
 * to upper case.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSingleDatabaseRoot;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.util.Casing;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface Db2Root extends BasicSingleDatabaseRoot {

  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ROOT;
  }

  @NotNull
  @Override
  NamingFamily<? extends Db2Schema> getSchemas();

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // The single SCHEMA entry lines up with the one family returned by getFamilies.
    return Collections.singletonList(ObjectKind.SCHEMA);
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getSchemas());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.from(getSchemas());
  }

  @Override
  default Casing getDefaultCasing() {
    // BasicNamespace.UPPER_CASING is the casing applied to names by default.
    return BasicNamespace.UPPER_CASING;
  }
}
