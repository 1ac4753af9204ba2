/*
 * Describes an H2 key constraint, primary or not, as a leaf element of one table. The abstract
 * getTable supplies the parent, major object and schema, and every other property has a default.
 * exportProperties writes only values that differ from those defaults, ending with Primary, and
 * getPropertyNames lists the seven names in the same order.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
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

public interface H2Key extends H2Constraint, BasicKey, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  /**
   * The one abstract accessor; when it returns null, the parent, major object and schema are null
   * too.
   */
  @Nullable
  @Override
  H2Table getTable();

  @Nullable
  @Override
  default H2Table getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default H2Table getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default NamingFamily<? extends H2Key> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default H2Schema getSchema() {
    // Goes through the table, so a key that is not attached to a table reports no schema.
    final H2Table t = getTable();
    return t != null ? t.getSchema() : null;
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

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  @Override
  default boolean isPrimary() {
    // Keys default to non-primary. An implementation must override this for Primary to be
    // exported.
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String prop;
    boolean propB;
    prop = getName();
    // Properties are emitted only when set; a name that is the NO_NAME constant is not exported.
    if (prop != null && prop != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(prop));
    }
    propB = isNameSurrogate();
    if (propB) {
      consumer.accept("NameSurrogate", PropertyConverter.export(propB));
    }
    propB = isNameScripted();
    if (propB) {
      consumer.accept("NameScripted", PropertyConverter.export(propB));
    }
    propB = isNameQuoted();
    if (propB) {
      consumer.accept("NameQuoted", PropertyConverter.export(propB));
    }
    prop = getComment();
    if (prop != null) {
      consumer.accept("Comment", PropertyConverter.export(prop));
    }
    List<String> props = getColNames();
    // An empty column list, the default, produces no ColNames entry.
    if (!props.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(props));
    }
    propB = isPrimary();
    if (propB) {
      consumer.accept("Primary", PropertyConverter.export(propB));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Seven names, in the order exportProperties emits them.
    return Arrays.asList(
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "ColNames",
      "Primary"
    );
  }
}
