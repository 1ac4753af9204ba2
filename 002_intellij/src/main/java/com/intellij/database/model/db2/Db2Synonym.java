/*
 * Models a synonym as a leaf element under a Db2Schema, whose default methods supply empty
 * families, no children, and null or NONE target details. exportProperties reports the names
 * listed by getPropertyNames in the same order, emitting each one only when it differs from its
 * unset value. An implementation that overrides a target getter therefore has that value exported
 * with no further changes. getDbParent delegates to the abstract getSchema, which implementers
 * must provide along with the inherited id and name getters.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSynonym;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>Interface Db2Synonym represents an intermediate model of DB2 synonym.</p>
 */
@SuppressWarnings("ALL")
public interface Db2Synonym extends BasicSynonym, BasicIdentifiedElement, BasicNamedElement, BasicLeaf {
  /**
   * Returns element kind.
   */
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.SYNONYM;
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
  default @Nullable NamingIdentifyingFamily<? extends Db2Synonym> getParentFamily() {
    // No owning family is reported by default, even though Db2Schema exposes synonyms through
    // getSynonyms.
    return null;
  }

  /**
   * Returns kinds of families of this object.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // A leaf has no child families, so this list, getFamilies and getDbChildren are all empty and
    // stay consistent with each other.
    return Collections.emptyList();
  }

  /**
   * Returns families of this object.
   */
  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  /**
   * Returns all children of this object.
   */
  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  /**
   * Optional element comment.
   */
  @Override
  default @Nullable String getComment() {
    return null;
  }

  /**
   * Returns name of target schema.
   */
  @Override
  default @Nullable String getTargetSchemaName() {
    return null;
  }

  /**
   * Returns kind of target object.
   */
  @Override
  default @NotNull ObjectKind getTargetObjectKind() {
    // NONE marks an unset kind, and exportProperties skips it.
    return ObjectKind.NONE;
  }

  /**
   * Returns name of target object.
   */
  @Override
  default @Nullable String getTargetObjectName() {
    return null;
  }

  /**
   * Reports properties to specified consumer.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
    long _longToken;
    _longToken = getObjectId();
    // Long.MIN_VALUE marks an unset object id and is not exported; an id of 0, for example, is
    // still reported.
    if (_longToken != Long.MIN_VALUE) {
      _consumer.accept("ObjectId", PropertyConverter.<Long>export(_longToken));
    }

    String _token;
    _token = getName();
    // This is a reference comparison, so only the ModelConsts.NO_NAME instance itself is skipped.
    if (_token != null && _token != ModelConsts.NO_NAME) {
      _consumer.accept("Name", PropertyConverter.<String>export(_token));
    }
    boolean _flag;
    // Flags are exported only when true, so the consumer sees a false flag and an absent one the
    // same way.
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

    _token = getTargetSchemaName();
    if (_token != null) {
      _consumer.accept("TargetSchemaName", PropertyConverter.<String>export(_token));
    }

    ObjectKind _objectKindToken;
    _objectKindToken = getTargetObjectKind();
    // Both null and NONE count as unset here.
    if (_objectKindToken != null && _objectKindToken != ObjectKind.NONE) {
      _consumer.accept("TargetObjectKind", PropertyConverter.<ObjectKind>export(_objectKindToken));
    }

    _token = getTargetObjectName();
    if (_token != null) {
      _consumer.accept("TargetObjectName", PropertyConverter.<String>export(_token));
    }
  }

  /**
   * Returns read-only property names of this object.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    // The order matches the order in which exportProperties emits the properties.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "TargetSchemaName", "TargetObjectKind", "TargetObjectName");
  }
}
