/*
 * Describes an HSQL sequence as a leaf in the model tree, with its schema as parent and no child
 * families. The family and child methods return empty results, so code that walks the tree stops
 * here. exportProperties passes the name data, comment and identity to a consumer, but only when
 * they differ from their defaults. Both the comment and the identity default to null.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * HSQL DB sequence
 */
public interface HsqlSequence extends BasicNamedElement, BasicLeaf {

  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.SEQUENCE;
  }

  @Nullable
  @Override
  HsqlSchema getSchema();

  @Nullable
  @Override
  default HsqlSchema getDbParent() {
    // The tree parent is the schema from getSchema, which may be null.
    return getSchema();
  }

  @Nullable
  @Override
  default NamingFamily<? extends HsqlSequence> getParentFamily() {
    // By default no enclosing naming family is reported for a sequence.
    return null;
  }

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // Empty, like getFamilies and getDbChildren, so the three stay consistent for a leaf.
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

  @Override
  @Nullable
  default String getComment() {
    // With this null default, "Comment" is never exported.
    return null;
  }

  @Nullable
  default SequenceIdentity getIdentity() {
    // Null by default, so "Identity" appears in the export only when an implementation supplies a
    // SequenceIdentity.
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      final String p = getName();
      // The name is skipped when it is null or is the ModelConsts.NO_NAME object itself (compared
      // by reference).
      if (p != null && p != ModelConsts.NO_NAME) {
        consumer.accept("Name", PropertyConverter.export(p));
      }
    }
    {
      final boolean p = isNameSurrogate();
      // Name flags are exported only when true.
      if (p) {
        consumer.accept("NameSurrogate", PropertyConverter.export(p));
      }
    }
    {
      final boolean p = isNameScripted();
      if (p) {
        consumer.accept("NameScripted", PropertyConverter.export(p));
      }
    }
    {
      final boolean p = isNameQuoted();
      if (p) {
        consumer.accept("NameQuoted", PropertyConverter.export(p));
      }
    }
    {
      final String p = getComment();
      if (p != null) {
        consumer.accept("Comment", PropertyConverter.export(p));
      }
    }
    {
      final SequenceIdentity p = getIdentity();
      // A null identity leaves out the "Identity" entry instead of exporting an empty value.
      if (p != null) {
        consumer.accept("Identity", PropertyConverter.export(p));
      }
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // This gives every export name in the same order as exportProperties, even those the defaults
    // never produce.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Identity");
  }

}
