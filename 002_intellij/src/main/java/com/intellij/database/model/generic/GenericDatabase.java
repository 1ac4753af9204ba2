/*
 * Describes a database node in the generic model: its parent is the root returned by getRoot, and
 * its only child family is the schema family, which getFamilies, getFamilyKinds and getDbChildren
 * all expose. Most properties are default methods that return null or false, so an implementation
 * overrides only what it stores. exportProperties writes each property to a consumer only when it
 * differs from that default.
 */
package com.intellij.database.model.generic;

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

public interface GenericDatabase extends BasicMateDatabase, BasicNamedElement {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.DATABASE;
  }

  @Nullable
  GenericRoot getRoot();

  /**
   * The parent in the element tree is the root, so this is null whenever getRoot returns null.
   */
  @Override
  @Nullable
  default GenericRoot getDbParent() {
    return getRoot();
  }

  /**
   * No naming family is reported as the container of databases, so callers always get null here.
   */
  @Override
  @Nullable
  default NamingFamily<? extends GenericDatabase> getParentFamily() {
    return null;
  }

  @Override
  @NotNull
  NamingFamily<? extends GenericSchema> getSchemas();

  /**
   * Entry 0 here pairs with entry 0 of getFamilies, so both lists must change together if another
   * child family is added.
   */
  @Override
  @NotNull
  default List<ObjectKind> getFamilyKinds() {
    return Collections.singletonList(ObjectKind.SCHEMA);
  }

  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getSchemas());
  }

  /**
   * The children are the members of the schema family itself, so this never disagrees with
   * getSchemas.
   */
  @Override
  @NotNull
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.from(getSchemas());
  }

  /**
   * The null and false defaults of getComment, isCurrent and isVisible are exactly the values
   * exportProperties leaves out, so a database that overrides none of them exports only its name
   * and name flags.
   */
  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  default boolean isCurrent() {
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // The name is compared to ModelConsts.NO_NAME by reference, so only that exact sentinel object
    // is skipped; an equal string built elsewhere is still exported.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    // Boolean flags are emitted only when true; for example, an unquoted, unscripted database
    // yields no NameQuoted or NameScripted entry at all.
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
    boolean current = isCurrent();
    if (current) {
      consumer.accept("Current", PropertyConverter.export(current));
    }
    boolean visible = isVisible();
    if (visible) {
      consumer.accept("Visible", PropertyConverter.export(visible));
    }
  }

  /**
   * Lists every key exportProperties can emit, in the order it emits them; a new property needs an
   * entry in both places.
   */
  @Override
  @NotNull
  default List<String> getPropertyNames() {
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Current", "Visible");
  }
}
