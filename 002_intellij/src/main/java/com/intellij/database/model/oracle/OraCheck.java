/*
 * Describes an Oracle check constraint as a leaf node of the database model. It sits under a
 * table, has no families or children of its own, and takes its schema from that table. getTable is
 * the one accessor declared here without a default. exportProperties visits the same properties
 * that getPropertyNames lists, in the same order. It hands a property to the consumer only when
 * its value differs from the default, so an element left entirely at its defaults exports only
 * ObjectId and Name, if those are set.
 */
package com.intellij.database.model.oracle;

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
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraCheck extends OraConstraint, BasicCheck, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.CHECK;
  }

  @Nullable
  @Override
  OraTable getTable();

  @Nullable
  @Override
  default OraTable getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default OraTable getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default NamingIdentifyingFamily<? extends OraCheck> getParentFamily() {
    // Returns null rather than a family, so by default a check reports no containing family even
    // though getDbParent gives it a table.
    return null;
  }

  @Nullable
  @Override
  default OraSchema getSchema() {
    // Two-step lookup: a check with no table yields a null schema instead of throwing, and an
    // attached check yields whatever its table reports.
    OraTable parent = getTable();
    return parent != null ? parent.getSchema() : null;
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

  @Nullable
  @Override
  default Date getCreatedTimestamp() {
    return null;
  }

  @Nullable
  @Override
  default Date getModifiedTimestamp() {
    return null;
  }

  @NotNull
  @Override
  default List<String> getColNames() {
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
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      // Long.MIN_VALUE is treated as "no id", so that one value is never exported; every other id,
      // including 0 and negatives, is.
      long val = getObjectId();
      if (val != Long.MIN_VALUE) {
        consumer.accept("ObjectId", PropertyConverter.export(val));
      }
    }
    {
      String val = getName();
      // Uses reference comparison, so only the shared ModelConsts.NO_NAME instance is skipped; a
      // different string with the same text would still be exported.
      if (val != null && val != ModelConsts.NO_NAME) {
        consumer.accept("Name", PropertyConverter.export(val));
      }
    }
    {
      // Boolean properties are emitted only when true, because false is their default; a consumer
      // must read a missing flag as false.
      boolean val = isNameSurrogate();
      if (val) {
        consumer.accept("NameSurrogate", PropertyConverter.export(val));
      }
    }
    {
      boolean val = isNameScripted();
      if (val) {
        consumer.accept("NameScripted", PropertyConverter.export(val));
      }
    }
    {
      boolean val = isNameQuoted();
      if (val) {
        consumer.accept("NameQuoted", PropertyConverter.export(val));
      }
    }
    {
      String val = getComment();
      if (val != null) {
        consumer.accept("Comment", PropertyConverter.export(val));
      }
    }
    {
      Date val = getCreatedTimestamp();
      if (val != null) {
        consumer.accept("CreatedTimestamp", PropertyConverter.export(val));
      }
    }
    {
      Date val = getModifiedTimestamp();
      if (val != null) {
        consumer.accept("ModifiedTimestamp", PropertyConverter.export(val));
      }
    }
    {
      // getColNames is @NotNull, so isEmpty needs no null guard. With the default empty list this
      // block emits nothing, and lists go through exportListOfString rather than export.
      List<String> val = getColNames();
      if (!val.isEmpty()) {
        consumer.accept("ColNames", PropertyConverter.exportListOfString(val));
      }
    }
    {
      boolean val = isDeferrable();
      if (val) {
        consumer.accept("Deferrable", PropertyConverter.export(val));
      }
    }
    {
      boolean val = isInitiallyDeferred();
      if (val) {
        consumer.accept("InitiallyDeferred", PropertyConverter.export(val));
      }
    }
    {
      // Example: a check whose predicate is "SAL > 0", with id 42, name "CK_SAL" and every flag
      // false, produces exactly ObjectId, Name and Predicate, in that order.
      String val = getPredicate();
      if (val != null) {
        consumer.accept("Predicate", PropertyConverter.export(val));
      }
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Keep this list in step with the blocks in exportProperties; both use the same names in the
    // same order, and the export emits a subset of them.
    return Arrays.asList(
      "ObjectId",
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "CreatedTimestamp",
      "ModifiedTimestamp",
      "ColNames",
      "Deferrable",
      "InitiallyDeferred",
      "Predicate"
    );
  }
}
