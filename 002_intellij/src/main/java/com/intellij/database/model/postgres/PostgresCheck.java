/*
 * Describes a check constraint on a Postgres table as a childless leaf whose parent, major object
 * and schema all come from its table. Only getTable is left abstract here, and the other getters
 * default to empty, null or false values. exportProperties emits the attributes that
 * getPropertyNames lists, in that order, and skips each one that is still at its default.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresCheck extends PostgresConstraint, BasicCheck, BasicLeaf {
  
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.CHECK;
  }
  
  @Override
  @Nullable
  PostgresTable getTable();
  
  /**
   * Both the tree parent and the major object are the table, so both are null when the check has
   * no table.
   */
  @Override
  @Nullable
  default PostgresTable getDbParent() {
    return getTable();
  }
  
  @Override
  @Nullable
  default PostgresTable getMajorObject() {
    return getTable();
  }
  
  @Override
  @Nullable
  default NamingIdentifyingFamily<? extends PostgresCheck> getParentFamily() {
    return null;
  }
  
  @Override
  @Nullable
  default PostgresSchema getSchema() {
    // The schema follows the table, so no table means no schema.
    final PostgresTable table = getTable();
    return table != null ? table.getSchema(): null;
  }
  
  @Override
  @NotNull
  default List<ObjectKind> getFamilyKinds() { return Collections.emptyList();}
  
  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }
  
  @Override
  @NotNull
  default JBIterable<? extends BasicElement> getDbChildren() { return JBIterable.empty(); }
  
  @Override
  @Nullable
  default String getComment() { return null;}
  
  /**
   * A check covers no columns by default, and an empty list is not exported.
   */
  @NotNull
  @Override
  default List<String> getColNames() {return Collections.emptyList();}
  
  @Override
  default boolean isDeferrable() { return false; }
  
  @Override
  default boolean isInitiallyDeferred() { return false; }
  
  /**
   * The predicate defaults to null, meaning no condition text, and export skips it in that case.
   */
  @Override
  @Nullable
  default String getPredicate() { return null; }
  
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> nameValueConsumer) {
    // Long.MIN_VALUE is the sentinel for an unset object id, so it is not exported. Any other
    // value is exported, including 0 and negative ids.
    final long objectId1 = getObjectId();
    if (objectId1 != Long.MIN_VALUE) nameValueConsumer.accept("ObjectId", PropertyConverter.export(objectId1));
    final String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) {nameValueConsumer.accept("Name", PropertyConverter.export(name));}
    final boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) nameValueConsumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    final boolean nameScripted = isNameScripted();
    if (nameScripted) nameValueConsumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    final boolean nameQuoted = isNameQuoted();
    if (nameQuoted) nameValueConsumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    final String comment = getComment();
    if (comment != null) nameValueConsumer.accept("Comment", PropertyConverter.export(comment));
    final List<String> colNames = getColNames();
    // The column names go through exportListOfString as a single value, and only when at least one
    // name is present.
    if (!colNames.isEmpty()) nameValueConsumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    final boolean deferrable = isDeferrable();
    // Flags are exported only when true, so the false defaults produce no Deferrable or
    // InitiallyDeferred entry.
    if (deferrable) nameValueConsumer.accept("Deferrable", PropertyConverter.export(deferrable));
    final boolean initiallyDeferred = isInitiallyDeferred();
    if (initiallyDeferred) nameValueConsumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
    final String predicate = getPredicate();
    if (predicate != null) nameValueConsumer.accept("Predicate", PropertyConverter.export(predicate));
  }
  
  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", 
                         "Comment", "ColNames", "Deferrable", "InitiallyDeferred", "Predicate");
  }
}
