package com.intellij.database.model.mssql;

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

/**
 * MSSQL check constraint.
 */
@SuppressWarnings("unused")
public interface MsCheck extends MsConstraint, BasicCheck, BasicLeaf {

  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.CHECK;
  }

  /**
   * The owning table-like object; it serves as parent, major object and schema source.
   */
  @Nullable MsLikeTable getLikeTable();

  @Override
  default @Nullable MsLikeTable getDbParent() {
    return getLikeTable();
  }

  /**
   * Returns the major object this check belongs to, i.e. its table.
   *
   * @return the table of this check.
   */
  @Override
  default @Nullable MsLikeTable getMajorObject() {
    return getLikeTable();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends MsCheck> getParentFamily() {
    return null;
  }

  /**
   * Returns an instance of {@link MsSchema} this object belongs to.
   *
   * @return an instance of {@link MsSchema} this object belongs to.
   */
  @Override
  default @Nullable MsSchema getSchema() {
    // A check detached from its table has no schema rather than throwing.
    MsLikeTable likeTable = getLikeTable();
    return likeTable != null ? likeTable.getSchema() : null;
  }

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  /**
   * Returns a comment.
   *
   * @return a comment.
   */
  @Override
  default @Nullable String getComment() {
    return null;
  }

  /**
   * Returns a date object of the object's creation.
   *
   * @return a date object of the object's creation.
   */
  @Override
  default @Nullable Date getCreatedTimestamp() {
    return null;
  }

  /**
   * Returns Date object of the object's last modification.
   *
   * @return Date object of the object's last modification.
   */
  @Override
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }

  @Override
  default @NotNull List<String> getColNames() {
    // Checks default to no columns; an empty list is not exported.
    return Collections.emptyList();
  }

  /**
   * Returns true if the constraint may be deferred.
   *
   * @return true if the constraint may be deferred.
   */
  @Override
  default boolean isDeferrable() {
    return false;
  }

  /**
   * Returns true if the constraint by default is deferred at the start of each transaction (only if {@link #isDeferrable} is true).
   *
   * @return true if the constraint by default is deferred at the start of each transaction.
   */
  @Override
  default boolean isInitiallyDeferred() {
    // Only meaningful when isDeferrable is true; both default to false and are omitted from export
    // while false.
    return false;
  }

  /**
   * Returns a predicate expression.
   *
   * @return a predicate expression.
   */
  @Override
  default @Nullable String getPredicate() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      // Id of the object in the underlying storage.
      long objectId = getObjectId();
      // Long.MIN_VALUE means the object has no stored id, so ObjectId is omitted.
      if (objectId != Long.MIN_VALUE) {
        consumer.accept("ObjectId", PropertyConverter.export(objectId));
      }
    }
    {
      // Name of the object.
      String name = getName();
      // The sentinel is compared by reference, so only ModelConsts.NO_NAME itself is suppressed.
      if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    }
    {
      boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    {
      boolean nameScripted = isNameScripted();
      if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    {
      // True if quotations were used for the name originally.
      boolean nameQuoted = isNameQuoted();
      if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    {
      // Comment
      String comment = getComment();
      if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    }
    {
      // Date object of the object's creation.
      Date createdTimestamp = getCreatedTimestamp();
      if (createdTimestamp != null) consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    }
    {
      // Date object of the object's last modification.
      Date modifiedTimestamp = getModifiedTimestamp();
      if (modifiedTimestamp != null) consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    }
    {
      // Columns of this object.
      List<String> colNames = getColNames();
      // An empty column list is skipped; getColNames must not return null, as isEmpty is called
      // directly.
      if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }
    {
      // True if the constraint may be deferred.
      boolean deferrable = isDeferrable();
      if (deferrable) consumer.accept("Deferrable", PropertyConverter.export(deferrable));
    }
    {
      // True if the constraint by default is deferred at the start of each transaction
      // (only if {@link #isDeferrable} is true).
      boolean initiallyDeferred = isInitiallyDeferred();
      // Exported independently of Deferrable; consistency between the two flags is not checked
      // here.
      if (initiallyDeferred) consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
    }
    {
      // Predicate expression.
      String predicate = getPredicate();
      // A null predicate is omitted; an empty string would still be exported.
      if (predicate != null) consumer.accept("Predicate", PropertyConverter.export(predicate));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Must list every key exportProperties can write, in the same order.
    return Arrays.asList("ObjectId",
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
                         "Predicate");
  }
}
