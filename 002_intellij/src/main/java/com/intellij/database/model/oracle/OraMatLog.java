/*
 * Models an Oracle materialized view log as a leaf element attached to a table. The parent, the
 * major object and the schema are all resolved through getTable(), and the log reports no
 * families, family kinds or children. Default methods give a null comment, false for every WithX
 * flag and true for isNameSurrogate. exportProperties writes name/value pairs, skipping false
 * flags, null strings and the placeholder name, and tries them in the order getPropertyNames
 * lists.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.SingletonFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Database materialized view log
 *
 */
public interface OraMatLog extends BasicMinorObject, BasicNamedElement, BasicLeaf, OraMixinMatLog {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.MAT_LOG;
  }

  /**
   * The owning table, from which the db parent, major object and schema are all derived, so a null
   * table leaves all three null.
   */
  @Nullable
  OraTable getTable();

  @Override
  @Nullable
  default OraTable getDbParent() {
    return getTable();
  }

  @Override
  @Nullable
  default OraTable getMajorObject() {
    return getTable();
  }

  /**
   * No parent family is reported by default, so callers get null here rather than a family
   * containing this log.
   */
  @Override
  @Nullable
  default SingletonFamily<? extends OraMatLog> getParentFamily() {
    return null;
  }

  @Override
  @Nullable
  default OraSchema getSchema() {
    // The schema is borrowed from the table; a missing table yields a null schema instead of a
    // NullPointerException.
    final OraTable dests = getTable();
    return dests != null ? dests.getSchema() : null;
  }

  /**
   * Empty family kinds, families and children together make the log a leaf in the model tree.
   */
  @Override
  @NotNull
  default List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  default boolean isWithRowId() {
    return false;
  }

  @Override
  default boolean isWithObjectId() {
    return false;
  }

  @Override
  default boolean isWithPrimaryKey() {
    return false;
  }

  @Override
  default boolean isWithSequence() {
    return false;
  }

  @Override
  default boolean isWithNewValues() {
    return false;
  }

  /**
   * Defaults to true, so unless an implementation overrides it, every export of a log carries
   * NameSurrogate=true.
   */
  @Override
  default boolean isNameSurrogate() {
    return true;
  }

  /**
   * For example, a log named MLOG with only these defaults exports Name and NameSurrogate, plus
   * NameScripted or NameQuoted if those return true; the comment and the five WithX flags are
   * omitted.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    final String name = getName();
    // The != is a reference comparison with ModelConsts.NO_NAME, so only that placeholder instance
    // is suppressed along with null.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    final boolean nameSurrogate = isNameSurrogate();
    // Each boolean is written only when true, so an absent entry in the output stands for false.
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
    // With the null default above, Comment appears only when an implementation supplies one.
    final String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    final boolean withRowId = isWithRowId();
    if (withRowId) {
      consumer.accept("WithRowId", PropertyConverter.export(withRowId));
    }
    final boolean withObjectId = isWithObjectId();
    if (withObjectId) {
      consumer.accept("WithObjectId", PropertyConverter.export(withObjectId));
    }
    final boolean withPrimaryKey = isWithPrimaryKey();
    if (withPrimaryKey) {
      consumer.accept("WithPrimaryKey", PropertyConverter.export(withPrimaryKey));
    }
    final boolean withSequence = isWithSequence();
    if (withSequence) {
      consumer.accept("WithSequence", PropertyConverter.export(withSequence));
    }
    final boolean withNewValues = isWithNewValues();
    if (withNewValues) {
      consumer.accept("WithNewValues", PropertyConverter.export(withNewValues));
    }
  }

  @Override
  @NotNull
  default List<String> getPropertyNames() {
    // Lists every property name this type knows, in the order exportProperties tries them,
    // including those an export may omit because they are false or null.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "WithRowId", "WithObjectId", 
      "WithPrimaryKey", "WithSequence", "WithNewValues");
  }
}
