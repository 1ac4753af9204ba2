/*
 * Describes a SQL Server database node in the model, with default methods that fix its kind, its
 * place in the tree and its exported properties. Its parent comes from getRoot, and its only child
 * family is the schema family from getSchemas, which getFamilies and getDbChildren both hand out.
 * exportProperties writes one entry per property under the names listed by getPropertyNames,
 * skipping each value that equals its default, so implementers only override getters and the
 * export follows.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMateDatabase;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsDatabase extends BasicMateDatabase, BasicIdentifiedElement, BasicNamedElement {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.DATABASE;
  }

  /**
   * The one parent link an implementer must supply; getDbParent simply forwards to it.
   */
  @Nullable
  MsRoot getRoot();

  @Override
  @Nullable
  default MsRoot getDbParent() {
    return getRoot();
  }

  /**
   * A database is not reached through a family of its parent here, so null is returned instead of
   * a family.
   */
  @Override
  @Nullable
  default NamingIdentifyingFamily<? extends MsDatabase> getParentFamily() {
    return null;
  }

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends MsSchema> getSchemas();

  /**
   * One kind for one family: this list must stay aligned by position with the single schema family
   * returned by getFamilies.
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
   * JBIterable is invariant in its element type, so the schema iterable is cast through a wildcard
   * to view it as BasicElement; this is only done for reading children.
   */
  @Override
  @NotNull
  default JBIterable<? extends BasicElement> getDbChildren() {
    //noinspection unchecked
    return (JBIterable<BasicElement>)(JBIterable<?>)JBIterable.from(getSchemas());
  }

  /**
   * Comment, Current and Visible default to null or false, which the export below treats as absent
   * and omits.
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

  /**
   * Defaults to null, so Collation is exported only when an implementation returns a value.
   */
  @SuppressWarnings("unused")
  @Nullable
  default String getCollation() {
    return null;
  }

  //region getPropertyNames/exportProperties
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Long.MIN_VALUE marks an unset object id; any other value, including 0, is exported.
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));

    String name = getName();
    // The name is skipped when null or when it is the ModelConsts.NO_NAME instance itself, which
    // is checked by identity, not equals.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));

    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));

    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));

    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));

    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));

    boolean current = isCurrent();
    if (current) consumer.accept("Current", PropertyConverter.export(current));

    boolean visible = isVisible();
    if (visible) consumer.accept("Visible", PropertyConverter.export(visible));

    String collation = getCollation();
    if (collation != null) consumer.accept("Collation", PropertyConverter.export(collation));
  }

  @Override
  @NotNull
  default List<String> getPropertyNames() {
    // Lists the same keys, in the same order, as exportProperties can emit, including keys skipped
    // for default values.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Current", "Visible", "Collation");
  }
  //endregion
}
