/*
 * Forms the top of the Oracle model, whose only child family is the schemas. The kind list, the
 * family list and the children are each built from getSchemas, so all three stay consistent. Names
 * default to upper-case casing.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSingleDatabaseRoot;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.util.Casing;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Oracle specific database root object, i.e. a {@link OraSchema} container.
 */
public interface OraRoot extends BasicSingleDatabaseRoot {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ROOT;
  }

  @Override
  @NotNull NamingIdentifyingFamily<? extends OraSchema> getSchemas();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // This SCHEMA kind pairs by position with the single family in getFamilies.
    return Collections.singletonList(ObjectKind.SCHEMA);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getSchemas());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // The root's children are just the schemas, iterated through their family.
    return JBIterable.from(getSchemas());
  }

  @Override
  default Casing getDefaultCasing() {
    // Upper casing from BasicNamespace is the default for names under this root unless an
    // implementation overrides it.
    return BasicNamespace.UPPER_CASING;
  }
}
