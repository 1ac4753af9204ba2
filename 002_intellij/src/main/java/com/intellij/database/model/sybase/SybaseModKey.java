/*
 * Declares the editable form of a Sybase key constraint on a table, which is a leaf with no child
 * elements. Both the parent and the schema are reached through getTable. Beyond the shared name,
 * comment and column-list settings, it carries deferrable, initially-deferred and primary flags,
 * plus a reference to an underlying index held as a position and a name. importProperties applies
 * a string map to these setters and skips every key the map lacks.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModKey extends SybaseKey, SybaseModConstraint, BasicModKey {
  @NotNull
  @java.lang.Override
  SybaseModTable getTable();

  @NotNull
  @java.lang.Override
  default SybaseModTable getDbParent() {
    // The parent is the table, the same as for an index, so keys and indexes of a table share one
    // parent.
    return getTable();
  }

  @NotNull
  @java.lang.Override
  ModNamingIdentifyingFamily<? extends SybaseModKey> getParentFamily();

  @NotNull
  @java.lang.Override
  default SybaseModSchema getSchema() {
    // The schema is derived from the table on each call rather than stored on the key.
    return getTable().getSchema();
  }

  @NotNull
  @java.lang.Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // There are no child families here and no db children below, so a key is a leaf in the model
    // tree.
    return Collections.emptyList();
  }

  @NotNull
  @java.lang.Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @java.lang.Override
  void setComment(@Nullable String comment);

  @java.lang.Override
  void setColNames(@NotNull List<String> colNames);

  @java.lang.Override
  default void setColNames(String... colNames) {
    // This varargs form forwards to the list overload through Arrays.asList, so calling it with no
    // names sets an empty column list.
    setColNames(Arrays.asList(colNames));
  }

  @java.lang.Override
  void setDeferrable(boolean deferrable);

  @java.lang.Override
  void setInitiallyDeferred(boolean initiallyDeferred);

  @java.lang.Override
  void setPrimary(boolean primary);

  /**
   * The underlying index is described by two separate attributes, a short position and a nullable
   * name. importProperties sets each one only if its own key is present, so one may be updated
   * without the other.
   */
  void setUnderlyingIndexPosition(short underlyingIndexPosition);

  void setUnderlyingIndexName(@Nullable String underlyingIndexName);

  @java.lang.Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All twelve keys are looked up before any setter runs. A missing key means null, its setter
    // is skipped, and the attribute is left as it was. For example, a map with Primary but no
    // Deferrable changes only the primary flag.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String deferrable = properties.get("Deferrable");
    String initiallyDeferred = properties.get("InitiallyDeferred");
    String primary = properties.get("Primary");
    String underlyingIndexPosition = properties.get("UnderlyingIndexPosition");
    String underlyingIndexName = properties.get("UnderlyingIndexName");
    // Conversions follow the setter types: ObjectId to long, UnderlyingIndexPosition to short,
    // ColNames to a list of strings, the six flags to boolean, and Name, Comment and
    // UnderlyingIndexName to strings.
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (deferrable != null) setDeferrable(PropertyConverter.importBoolean(deferrable));
    if (initiallyDeferred != null) setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferred));
    if (primary != null) setPrimary(PropertyConverter.importBoolean(primary));
    if (underlyingIndexPosition != null) setUnderlyingIndexPosition(PropertyConverter.importShort(underlyingIndexPosition));
    if (underlyingIndexName != null) setUnderlyingIndexName(PropertyConverter.importString(underlyingIndexName));
  }
}
