/*
 * Top of the Derby model tree: a single-database root whose one child family holds the schemas,
 * reported under the SCHEMA kind. Its default name casing is upper case.
 */
package com.intellij.database.model.derby;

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

public interface DerbyRoot extends BasicSingleDatabaseRoot {

  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ROOT;
  }

  @NotNull
  @Override
  NamingFamily<? extends DerbySchema> getSchemas();

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // Kept in step with getFamilies, with one kind, SCHEMA, for the one family, the schemas.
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
    // Returns the shared upper-case casing held by BasicNamespace.
    return BasicNamespace.UPPER_CASING;
  }
}
