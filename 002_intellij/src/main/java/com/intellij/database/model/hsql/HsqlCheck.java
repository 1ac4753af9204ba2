/*
 * Describes a CHECK constraint on an HSQLDB table as a leaf node of the model. The table from
 * getTable serves as both parent and major object, and the schema comes from that table, or is
 * null when there is no table. The defaults give no comment, no columns and no predicate, and
 * exportProperties writes only the non-default values, in getPropertyNames order. Unlike view
 * columns and routine arguments, a check exports no Position.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HsqlCheck extends HsqlConstraint, BasicCheck, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.CHECK;
  }

  @Override
  @Nullable
  HsqlTable getTable();

  @Override
  @Nullable
  default HsqlTable getDbParent() {
    return getTable();
  }

  @Override
  @Nullable
  default HsqlTable getMajorObject() {
    return getTable();
  }

  @Override
  @Nullable
  default NamingFamily<? extends HsqlCheck> getParentFamily() {
    return null;
  }

  @Override
  @Nullable
  default HsqlSchema getSchema() {
    // Null when the check is not attached to a table.
    HsqlTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  /**
   * An empty list is the default, and exportProperties omits it.
   */
  @Override
  @NotNull
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  @Override
  @Nullable
  default String getPredicate() {
    return null;
  }

  /**
   * Each property is passed to the consumer only when it is set; a check named CK1 with predicate
   * X > 0 and all other values at their defaults yields Name and then Predicate.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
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
    List<String> colNames = getColNames();
    // Column names go through exportListOfString, so the whole list becomes a single value under
    // ColNames; an empty list writes nothing.
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }
    String predicate = getPredicate();
    // Only a non-null predicate is exported.
    if (predicate != null) {
      consumer.accept("Predicate", PropertyConverter.export(predicate));
    }
  }

  /**
   * Seven names, in the order exportProperties emits them.
   */
  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames", "Predicate");
  }
}
