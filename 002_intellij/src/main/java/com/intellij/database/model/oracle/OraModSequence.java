/*
 * Declares the editable form of an Oracle sequence that lives in a schema, and how it is filled
 * from a flat map of strings. The schema from getSchema also serves as the parent in the database
 * tree. A sequence reports no child families and no children, so tree walks stop at it.
 * importProperties reads thirteen fixed keys. For each key that is present it converts the string
 * through PropertyConverter to the type its setter takes and calls that setter, so a partial map
 * updates only the fields it names.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModSequence extends OraSequence, OraModMajorObject {
  @NotNull
  @Override
  OraModSchema getSchema();

  /**
   * Delegates to getSchema so the tree parent and the owning schema cannot differ, and both stay
   * non-null as the annotations promise.
   */
  @NotNull
  @Override
  default OraModSchema getDbParent() {
    return getSchema();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends OraModSequence> getParentFamily();

  /**
   * Empty because a sequence owns no child elements; it must stay consistent with getDbChildren,
   * which is empty too.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String value);

  @Override
  void setCreatedTimestamp(@Nullable Date value);

  @Override
  void setModifiedTimestamp(@Nullable Date value);

  void setSequenceIdentity(@Nullable SequenceIdentity value);

  void setBelongsToColumn(boolean value);

  void setOrdered(boolean value);

  void setCycled(boolean value);

  void setCacheSize(int value);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All keys are read before any setter runs. A key that is absent, or mapped to null, gives
    // null and its setter is skipped, so importing an empty map changes nothing.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String createdTimestamp = properties.get("CreatedTimestamp");
    String modifiedTimestamp = properties.get("ModifiedTimestamp");
    String sequenceIdentity = properties.get("SequenceIdentity");
    String belongsToColumn = properties.get("BelongsToColumn");
    String ordered = properties.get("Ordered");
    String cycled = properties.get("Cycled");
    String cacheSize = properties.get("CacheSize");

    // Setters run in a fixed order, with identity and naming first, then comment, timestamps and
    // the sequence settings. For example, "CacheSize" is converted by importInt and then passed to
    // setCacheSize.
    if (objectId != null) {
      this.setObjectId(PropertyConverter.importLong(objectId));
    }

    if (name != null) {
      this.setName(PropertyConverter.importString(name));
    }

    if (nameSurrogate != null) {
      this.setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }

    if (nameScripted != null) {
      this.setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }

    if (nameQuoted != null) {
      this.setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }

    if (comment != null) {
      this.setComment(PropertyConverter.importString(comment));
    }

    if (createdTimestamp != null) {
      this.setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    }

    if (modifiedTimestamp != null) {
      this.setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
    }

    // The sequence identity has its own converter, importSequenceIdentity, whose result goes to a
    // setter that accepts null.
    if (sequenceIdentity != null) {
      this.setSequenceIdentity(PropertyConverter.importSequenceIdentity(sequenceIdentity));
    }

    if (belongsToColumn != null) {
      this.setBelongsToColumn(PropertyConverter.importBoolean(belongsToColumn));
    }

    if (ordered != null) {
      this.setOrdered(PropertyConverter.importBoolean(ordered));
    }

    if (cycled != null) {
      this.setCycled(PropertyConverter.importBoolean(cycled));
    }

    if (cacheSize != null) {
      this.setCacheSize(PropertyConverter.importInt(cacheSize));
    }
  }
}
