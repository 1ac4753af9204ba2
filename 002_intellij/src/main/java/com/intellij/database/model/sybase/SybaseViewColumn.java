/*
 * Models a column of a Sybase view as a leaf in the database model. Its default methods give fixed
 * answers: the kind is COLUMN, there are no families or child elements, the position is 0, there
 * is no comment and no data type, and the column is neither computed nor NOT NULL. The parent,
 * major object and schema are all taken from getView(). exportProperties writes only the values
 * that differ from these defaults, using the names listed by getPropertyNames.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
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

public interface SybaseViewColumn extends SybaseLikeColumn, BasicColumn, BasicLeaf {
  @Override
  public @NotNull default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  /**
   * May return null; the parent, the major object and the schema below all come from this view, so
   * each of them is null when it is null.
   */
  public @Nullable SybaseView getView();

  @Override
  public default @Nullable SybaseView getDbParent() {
    return getView();
  }

  @Override
  public default @Nullable SybaseView getMajorObject() {
    return getView();
  }

  @Override
  public default @Nullable PositioningNamingFamily<? extends SybaseViewColumn> getParentFamily() {
    // The column belongs to no positioning family, so there is none to report.
    return null;
  }

  @Override
  public default @Nullable SybaseSchema getSchema() {
    SybaseView view = getView();
    // The schema comes from the owning view; without a view there is none.
    return view != null ? view.getSchema() : null;
  }

  @Override
  public default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @Override
  public default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  public default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  public default short getPosition() {
    // A position of 0 counts as unset, so exportProperties leaves it out.
    return 0;
  }

  @Override
  public default @Nullable String getComment() {
    return null;
  }

  @Override
  public default @NotNull DataType getDataType() {
    // The NO_DATA_TYPE sentinel stands for no type and is skipped on export.
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  public default boolean isComputed() {
    return false;
  }

  @Override
  public default boolean isNotNull() {
    return false;
  }


  @Override
  public default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Each property is passed to the consumer only when it differs from its default. For example,
    // with position 0, a null comment and every flag false, a named column exports just the single
    // "Name" pair.
    short position = getPosition();
    if (position != 0) consumer.accept("Position", PropertyConverter.export(position));

    String name = getName();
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
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) consumer.accept("DataType", PropertyConverter.export(dataType));

    boolean computed = isComputed();
    if (computed) consumer.accept("Computed", PropertyConverter.export(computed));

    boolean notNull = isNotNull();
    if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
  }

  @Override
  public default @NotNull List<String> getPropertyNames() {
    // Lists the same nine names, in the same order, that exportProperties can write.
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", "Computed", "NotNull");
  }
}
