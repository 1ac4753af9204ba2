/*
 * Modifiable H2 view model element owned by a schema and carrying an object id, with columns as
 * its only child family. It is also source-aware through H2ModSourceAware. importProperties copies
 * the object id, name flags, comment and system flag from a string map onto the setters, skipping
 * any key that is absent.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface H2ModView extends H2View, H2ModLikeTable, H2ModSourceAware, BasicModIdentifiedElement {
  @Override
  @NotNull H2ModSchema getSchema();

  @NotNull
  @Override
  default H2ModSchema getDbParent() {
    // The parent is whatever getSchema returns.
    return getSchema();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends H2ModView> getParentFamily();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends H2ModViewColumn> getColumns();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Columns are the only family, returned as an immutable singleton list. getDbChildren iterates
    // the same columns, so both walks agree.
    return Collections.singletonList(getColumns());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getColumns());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // ObjectId is applied first and parsed as a long. For example, a map with only ObjectId and
    // Name calls setObjectId and then setName.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String system = properties.get("System");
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
    if (system != null) {
      // System is the last flag applied; this view import reads no Temporary key, unlike the table
      // import.
      setSystem(PropertyConverter.importBoolean(system));
    }
  }

}
