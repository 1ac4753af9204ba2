/*
 * Represents the modifiable root of a model that holds several databases, with the database family
 * as its only child family. importProperties reads just the "DefaultCasing" key and sets the
 * casing only when that key is present.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMultiDatabaseRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface GenericModRoot extends GenericRoot, BasicModMultiDatabaseRoot {
  @Override
  @NotNull ModNamingFamily<? extends GenericModDatabase> getDatabases();

  /**
   * Both the family list and getDbChildren come from getDatabases, so the two views of the
   * children stay the same.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.singletonList(getDatabases());
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getDatabases());
  }

  @Override
  void setDefaultCasing(@NotNull Casing value);

  /**
   * setDefaultCasing takes a non-null value, so it is called only when the key exists; if the key
   * is absent, the existing casing stays.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String defaultCasing = properties.get("DefaultCasing");
    if (defaultCasing != null) {
      setDefaultCasing(PropertyConverter.importCasing(defaultCasing));
    }
  }
}
