/*
 * Models a MySQL view as an element of the database model whose kind is VIEW and whose parent in
 * the tree is its schema. Its children come from two families, columns and triggers, and the same
 * two appear in the same order in getFamilyKinds, getFamilies and getDbChildren. Default methods
 * fix the comment to null and the system flag to false. exportProperties reports only the
 * properties that differ from their defaults, under the names listed by getPropertyNames.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicView;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"VisibilityModifier", "NullableProblems", "SpellCheckingInspection", "UnusedDeclaration"})
public interface MysqlView extends MysqlLikeTable, BasicView, MysqlSourceAware {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.VIEW;
  }

  @Override
  @Nullable
  MysqlSchema getSchema();

  @Override
  default @Nullable MysqlSchema getDbParent() {
    return getSchema();
  }

  // Returns null by default, so a view reports no containing family unless an implementation
  // overrides this.
  @Override
  default @Nullable NamingFamily<? extends MysqlView> getParentFamily() {
    return null;
  }

  @Override
  @NotNull
  PositioningNamingFamily<? extends MysqlViewColumn> getColumns();

  @NotNull
  NamingFamily<? extends MysqlTrigger> getTriggers();

  // The kinds line up index by index with getFamilies, columns first and then triggers, so adding
  // a family means changing both lists together.
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Arrays.asList(ObjectKind.COLUMN, ObjectKind.TRIGGER);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getColumns(), getTriggers());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // Starts from an empty iterable typed as BasicElement so that both families, which hold
    // different element types, can be appended; columns come out before triggers.
    return JBIterable.<BasicElement>empty().append(getColumns()).append(getTriggers());
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default boolean isSystem() {
    return false;
  }

  // Writes a property only when it differs from its default: the name unless it is null or the
  // NO_NAME constant, each flag only when true, and the comment only when it is non-null. With the
  // defaults above, Comment and System are written only if an implementation overrides getComment
  // or isSystem. For example, a view named v with only isNameQuoted true yields Name and then
  // NameQuoted.
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String $name = getName();
    // The check compares references, so it skips only the NO_NAME constant itself and not another
    // string with the same content.
    if ($name != null && $name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export($name));
    }
    boolean $nameSurrogate = isNameSurrogate();
    if ($nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export($nameSurrogate));
    }
    boolean $nameScripted = isNameScripted();
    if ($nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export($nameScripted));
    }
    boolean $nameQuoted = isNameQuoted();
    if ($nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export($nameQuoted));
    }
    String $comment = getComment();
    if ($comment != null) {
      consumer.accept("Comment", PropertyConverter.export($comment));
    }
    boolean $system = isSystem();
    if ($system) {
      consumer.accept("System", PropertyConverter.export($system));
    }
  }

  // Names every key exportProperties can emit, in the same order it emits them.
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "System");
  }
}
