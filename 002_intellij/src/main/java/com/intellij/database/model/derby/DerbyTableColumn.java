/*
 * Models a column of a Derby table as a leaf element whose parent, major object and schema are all
 * reached through getTable. It has no families or children. Position, data type, nullability,
 * identity and default expression default to empty markers: 0, NO_DATA_TYPE, false and null.
 * exportProperties writes the properties that differ from those markers in the order listed by
 * getPropertyNames, starting with Position.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicColumn;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ModelConsts.NO_DATA_TYPE;
import static com.intellij.database.model.ModelConsts.NO_NAME;
import static com.intellij.database.model.properties.PropertyConverter.export;

public interface DerbyTableColumn extends DerbyLikeColumn, BasicColumn, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  @Nullable DerbyTable getTable();

  @Override
  default @Nullable DerbyTable getDbParent() {
    // Both the database parent and the major object are the owning table, so a column without a
    // table has neither.
    return getTable();
  }

  @Override
  default @Nullable DerbyTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable PositioningNamingFamily<? extends DerbyTableColumn> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable DerbySchema getSchema() {
    DerbyTable t = getTable();
    // The schema is looked up through the table; a column with no table yields null instead of
    // failing.
    return t != null ? t.getSchema() : null;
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
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default short getPosition() {
    // Zero is the unset position and is never exported; a column at position 3 would export
    // Position with that value.
    return 0;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull DataType getDataType() {
    // NO_DATA_TYPE is the no-type marker; the export skips it by reference comparison.
    return NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }

  /**
   * IDENTITY ...
   */
  @Override
  default @Nullable SequenceIdentity getSequenceIdentity() {
    // Null by default, so SequenceIdentity is left out of the export unless overridden.
    return null;
  }

  /**
   * DEFAULT ...
   */
  @Override
  default @Nullable String getDefaultExpression() {
    // Null by default; DefaultExpression is then omitted from the export.
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> out) {
    short position = getPosition();
    // Position is exported first and only when nonzero; negative values are still written since
    // only zero is filtered.
    if (position != 0) out.accept("Position", export(position));

    String name = getName();
    if (name != null && name != NO_NAME) out.accept("Name", export(name));

    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) out.accept("NameSurrogate", export(nameSurrogate));

    boolean nameScripted = isNameScripted();
    if (nameScripted) out.accept("NameScripted", export(nameScripted));

    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) out.accept("NameQuoted", export(nameQuoted));

    String comment = getComment();
    if (comment != null) out.accept("Comment", export(comment));

    DataType dataType = getDataType();
    // Data type is written only when it is neither null nor the NO_DATA_TYPE object itself.
    if (dataType != null && dataType != NO_DATA_TYPE) out.accept("DataType", export(dataType));

    boolean notNull = isNotNull();
    // NotNull is written only when true, like the name flags above.
    if (notNull) out.accept("NotNull", export(notNull));

    SequenceIdentity sequenceIdentity = getSequenceIdentity();
    if (sequenceIdentity != null) out.accept("SequenceIdentity", export(sequenceIdentity));

    String defaultExpression = getDefaultExpression();
    if (defaultExpression != null) out.accept("DefaultExpression", export(defaultExpression));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", "NotNull", "SequenceIdentity", "DefaultExpression");
  }
}
