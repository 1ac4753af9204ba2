/*
 * Models a Derby table inside a schema and groups its sub-objects into six families: columns,
 * indices, keys, foreign keys, checks and triggers. getFamilyKinds, getFamilies and getDbChildren
 * all list those families in the same order, and getDbChildren chains their members into one
 * iterable. Implementations supply the schema and the families, while comment, system and
 * temporary default to null or false. exportProperties writes only the properties that hold a
 * value.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ModelConsts.NO_NAME;
import static com.intellij.database.model.properties.PropertyConverter.export;

public interface DerbyTable extends DerbyLikeTable, BasicTable {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Override
  @Nullable DerbySchema getSchema();

  @Override
  default @Nullable DerbySchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingFamily<? extends DerbyTable> getParentFamily() {
    return null;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends DerbyTableColumn> getColumns();

  @Override
  @NotNull NamingFamily<? extends DerbyIndex> getIndices();

  @Override
  @NotNull NamingFamily<? extends DerbyKey> getKeys();

  @Override
  @NotNull NamingFamily<? extends DerbyForeignKey> getForeignKeys();

  @Override
  @NotNull NamingFamily<? extends DerbyCheck> getChecks();

  /**
   * Triggers are declared here rather than inherited, and are the sixth family in each of the
   * family lists below.
   */
  @NotNull NamingFamily<? extends DerbyTrigger> getTriggers();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // Kept in the same order as getFamilies, so the kind at each index matches the family at that
    // index.
    return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.TRIGGER);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks(), getTriggers());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // Starts from an empty iterable typed as BasicElement so each family, whose element types
    // differ, can be appended; children come out family by family, columns first.
    return JBIterable.<BasicElement>empty()
      .append(getColumns())
      .append(getIndices())
      .append(getKeys())
      .append(getForeignKeys())
      .append(getChecks())
      .append(getTriggers())
      ;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default boolean isSystem() {
    // False by default, so System is never exported unless an implementation overrides this;
    // Temporary works the same way.
    return false;
  }

  @Override
  default boolean isTemporary() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> out) {
    // Unlike sequences and synonyms, tables export no ObjectId; the export begins with Name.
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

    boolean system = isSystem();
    if (system) out.accept("System", export(system));

    boolean temporary = isTemporary();
    if (temporary) out.accept("Temporary", export(temporary));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "System", "Temporary");
  }
}
