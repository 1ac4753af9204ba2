/*
 * Models an H2 database that sits under a root and contains schemas. Schemas are its only family:
 * getFamilyKinds, getFamilies and getDbChildren are all derived from getSchemas, so they stay
 * consistent. By default it has no comment and is neither current nor visible. exportProperties
 * writes the naming values and the comment, and writes Current and Visible only when true.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMateDatabase;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An H2 database.
 * Please refer to {@link BasicMateDatabase} class description for more details.
 */
public interface H2Database extends BasicMateDatabase, BasicNamedElement {
  /**
   * Formal element kind describing the given element instance.
   */
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.DATABASE;
  }

  /**
   * May be null, in which case getDbParent returns null too.
   */
  @Nullable
  H2Root getRoot();

  @Nullable
  @Override
  default H2Root getDbParent() {
    return getRoot();
  }

  @Nullable
  @Override
  default NamingFamily<? extends H2Database> getParentFamily() {
    // No parent naming family is given by default.
    return null;
  }

  /**
   * Returns direct schemas within the given database.
   */
  @NotNull
  @Override
  NamingFamily<? extends H2Schema> getSchemas();

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // The single SCHEMA kind pairs by position with the single family that getFamilies returns.
    return Collections.singletonList(ObjectKind.SCHEMA);
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    // Returns a one-element list that keeps the same order as getFamilyKinds.
    return Collections.singletonList(getSchemas());
  }

  /**
   * Returns stub element children.
   */
  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    // The children are exactly the schemas, wrapped as a JBIterable.
    return JBIterable.from(getSchemas());
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  /**
   * Returns {@code true} if this database is the current one; never by default.
   */
  @Override
  default boolean isCurrent() {
    return false;
  }

  /**
   * Returns {@code true} if this database is visible; never by default.
   */
  @Override
  default boolean isVisible() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // The name is skipped when it is null or is the NO_NAME constant itself, and each naming flag
    // is written only when true.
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

    // Current and Visible are exported only when true, so neither appears under the false
    // defaults.
    boolean current = isCurrent();
    if (current) {
      consumer.accept("Current", PropertyConverter.export(current));
    }

    boolean visible = isVisible();
    if (visible) {
      consumer.accept("Visible", PropertyConverter.export(visible));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Lists the keys exportProperties may emit, in emission order.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Current", "Visible");
  }
}
