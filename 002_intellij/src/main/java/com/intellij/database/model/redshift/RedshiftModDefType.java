/*
 * Describes the editable user-defined type node of the Redshift model, owned by a schema and
 * owning a positioning family of attributes. The parent lookup goes through getSchema. The
 * attributes family is the only family and the only source of children, so a tree walk reaches
 * attributes only through their type. importProperties takes up to eleven optional string entries,
 * converts each present one with PropertyConverter and hands it to the matching setter, so a
 * partial map updates only the settings it names.
 */
package com.intellij.database.model.redshift;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModDefType;
import com.intellij.database.model.properties.PostgresDataTypeSubKind;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RedshiftModDefType extends RedshiftDefType, PostgresBaseModDefType, BasicModIdentifiedElement,
                                            BasicModNamedElement {
  /**
   * getSchema is abstract here; getDbParent and each attribute's default getSchema both depend on
   * it.
   */
  @Override
  @NotNull
  RedshiftModSchema getSchema();

  @Override
  default @NotNull RedshiftModSchema getDbParent() {
    return getSchema();
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends RedshiftModDefType> getParentFamily();

  /**
   * Attributes sit in a positioning naming family, unlike the naming identifying family that holds
   * types within a schema, which matches the setPosition setter on attributes.
   */
  @Override
  @NotNull ModPositioningNamingFamily<? extends RedshiftModDefTypeAttribute> getAttributes();

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.singletonList(getAttributes());
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getAttributes());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setStateNumber(long stateNumber);

  @Override
  void setSubKind(@NotNull PostgresDataTypeSubKind subKind);

  @Override
  void setDefinition(@Nullable String definition);

  @Override
  void setDefaultExpression(@Nullable String defaultExpression);

  @Override
  void setNotNull(boolean notNull);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    // StateNumber is parsed as a long, like ObjectId, and SubKind needs its own converter to
    // become a PostgresDataTypeSubKind.
    String stateNumber = properties.get("StateNumber");
    String subKind = properties.get("SubKind");
    String definition = properties.get("Definition");
    String defaultExpression = properties.get("DefaultExpression");
    String notNull = properties.get("NotNull");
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
    if (stateNumber != null) {
      setStateNumber(PropertyConverter.importLong(stateNumber));
    }
    if (subKind != null) {
      setSubKind(PropertyConverter.importPostgresDataTypeSubKind(subKind));
    }
    // Definition and DefaultExpression have nullable setters but are called only when their key is
    // present, so a missing key never clears an existing value through this method.
    if (definition != null) {
      setDefinition(PropertyConverter.importString(definition));
    }
    if (defaultExpression != null) {
      setDefaultExpression(PropertyConverter.importString(defaultExpression));
    }
    // The setters are called in the same order as the keys are read, with NotNull last.
    if (notNull != null) {
      setNotNull(PropertyConverter.importBoolean(notNull));
    }
  }
}
