package com.intellij.database.model.db2;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>Interface Db2Schema represents an intermediate model of DB2 schema.</p>
 */
@SuppressWarnings("ALL")
public interface Db2Schema extends BasicSchema, BasicNamedElement {
  /**
   * Returns element kind.
   */
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  /**
   * Returns root containing this object.
   */
  @Nullable
  Db2Root getRoot();

  /**
   * Returns the direct parent of this object.
   */
  @Override
  default @Nullable Db2Root getDbParent() {
    return getRoot();
  }

  /**
   * Returns the family this object belongs to.
   */
  @Override
  default @Nullable NamingFamily<? extends Db2Schema> getParentFamily() {
    return null;
  }

  /**
   * <p>Returns family of tables.</p>
   */
  @NotNull NamingFamily<? extends Db2Table> getTables();

  /**
   * <p>Returns family of views.</p>
   */
  @NotNull NamingFamily<? extends Db2View> getViews();

  /**
   * <p>Returns family of routines.</p>
   */
  @NotNull NamingFamily<? extends Db2Routine> getRoutines();

  /**
   * <p>Returns family of synonyms.</p>
   */
  @NotNull NamingIdentifyingFamily<? extends Db2Synonym> getSynonyms();

  /**
   * <p>Returns family of defTypes.</p>
   */
  @NotNull NamingIdentifyingFamily<? extends Db2DefType> getDefTypes();

  /**
   * Returns kinds of families of this object.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // Order matches getFamilies one to one: defTypes sit under OBJECT_TYPE, so index 4 of both
    // lists must refer to the same family.
    return Arrays.asList(
      ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.SYNONYM, ObjectKind.OBJECT_TYPE);
  }

  /**
   * Returns families of this object.
   */
  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    // Reordering or adding a family here requires the same change in getFamilyKinds and
    // getDbChildren.
    return Arrays.asList(
      (Family<? extends BasicElement>)getTables(), (Family<? extends BasicElement>)getViews(),
      (Family<? extends BasicElement>)getRoutines(), (Family<? extends BasicElement>)getSynonyms(),
      (Family<? extends BasicElement>)getDefTypes());
  }

  /**
   * Returns all children of this object.
   */
  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // Starting from an empty iterable typed as BasicElement lets families of different element
    // types be appended into one sequence.
    JBIterable<BasicElement> _baseJBIterable = JBIterable.empty();
    // Children come out grouped by family in this fixed order: tables, views, routines, synonyms,
    // then types.
    return _baseJBIterable
      .append(getTables())
      .append(getViews())
      .append(getRoutines())
      .append(getSynonyms())
      .append(getDefTypes());
  }

  /**
   * Optional element comment.
   */
  @Override
  default @Nullable String getComment() {
    return null;
  }

  /**
   * Returns timestamp of introspection session.
   */
  @Override
  default @Nullable Date getIntrospectionTimestamp() {
    return null;
  }

  /**
   * Returns true if this schema is the current one.
   */
  @Override
  default boolean isCurrent() {
    return false;
  }

  /**
   * Returns true if this schema is visible.
   */
  @Override
  default boolean isVisible() {
    return false;
  }

  /**
   * Reports properties to specified consumer.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
    // Only non-default values are reported, so a schema using every default exports nothing at
    // all.
    String _token;
    _token = getName();
    // The reference comparison treats only the NO_NAME constant itself as an absent name.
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

    Date _dateToken;
    _dateToken = getIntrospectionTimestamp();
    // With the default null timestamp no IntrospectionTimestamp entry is written.
    if (_dateToken != null) {
      _consumer.accept("IntrospectionTimestamp", PropertyConverter.<Date>export(_dateToken));
    }
    // Current and Visible default to false and are therefore omitted unless an implementation
    // returns true.
    _flag = isCurrent();
    if (_flag) {
      _consumer.accept("Current", PropertyConverter.<Boolean>export(_flag));
    }
    _flag = isVisible();
    if (_flag) {
      _consumer.accept("Visible", PropertyConverter.<Boolean>export(_flag));
    }
  }

  /**
   * Returns read-only property names of this object.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    // Keep this list aligned with the keys that exportProperties can emit, in the same order.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "IntrospectionTimestamp", "Current", "Visible");
  }
}
