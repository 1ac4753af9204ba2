package com.intellij.database.model.redshift;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseSchema;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model element describing a Redshift schema.
 * <p/>
 * Property names:
 * <ul>
 *   <li>ObjectId</li>
 *   <li>Name</li>
 *   <li>NameSurrogate</li>
 *   <li>NameScripted</li>
 *   <li>NameQuoted</li>
 *   <li>Comment</li>
 *   <li>IntrospectionTimestamp</li>
 *   <li>IntrospectionStateNumber</li>
 *   <li>Current</li>
 *   <li>Visible</li>
 * </ul>
 * <p/>
 * Children families ({@link #getFamilies()} and {@link #getDbChildren()}):
 * <ul>
 *   <li>{@link RedshiftSchema#getDefTypes()}: {@link com.intellij.database.model.families.NamingIdentifyingFamily} of {@link RedshiftDefType}</li>
 *   <li>{@link RedshiftSchema#getTables()}: {@link com.intellij.database.model.families.NamingIdentifyingFamily} of {@link RedshiftTable}</li>
 *   <li>{@link RedshiftSchema#getViews()}: {@link com.intellij.database.model.families.NamingIdentifyingFamily} of {@link RedshiftView}</li>
 *   <li>{@link RedshiftSchema#getRoutines()}: {@link com.intellij.database.model.families.NamingIdentifyingFamily} of {@link RedshiftRoutine}</li>
 *   <li>{@link RedshiftSchema#getOperators()}: {@link com.intellij.database.model.families.NamingIdentifyingFamily} of {@link RedshiftOperator}</li>
 * </ul>
 * <p/>
 * Parent ({@link #getDbParent()}): {@link RedshiftDatabase}.
 */
public interface RedshiftSchema extends PostgresBaseSchema, BasicIdentifiedElement, BasicNamedElement {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  @Override
  @Nullable
  RedshiftDatabase getDatabase();

  @Override
  @Nullable
  default RedshiftDatabase getDbParent() {
    return getDatabase();
  }

  @Override
  @Nullable
  default NamingIdentifyingFamily<? extends RedshiftSchema> getParentFamily() {
    return null;
  }

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends RedshiftDefType> getDefTypes();

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends RedshiftTable> getTables();

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends RedshiftView> getViews();

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends RedshiftRoutine> getRoutines();

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends RedshiftOperator> getOperators();


  /**
   * Returns the kinds of children families available via <code>getXxx()</code>
   * method of this element. Similar to {@link #getFamilies()} but returns list of
   * <code>ObjectKind</code> instead of families lists.
   *
   * @return List<ObjectKind> of ObjectKind.
   */
  @Override
  @NotNull
  default List<ObjectKind> getFamilyKinds() {
    // Positions must line up with getFamilies and getDbChildren: OBJECT_TYPE corresponds to
    // getDefTypes, then tables, views, routines and operators.
    return Arrays.asList(ObjectKind.OBJECT_TYPE, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.OPERATOR);
  }

  /**
   * Returns the available families of this element. Similar to {@link #getDbChildren()},
   * but contains only top-level available families that are available via
   * <code>getXxx()</code> method of the element. Use in cases when the requested
   * information is related to families.
   *
   *
   * @return list of families.
   */
  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    // Each family is fetched anew on every call; the order must stay the same as the kinds in
    // getFamilyKinds.
    return Arrays.asList(getDefTypes(), getTables(), getViews(), getRoutines(), getOperators());
  }

  /**
   * Returns collected bundle of children elements of this group. The method
   * returns iterable of {@link #getFamilies()} lists. Similar to
   * {@link #getFamilies()}, but funneling all children elements into one
   * collection. See {@link JBIterable} for details of using.
   *
   *
   * @return {@link JBIterable} of element's children.
   */
  @Override
  @NotNull
  default JBIterable<? extends BasicElement> getDbChildren() {
    // Children come out grouped by family in the same order as getFamilies, so def types always
    // precede tables, and so on.
    return JBIterable
      .<BasicElement>empty()
      .append(getDefTypes())
      .append(getTables())
      .append(getViews())
      .append(getRoutines())
      .append(getOperators());
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  @Nullable
  default Date getIntrospectionTimestamp() {
    return null;
  }

  @Override
  default long getIntrospectionStateNumber() {
    return 0;
  }

  @Override
  default boolean isCurrent() {
    // Both flags default to false, matching the export, which writes Current and Visible only when
    // true.
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
  }

  /**
   * Exports properties of the element. This method does not export families.
   * Properties holding their default values are skipped.
   *
   */
  @Override
  default void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
    final long objectId = getObjectId();
    // Long.MIN_VALUE means the schema has no object id; only that exact value suppresses the
    // ObjectId entry.
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    final String name = getName();
    // NO_NAME is matched by identity, so only that shared instance (or null) is left out of the
    // export.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    final boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    final boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    final boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    final String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    final Date introspectionTimestamp = getIntrospectionTimestamp();
    // A null timestamp means the schema has not been introspected, and no IntrospectionTimestamp
    // entry is written.
    if (introspectionTimestamp != null) {
      consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
    }
    final long introspectionStateNumber = getIntrospectionStateNumber();
    // Zero is the default introspection state number and is skipped; any other value, including
    // negative ones, is exported.
    if (introspectionStateNumber != 0) {
      consumer.accept("IntrospectionStateNumber", PropertyConverter.export(introspectionStateNumber));
    }
    final boolean current = isCurrent();
    if (current) {
      consumer.accept("Current", PropertyConverter.export(current));
    }
    final boolean visible = isVisible();
    if (visible) {
      consumer.accept("Visible", PropertyConverter.export(visible));
    }
  }

  /**
   * Returns a list of available properties for this element.
   *
   * @return list of property names of this element.
   */
  @Override
  @NotNull
  default List<String> getPropertyNames() {
    // Every name listed here can be produced by exportProperties, in the same order as the export
    // writes them.
    return Arrays.asList(
      "ObjectId",
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "IntrospectionTimestamp",
      "IntrospectionStateNumber",
      "Current",
      "Visible");
  }
}
