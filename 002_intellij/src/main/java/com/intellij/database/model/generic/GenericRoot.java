/*
 * Forms the top of the generic model tree as a ROOT node whose only child family holds the
 * databases. Family kinds, the family list and the children all derive from getDatabases. The only
 * exported property is the default casing, written only when it is not the UNKNOWN_CASING
 * sentinel.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMultiDatabaseRoot;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GenericRoot extends BasicMultiDatabaseRoot {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ROOT;
  }

  @NotNull
  @Override
  NamingFamily<? extends GenericDatabase> getDatabases();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // DATABASE is the only kind, matching the single databases family in getFamilies at index 0.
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
  default @NotNull Casing getDefaultCasing() {
    // UNKNOWN_CASING is the default value, and exportProperties treats it as unset.
    return BasicNamespace.UNKNOWN_CASING;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    Casing defaultCasing = getDefaultCasing();
    // This compares by identity against the shared UNKNOWN_CASING instance, so with the default
    // getDefaultCasing nothing at all is exported.
    if (defaultCasing != null && defaultCasing != BasicNamespace.UNKNOWN_CASING) {
      consumer.accept("DefaultCasing", PropertyConverter.export(defaultCasing));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // There is a single key, the only one that exportProperties can write.
    return Arrays.asList("DefaultCasing");
  }
}
