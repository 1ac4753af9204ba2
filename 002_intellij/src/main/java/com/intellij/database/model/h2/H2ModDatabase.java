/*
 * Defines the modifiable view of an H2 database. It sits under the model root, owns a single child
 * family (the schemas), and restores its name, comment, current flag and visible flag from a
 * string property map. The schema family returned by getSchemas is the source for both getFamilies
 * and getDbChildren, so the two views agree.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMateDatabase;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface H2ModDatabase extends H2Database, BasicModMateDatabase, BasicModNamedElement {
  @NotNull
  @Override
  H2ModRoot getRoot();

  @Override
  default @NotNull H2ModRoot getDbParent() {
    return getRoot();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends H2ModDatabase> getParentFamily();

  @NotNull
  @Override
  ModNamingFamily<? extends H2ModSchema> getSchemas();

  /**
   * This is a one-element list holding the schema family, the only family a database exposes.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.singletonList(getSchemas());
  }

  /**
   * Children are the schemas in that same family, so the database's children and its one family
   * hold the same elements.
   */
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getSchemas());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setCurrent(boolean current);

  @Override
  void setVisible(boolean visible);

  /**
   * Missing keys leave the matching property unchanged. "Current" and "Visible" go through
   * importBoolean before they reach setCurrent and setVisible.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String current = properties.get("Current");
    String visible = properties.get("Visible");

    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (current != null) setCurrent(PropertyConverter.importBoolean(current));
    if (visible != null) setVisible(PropertyConverter.importBoolean(visible));
  }
}
