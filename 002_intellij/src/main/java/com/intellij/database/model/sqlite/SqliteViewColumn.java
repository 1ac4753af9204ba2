/*
 * Models a column of an SQLite view as a leaf. Its parent and major object both come from getView,
 * and its schema is looked up through that view. Position, comment, data type and not-null default
 * to zero, null, NO_DATA_TYPE and false. exportProperties emits only the values that differ from
 * these defaults.
 */
package com.intellij.database.model.sqlite;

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

public interface SqliteViewColumn extends SqliteLikeColumn, BasicColumn, BasicLeaf {
  /**
   * Returns the owning view, or null. getDbParent, getMajorObject and getSchema all derive from
   * it.
   */
  @Nullable SqliteView getView();

  @Override 
  default @Nullable SqliteView getDbParent() {
    return getView();
  }
  @Override 
  default @Nullable SqliteView getMajorObject() {
    return getView();
  }
  @Override 
  default @Nullable PositioningNamingFamily<? extends SqliteViewColumn> getParentFamily() {
    return null;
  }

  /**
   * The schema is resolved through the view rather than stored, so a column without a view has no
   * schema.
   */
  @Override 
  default @Nullable SqliteSchema getSchema() {
    SqliteView view = getView();
    return view != null ? view.getSchema() : null;
  }

  @Override 
  default @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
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

  /**
   * Zero is both the default and the value exportProperties treats as absent, so a position left
   * at zero is not exported.
   */
  @Override 
  default short getPosition() {
    return 0;
  }

  @Override 
  default @Nullable String getComment() {
    return null;
  }

  /**
   * NO_DATA_TYPE stands for no known type. exportProperties compares against it by reference and
   * skips it.
   */
  @Override 
  default @NotNull DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override 
  default boolean isNotNull() {
    return false;
  }

  /**
   * Position is exported first, then the name properties, comment, data type and not-null flag.
   * For example, a column at position 2 named id with the default data type yields Position and
   * Name only. A null data type, or the NO_DATA_TYPE constant itself, is skipped.
   */
  @Override 
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    if (position != 0) {
      consumer.accept("Position", PropertyConverter.export(position));
    }
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    DataType dataType = getDataType();
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export(dataType));
    }
    boolean notNull = isNotNull();
    if (notNull) {
      consumer.accept("NotNull", PropertyConverter.export(notNull));
    }
  }
  @Override 
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", "NotNull");
  }
}
