/*
 * Describes a check on a Postgres object type as a leaf of the database model. The owning type,
 * from getDefType, is both its database parent and its major object and supplies its schema. It
 * holds an object id, a name, a state number and an optional predicate. exportProperties writes
 * these out, skipping every value left at its default, and getPropertyNames lists the same keys in
 * the same order.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseCatalogObject;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ModelConsts.NO_NAME;
import static com.intellij.database.model.properties.PropertyConverter.export;

public interface PostgresDefTypeCheck extends PostgresBaseCatalogObject, BasicMinorObject, BasicIdentifiedElement, BasicNamedElement, BasicLeaf {
  @NotNull @Override default ObjectKind getKind() { return ObjectKind.CHECK; }

  @Nullable PostgresDefType getDefType();

  /**
   * Parent and major object both resolve to the owning type, so a check with no type has neither.
   */
  @Nullable @Override default PostgresDefType getDbParent() {
    return getDefType();
  }

  @Nullable @Override default PostgresDefType getMajorObject() {
    return getDefType();
  }

  /**
   * Defaults to null, so no owning family is reported unless an implementation overrides this.
   */
  @Nullable @Override default NamingIdentifyingFamily<? extends PostgresDefTypeCheck> getParentFamily() {
    return null;
  }

  /**
   * Reaches the schema through the owning type and gives null when either link is missing.
   */
  @Nullable @Override default PostgresSchema getSchema() {
    PostgresDefType defType = getDefType();
    return defType != null ? defType.getSchema() : null;
  }

  @NotNull @Override default List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }

  @NotNull @Override default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull @Override default JBIterable<? extends BasicElement> getDbChildren() { return JBIterable.empty(); }

  @Nullable @Override default String getComment() { return null; }
  @Override default long getStateNumber() { return 0L; }

  /**
   * A null predicate is the default and leaves the Predicate entry out of the export.
   */
  @Nullable default String getPredicate() { return null; }

  /**
   * ObjectId is skipped at Long.MIN_VALUE and Name at null or the NO_NAME sentinel, compared by
   * identity. Flags are sent only when true, Comment and Predicate only when non-null, and
   * StateNumber only when non-zero. A check with id 7, name "positive" and a predicate yields
   * ObjectId, Name, Predicate.
   */
  @Override default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", export(objectId));
    String name = getName();
    if (name != null && name != NO_NAME) consumer.accept("Name", export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", export(comment));
    long stateNumber = getStateNumber();
    if (stateNumber != 0L) consumer.accept("StateNumber", export(stateNumber));
    String predicate = getPredicate();
    if (predicate != null) consumer.accept("Predicate", export(predicate));
  }

  /**
   * Mirrors the emission order of exportProperties, so a new property must be added to both.
   */
  @NotNull @Override default List<String> getPropertyNames() {
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "StateNumber", "Predicate");
  }
}
