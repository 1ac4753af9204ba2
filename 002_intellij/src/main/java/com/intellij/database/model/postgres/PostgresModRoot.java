/*
 * Defines the editable root of a Postgres model, whose only child family is its databases.
 * getFamilies and getDbChildren both expose that one family, and importProperties reads no keys.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModRoot;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModRoot extends PostgresRoot, PostgresBaseModRoot {
  @Override
  @NotNull ModNamingIdentifyingFamily<? extends PostgresModDatabase> getDatabases();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A one-element immutable list holding the databases family.
    @Nullable List<? extends ModFamily<? extends BasicModElement>> t = Collections.singletonList(getDatabases());
    if (t == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModRoot", "getFamilies"));
    return t;
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Iterates the databases family directly, since the root has no other children here.
    @Nullable JBIterable<? extends BasicModElement> t = JBIterable.from(getDatabases());
    if (t == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModRoot", "getDbChildren"));
    return t;
  }

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // A null map is rejected, and any other map, including an empty one, leaves the root
    // unchanged.
    if (properties == null) throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", "com/intellij/database/model/postgres/PostgresModRoot", "importProperties"));
  }
}
