/*
 * Represents a table check constraint as a leaf of the database model whose parent, major object
 * and schema all resolve through getTable(). Its constraint attributes (column names,
 * deferrability flags, predicate) default to an empty list, false or null. exportProperties
 * reports the name flags, the comment and those attributes only when they differ from the
 * defaults, using the keys that getPropertyNames returns in the same order.
 */
package com.intellij.database.model.mysql;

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

public interface MysqlCheck extends MysqlConstraint, BasicCheck, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.CHECK;
  }

  /**
   * The owning table; the parent, major object and schema defaults below derive from it and all
   * become null when it is null.
   */
  @Nullable
  @Override
  MysqlTable getTable();

  @Nullable
  @Override
  default MysqlTable getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default MysqlTable getMajorObject() {
    return getTable();
  }


  @Nullable
  @Override
  default NamingFamily<? extends MysqlCheck> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default MysqlSchema getSchema() {
    // Null-safe: without a table the check reports no schema.
    MysqlTable table = getTable();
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

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default List<String> getColNames() {
    // An empty list is the unset value; exportProperties writes ColNames only for a non-empty
    // list.
    return Collections.emptyList();
  }

  @Override
  default boolean isDeferrable() {
    return false;
  }

  @Override
  default boolean isInitiallyDeferred() {
    return false;
  }

  @Nullable
  @Override
  default String getPredicate() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> nameValueConsumer) {
    // Checks have no position property, so export starts at the name, then the name flags and the
    // comment.
    String _name = getName();
    if (_name != null && _name != ModelConsts.NO_NAME) nameValueConsumer.accept("Name", PropertyConverter.export(_name));
    boolean _nameSurrogate = isNameSurrogate();
    if (_nameSurrogate) nameValueConsumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
    boolean _nameScripted = isNameScripted();
    if (_nameScripted) nameValueConsumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
    boolean _nameQuoted = isNameQuoted();
    if (_nameQuoted) nameValueConsumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
    String _comment = getComment();
    if (_comment != null) nameValueConsumer.accept("Comment", PropertyConverter.export(_comment));
    List<String> _colNames = getColNames();
    // The whole list is passed through exportListOfString as a single value rather than as one
    // entry per column; getColNames is declared not-null, so no null check precedes isEmpty.
    if (!_colNames.isEmpty())
      nameValueConsumer.accept("ColNames", PropertyConverter.exportListOfString(_colNames));
    // Both deferrability flags are exported only when true, so a check that is neither deferrable
    // nor initially deferred contributes no key for them.
    boolean _deferrable = isDeferrable();
    if (_deferrable) nameValueConsumer.accept("Deferrable", PropertyConverter.export(_deferrable));
    boolean _initiallyDeferred = isInitiallyDeferred();
    if (_initiallyDeferred) nameValueConsumer.accept("InitiallyDeferred", PropertyConverter.export(_initiallyDeferred));
    String _predicate = getPredicate();
    // Only a non-null predicate is written; with the default null no Predicate key appears.
    if (_predicate != null) nameValueConsumer.accept("Predicate", PropertyConverter.export(_predicate));
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames", "Deferrable", "InitiallyDeferred", "Predicate");
  }
}
