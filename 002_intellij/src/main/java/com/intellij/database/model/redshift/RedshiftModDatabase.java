/*
 * Defines the editable database node of the Redshift model, which sits under the model root and
 * owns the schemas family. getFamilies and getDbChildren both expose only that schemas family, so
 * a generic tree walk goes from a database straight to its schemas. importProperties copies the
 * map entries that are present into the object id, the name and naming flags, the comment, and the
 * current and visible flags, converting each with PropertyConverter and skipping missing keys.
 */
package com.intellij.database.model.redshift;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModDatabase;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RedshiftModDatabase extends RedshiftDatabase, PostgresBaseModDatabase, BasicModIdentifiedElement, BasicModNamedElement {
  @Override
  @NotNull
  RedshiftModRoot getRoot();

  @Override
  default @NotNull RedshiftModRoot getDbParent() {
    return getRoot();
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends RedshiftModDatabase> getParentFamily();

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends RedshiftModSchema> getSchemas();

  /**
   * The schemas family is wrapped as the only family; a new kind of child would have to be listed
   * here and in getDbChildren.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.singletonList(getSchemas());
  }

  /**
   * The children are the schemas held by the family that getSchemas returns.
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

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String current = properties.get("Current");
    String visible = properties.get("Visible");
    // ObjectId is converted with importLong, while the name and flag keys use importString and
    // importBoolean; a missing key leaves that value unchanged.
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
    if (current != null) {
      setCurrent(PropertyConverter.importBoolean(current));
    }
    if (visible != null) {
      setVisible(PropertyConverter.importBoolean(visible));
    }
  }
}
