/*
 * A mutable schema in the Redshift model tree, whose parent is its database. It owns five child
 * families in a fixed order: def types, tables, views, routines and operators. getFamilies returns
 * those families in that order, and getDbChildren chains their elements in the same order.
 * importProperties applies a string-keyed property map through PropertyConverter to the schema's
 * identity, naming, comment, introspection and visibility setters, skipping any keys that are
 * absent.
 */
package com.intellij.database.model.redshift;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModSchema;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RedshiftModSchema extends RedshiftSchema, PostgresBaseModSchema, BasicModIdentifiedElement, BasicModNamedElement {
  @Override
  @NotNull
  RedshiftModDatabase getDatabase();

  @Override
  @NotNull
  default RedshiftModDatabase getDbParent() {
    // The parent is the database from getDatabase. A null database fails with
    // IllegalStateException instead of being returned.
    RedshiftModDatabase database = getDatabase();
    if (database == null) {
      throw new IllegalStateException("@NotNull method com/intellij/database/model/redshift/RedshiftModSchema.getDbParent must not return null");
    }
    return database;
  }

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends RedshiftModSchema> getParentFamily();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends RedshiftModDefType> getDefTypes();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends RedshiftModTable> getTables();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends RedshiftModView> getViews();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends RedshiftModRoutine> getRoutines();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends RedshiftModOperator> getOperators();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // This gives a fixed-size list of five families whose order matches the chain in
    // getDbChildren. A new family has to be added to both places, or the two views of the schema
    // will differ.
    List list = Arrays.asList(new ModFamily[]{this.getDefTypes(), this.getTables(), this.getViews(), this.getRoutines(), this.getOperators()});
    if (list == null) {
      throw new IllegalStateException("@NotNull method com/intellij/database/model/redshift/RedshiftModSchema.getFamilies must not return null");
    }
    return list;
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // The iteration starts from an empty JBIterable and appends each family. The result yields
    // every def type first, then tables, views, routines and operators, each group in the order
    // its family iterates.
    JBIterable iterable = JBIterable.empty().append(this.getDefTypes()).append(this.getTables()).append(this.getViews()).append(this.getRoutines()).append(this.getOperators());
    if (iterable == null) {
      throw new IllegalStateException("@NotNull method com/intellij/database/model/redshift/RedshiftModSchema.getDbChildren must not return null");
    }
    return iterable;
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setIntrospectionTimestamp(@Nullable Date timestamp);

  @Override
  void setIntrospectionStateNumber(long stateNumber);

  @Override
  void setCurrent(boolean current);

  @Override
  void setVisible(boolean visible);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // A null map throws IllegalArgumentException before any property is read or set.
    if (properties == null) {
      throw new IllegalArgumentException("Argument for @NotNull parameter 'properties' of com/intellij/database/model/redshift/RedshiftModSchema.importProperties must not be null");
    }
    // All values are read before any are applied. A key that is missing leaves its property
    // unchanged rather than resetting it.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String introspectionTimestamp = properties.get("IntrospectionTimestamp");
    String introspectionStateNumber = properties.get("IntrospectionStateNumber");
    String current = properties.get("Current");
    String visible = properties.get("Visible");
    // Setters run in the order written and only for keys that are present. For example,
    // {Current=true, Visible=false} calls setCurrent(true) and then setVisible(false) and nothing
    // else.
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
    // The timestamp is parsed by PropertyConverter.importDate into a Date. The long state number
    // that follows is converted separately with importLong.
    if (introspectionTimestamp != null) {
      this.setIntrospectionTimestamp(PropertyConverter.importDate(introspectionTimestamp));
    }
    if (introspectionStateNumber != null) {
      this.setIntrospectionStateNumber(PropertyConverter.importLong(introspectionStateNumber));
    }
    if (current != null) {
      this.setCurrent(PropertyConverter.importBoolean(current));
    }
    if (visible != null) {
      this.setVisible(PropertyConverter.importBoolean(visible));
    }
  }
}
