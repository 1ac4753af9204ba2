/*
 * Models a table column in the Sybase schema tree. The implementer supplies getTable, and the
 * parent, major object and schema are all derived from it, so a column with no table also reports
 * no schema. Columns are leaves with no families or children. The other attribute getters default
 * to neutral values, and exportProperties reads them back through the getters, so an
 * implementation that overrides a getter has its value exported without any change to the export
 * code. getPropertyNames lists the same keys, in the same order, that exportProperties may emit.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicColumn;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseTableColumn extends SybaseLikeColumn, BasicColumn, BasicLeaf {
  @Override
  @NotNull default ObjectKind getKind() { return ObjectKind.COLUMN; }
  
  @Override
  @Nullable SybaseTable getTable();
  
  @Override
  @Nullable default SybaseTable getDbParent() { return getTable(); }
  
  @Override
  @Nullable default SybaseTable getMajorObject() { return getTable(); }
  
  @Override
  @Nullable default PositioningNamingFamily<? extends SybaseTableColumn> getParentFamily() { return null; }
  
  /**
   * The schema is reached through the table, so a column whose table is null yields null here
   * instead of failing on the lookup.
   */
  @Override
  @Nullable default SybaseSchema getSchema() {
    SybaseTable parent = getTable();
    return parent == null ? null : parent.getSchema();
  }
  
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }
  
  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }
  
  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() { return JBIterable.empty(); }
  
  /**
   * exportProperties treats a position of 0 as absent and does not write it.
   */
  @Override
  default short getPosition() { return 0; }
  
  @Override
  default @Nullable String getComment() { return null; }
  
  @Override
  default @NotNull DataType getDataType() { return ModelConsts.NO_DATA_TYPE; }
  
  @Override
  default boolean isComputed() { return false; }
  
  @Override
  default boolean isNotNull() { return false; }
  
  @Override
  default @Nullable SequenceIdentity getSequenceIdentity() { return null; }
  
  @Override
  default @Nullable String getDefaultExpression() { return null; }

  /**
   * Emits one name/value pair for each attribute that differs from its default, in the order of
   * getPropertyNames; default values are left out rather than written as empty entries. Example: a
   * column at position 3 that is NOT NULL, has no usable name and is otherwise default produces
   * only Position and then NotNull, which is two accept calls.
   */
  @Override
  default void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
    String name = getName();
    // Both null and the NO_NAME sentinel mean there is no real name, so neither is exported.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    DataType dataType = getDataType();
    // Skipping NO_DATA_TYPE keeps the default placeholder out of the output.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE)
      consumer.accept("DataType", PropertyConverter.export(dataType));
    boolean computed = isComputed();
    if (computed) consumer.accept("Computed", PropertyConverter.export(computed));
    boolean notNull = isNotNull();
    if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
    SequenceIdentity sequenceIdentity = getSequenceIdentity();
    if (sequenceIdentity != null)
      consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
    String defaultExpression = getDefaultExpression();
    if (defaultExpression != null)
      consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
  }
  
  /**
   * This is the full key list, whichever keys a given column actually emits; keep it in step with
   * exportProperties when adding an attribute.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", "Computed", "NotNull", "SequenceIdentity", "DefaultExpression");
  }
}
