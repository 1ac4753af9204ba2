package com.intellij.database.model.db2;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>Interface Db2Table represents an intermediate model of DB2 table.</p>
 */
@SuppressWarnings("ALL")
public interface Db2Table extends Db2LikeTable, BasicTable {
  /**
   * Returns element kind.
   */
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  /**
   * Returns schema containing this object.
   */
  @Override
  @Nullable
  Db2Schema getSchema(); // covariant override

  /**
   * Returns the direct parent of this object.
   */
  @Override
  default @Nullable Db2Schema getDbParent() {
    return getSchema();
  }

  /**
   * Returns the family this object belongs to.
   */
  @Override
  default @Nullable NamingFamily<? extends Db2Table> getParentFamily() {
    return null;
  }

  /**
   * <p>Returns family of columns.</p>
   */
  @Override
  @NotNull
  PositioningNamingFamily<? extends Db2TableColumn> getColumns(); // covariant override

  /**
   * <p>Returns family of indices.</p>
   */
  @Override
  @NotNull
  NamingFamily<? extends Db2Index> getIndices(); // covariant override

  /**
   * <p>Returns family of keys.</p>
   */
  @Override
  @NotNull
  NamingFamily<? extends Db2Key> getKeys(); // covariant override

  /**
   * <p>Returns family of foreignKeys.</p>
   */
  @Override
  @NotNull
  NamingFamily<? extends Db2ForeignKey> getForeignKeys(); // covariant override

  /**
   * <p>Returns family of checks.</p>
   */
  @Override
  @NotNull
  NamingFamily<? extends Db2Check> getChecks(); // covariant override

  /**
   * <p>Returns family of triggers.</p>
   */
  @NotNull NamingFamily<? extends Db2Trigger> getTriggers();

  /**
   * Returns kinds of families of this object.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // Kinds are positional partners of getFamilies: column, index, key, foreign key, check,
    // trigger.
    return Arrays.asList(
      ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.TRIGGER);
  }

  /**
   * Returns families of this object.
   */
  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    // The casts let families of differing element types share one list; any new family must be
    // added here, in getFamilyKinds and in getDbChildren at the same position.
    return Arrays.asList(
      (Family<? extends BasicElement>)getColumns(), (Family<? extends BasicElement>)getIndices(),
      (Family<? extends BasicElement>)getKeys(), (Family<? extends BasicElement>)getForeignKeys(),
      (Family<? extends BasicElement>)getChecks(), (Family<? extends BasicElement>)getTriggers());
  }

  /**
   * Returns all children of this object.
   */
  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // An empty BasicElement iterable is the common base so each typed family can be appended.
    JBIterable<BasicElement> _baseJBIterable = JBIterable.empty();
    // Children are listed family by family in this order, so columns always come before indices
    // and triggers come last.
    return _baseJBIterable
      .append(getColumns())
      .append(getIndices())
      .append(getKeys())
      .append(getForeignKeys())
      .append(getChecks())
      .append(getTriggers());
  }

  /**
   * Optional element comment.
   */
  @Override
  default @Nullable String getComment() {
    return null;
  }

  /**
   * Returns true if this object is a system table.
   */
  @Override
  default boolean isSystem() {
    return false;
  }

  /**
   * Returns true if this object is a temporary table.
   */
  @Override
  default boolean isTemporary() {
    return false;
  }

  /**
   * Reports properties to specified consumer.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
    // Each property is written only when set: null text, the NO_NAME constant, or a false flag
    // produce no entry.
    String _token;
    _token = getName();
    if (_token != null && _token != ModelConsts.NO_NAME) {
      _consumer.accept("Name", PropertyConverter.<String>export(_token));
    }
    boolean _flag;
    _flag = isNameSurrogate();
    if (_flag) {
      _consumer.accept("NameSurrogate", PropertyConverter.<Boolean>export(_flag));
    }
    _flag = isNameScripted();
    if (_flag) {
      _consumer.accept("NameScripted", PropertyConverter.<Boolean>export(_flag));
    }
    _flag = isNameQuoted();
    if (_flag) {
      _consumer.accept("NameQuoted", PropertyConverter.<Boolean>export(_flag));
    }

    _token = getComment();
    if (_token != null) {
      _consumer.accept("Comment", PropertyConverter.<String>export(_token));
    }

    // System and Temporary default to false, so by default neither key appears in the export.
    _flag = isSystem();
    if (_flag) {
      _consumer.accept("System", PropertyConverter.<Boolean>export(_flag));
    }
    _flag = isTemporary();
    if (_flag) {
      _consumer.accept("Temporary", PropertyConverter.<Boolean>export(_flag));
    }
  }

  /**
   * Returns read-only property names of this object.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    // Must list every key exportProperties can report, in the order it reports them.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "System", "Temporary");
  }
}
