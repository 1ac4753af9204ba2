/*
 * Defines the editable HSQL view, which sits directly under a schema and owns one family of view
 * columns. getFamilies and getDbChildren both draw on getColumns, so the column family is the
 * view's only route to its children. importProperties copies the present entries of a string map,
 * converted by PropertyConverter, into the object id, name, name flags, comment and system
 * setters.
 */
package com.intellij.database.model.hsql;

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

public interface HsqlModView extends HsqlView, HsqlModLikeTable, HsqlModSourceAware, BasicModIdentifiedElement {
  @Override
  @NotNull HsqlModSchema getSchema();

  @Override
  default @NotNull HsqlModSchema getDbParent() {
    return getSchema();
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends HsqlModView> getParentFamily();

  @Override
  @NotNull ModPositioningNamingFamily<? extends HsqlModViewColumn> getColumns();

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // The one family listed here is the same object that getColumns returns, so the two views of
    // the children stay in step.
    return Collections.singletonList(getColumns());
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    // Children are the columns of that family, iterated lazily through JBIterable.
    return JBIterable.from(getColumns());
  }

  @Override
  void setComment(@Nullable String value);

  @Override
  void setSystem(boolean value);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    final String objectId = properties.get("ObjectId");
    final String name = properties.get("Name");
    final String nameSurrogate = properties.get("NameSurrogate");
    final String nameScripted = properties.get("NameScripted");
    final String nameQuoted = properties.get("NameQuoted");
    final String comment = properties.get("Comment");
    final String system = properties.get("System");
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (system != null) setSystem(PropertyConverter.importBoolean(system));
  }
}
