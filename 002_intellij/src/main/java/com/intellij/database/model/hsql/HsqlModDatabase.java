/*
 * Editable HSQL database node in a model tree, whose parent is the model root and whose only child
 * family is its schemas. getFamilies and getDbChildren both go through getSchemas, so a database
 * exposes no other children. importProperties fills the element from a map of serialized string
 * values, converting each one through PropertyConverter before it calls the matching setter.
 */
package com.intellij.database.model.hsql;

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

public interface HsqlModDatabase extends HsqlDatabase, BasicModMateDatabase, BasicModNamedElement {
  @Override
  @NotNull HsqlModRoot getRoot();

  @Override
  default @NotNull HsqlModRoot getDbParent() {
    return getRoot();
  }

  @Override
  @NotNull ModNamingFamily<? extends HsqlModDatabase> getParentFamily();

  @Override
  @NotNull ModNamingFamily<? extends HsqlModSchema> getSchemas();

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.singletonList(getSchemas());
  }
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
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name;
    String nameSurrogate;
    String nameScripted;
    String nameQuoted;
    String comment;
    String current;
    String visible;
    if (((name = properties.get("Name")) != null)) {
      this.setName(PropertyConverter.importString(name));
    }
    if (((nameSurrogate = properties.get("NameSurrogate")) != null)) {
      this.setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (((nameScripted = properties.get("NameScripted")) != null)) {
      this.setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (((nameQuoted = properties.get("NameQuoted")) != null)) {
      this.setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (((comment = properties.get("Comment")) != null)) {
      this.setComment(PropertyConverter.importString(comment));
    }
    if (((current = properties.get("Current")) != null)) {
      this.setCurrent(PropertyConverter.importBoolean(current));
    }
    if (((visible = properties.get("Visible")) != null)) {
      this.setVisible(PropertyConverter.importBoolean(visible));
    }
  }
}
