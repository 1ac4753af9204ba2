/*
 * Writable Oracle materialized view log that belongs to a table. Its parent and its schema are
 * both computed from getTable(). The log is a leaf with no families and no children, and its
 * parent family is a singleton family. importProperties reads named string entries and applies the
 * matching setters, covering the name flags, the comment and five independent "With" options.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModMatLog extends OraMatLog, BasicModNamedElement {
  @Override
  @NotNull OraModTable getTable();

  @Override
  default @NotNull OraModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModSingletonFamily<? extends OraModMatLog> getParentFamily();

  @Override
  default @NotNull OraModSchema getSchema() {
    // The schema is not stored on the log; it is resolved through the owning table on each call.
    return getTable().getSchema();
  }

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // No nested elements, so the family list is empty and the child iteration is empty too.
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String value);

  /**
   * The five With flags are separate booleans with separate setters, and an import may set any
   * subset of them.
   */
  void setWithRowId(boolean value);

  void setWithObjectId(boolean value);

  void setWithPrimaryKey(boolean value);

  void setWithSequence(boolean value);

  void setWithNewValues(boolean value);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // No ObjectId entry is read, because this type declares no matching setter here. Each present,
    // non-null entry triggers its setter, and absent entries leave the current values alone. For
    // example, the map {WithRowId=true, WithSequence=false} calls only setWithRowId and
    // setWithSequence. Naming comes first, then the comment, then the flags in the order they are
    // declared.
    String value;
    if ((value = properties.get("Name")) != null) setName(PropertyConverter.importString(value));
    if ((value = properties.get("NameSurrogate")) != null) setNameSurrogate(PropertyConverter.importBoolean(value));
    if ((value = properties.get("NameScripted")) != null) setNameScripted(PropertyConverter.importBoolean(value));
    if ((value = properties.get("NameQuoted")) != null) setNameQuoted(PropertyConverter.importBoolean(value));
    if ((value = properties.get("Comment")) != null) setComment(PropertyConverter.importString(value));
    if ((value = properties.get("WithRowId")) != null) setWithRowId(PropertyConverter.importBoolean(value));
    if ((value = properties.get("WithObjectId")) != null) setWithObjectId(PropertyConverter.importBoolean(value));
    if ((value = properties.get("WithPrimaryKey")) != null) setWithPrimaryKey(PropertyConverter.importBoolean(value));
    if ((value = properties.get("WithSequence")) != null) setWithSequence(PropertyConverter.importBoolean(value));
    if ((value = properties.get("WithNewValues")) != null) setWithNewValues(PropertyConverter.importBoolean(value));
  }
}
