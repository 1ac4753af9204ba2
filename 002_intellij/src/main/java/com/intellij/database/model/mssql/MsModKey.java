/*
 * Defines the modifiable SQL Server key, which is attached to a table-like owner and takes both
 * its database parent and its schema from that owner. It is a leaf in the element tree and reports
 * no child families or children. Its stored properties come in as a string map through
 * importProperties. That method converts each entry that is present with PropertyConverter and
 * hands it to the matching setter, so absent entries keep their current values.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModKey extends MsKey, MsModConstraint, BasicModKey {

  @Override
  @NotNull
  MsModLikeTable getLikeTable();

  /**
   * The parent in the database tree is the owning table-like object, so moving upward from a key
   * lands on its table rather than on the schema.
   */
  @NotNull
  @Override
  default MsModLikeTable getDbParent() {
    return getLikeTable();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends MsModKey> getParentFamily();

  /**
   * The schema is looked up through the owning table on every call instead of being stored, so a
   * key always reports the same schema as its table.
   */
  @NotNull
  @Override
  default MsModSchema getSchema() {
    return getLikeTable().getSchema();
  }

  /**
   * A key owns no child families, and the empty list and empty iterable below make generic tree
   * walkers stop here.
   */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

  @Override
  void setColNames(@NotNull List<String> colNames);

  /**
   * This varargs form wraps the array with Arrays.asList, which gives a fixed-size list backed by
   * the array, and passes it to the List overload; setColNames("A", "B") passes a two-element
   * list.
   */
  @Override
  default void setColNames(String... colNames) {
    this.setColNames(Arrays.asList(colNames));
  }

  @Override
  void setDeferrable(boolean deferrable);

  @Override
  void setInitiallyDeferred(boolean initiallyDeferred);

  void setUnderlyingIndexName(@Nullable String underlyingIndexName);

  @Override
  void setPrimary(boolean primary);

  /**
   * A setter runs only when its key is present, so a partial map updates just those properties.
   * For a map holding only Name and Primary, setName and setPrimary are the only calls made. Keys
   * outside the thirteen read here are ignored, and an empty map changes nothing.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String createdTimestamp = properties.get("CreatedTimestamp");
    String modifiedTimestamp = properties.get("ModifiedTimestamp");
    String colNames = properties.get("ColNames");
    String deferrable = properties.get("Deferrable");
    String initiallyDeferred = properties.get("InitiallyDeferred");
    String underlyingIndexName = properties.get("UnderlyingIndexName");
    String primary = properties.get("Primary");
    // All values are read before any setter runs, and the setters then fire in this fixed order,
    // whatever order the map holds.
    if (objectId != null) {
      setObjectId(PropertyConverter.importLong(objectId));
    }
    if (name != null) {
      setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (nameScripted != null) {
      setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (nameQuoted != null) {
      setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }
    if (createdTimestamp != null) {
      setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    }
    if (modifiedTimestamp != null) {
      setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
    }
    // ColNames arrives as a single string and is converted to a list of strings before it reaches
    // the List overload of setColNames.
    if (colNames != null) {
      setColNames(PropertyConverter.importListOfString(colNames));
    }
    if (deferrable != null) {
      setDeferrable(PropertyConverter.importBoolean(deferrable));
    }
    if (initiallyDeferred != null) {
      setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferred));
    }
    if (underlyingIndexName != null) {
      setUnderlyingIndexName(PropertyConverter.importString(underlyingIndexName));
    }
    if (primary != null) {
      setPrimary(PropertyConverter.importBoolean(primary));
    }
  }
}
