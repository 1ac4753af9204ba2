/*
 * Describes an HSQL database as a node in the database model tree. Its parent is the HSQL root,
 * and its only child family holds its schemas, so the kind list, the family list and the child
 * iteration all come from getSchemas(). exportProperties sends a name/value pair to the consumer
 * only when a value differs from its default. getPropertyNames lists every key that the export can
 * write, in the same order.
 */
package com.intellij.database.model.hsql;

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

public interface HsqlDatabase
  extends BasicMateDatabase, BasicNamedElement {

  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.DATABASE;
  }

  @Nullable
  HsqlRoot getRoot();

  @Nullable
  @Override
  default HsqlRoot getDbParent() {
    // getRoot() may return null, so callers walking up through getDbParent() must handle a
    // database with no root.
    return getRoot();
  }

  @Nullable
  @Override
  default NamingFamily<? extends HsqlDatabase> getParentFamily() {
    // No parent family is exposed, so code that climbs the tree by family stops at the database.
    return null;
  }

  @NotNull
  @Override
  NamingFamily<? extends HsqlSchema> getSchemas();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // Must stay index-aligned with getFamilies(): the one SCHEMA kind pairs with the one schema
    // family.
    return Collections.singletonList(ObjectKind.SCHEMA);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getSchemas());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // The schemas are the only direct children, so walking the tree downward goes database, then
    // schema.
    return JBIterable.from(getSchemas());
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Override
  default boolean isCurrent() {
    // This default is a fixed false, so the export below writes "Current" only where an
    // implementation overrides it.
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // Null names and the shared NO_NAME constant are skipped. The booleans below are written only
    // when true, so a plain unquoted database exports just "Name".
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
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // The order here mirrors the order of the export calls above.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Current", "Visible");
  }
}
