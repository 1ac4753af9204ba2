/*
 * Describes an argument of a Postgres routine as a childless leaf whose tree parent and schema are
 * both reached through its routine. Only getRoutine is left abstract here, and every other
 * attribute has a default. exportProperties walks the attributes in the order getPropertyNames
 * lists them and passes a name/value pair to the consumer only when the value differs from its
 * default.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseArgument;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresArgument extends PostgresBaseArgument, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }
  
  @Override
  @Nullable
  PostgresRoutine getRoutine();
  
  /**
   * The tree parent is the owning routine, so it is null exactly when getRoutine returns null.
   */
  @Override
  @Nullable
  default PostgresRoutine getDbParent() {
    return getRoutine();
  }
  
  /**
   * Returns null, so an argument reports no positioning family in its parent.
   */
  @Override
  @Nullable
  default PositioningNamingFamily<? extends PostgresArgument> getParentFamily() {
    return null;
  }
  
  @Override
  @Nullable
  default PostgresSchema getSchema() {
    // The schema comes from the routine, and an argument with no routine has no schema rather than
    // failing.
    final PostgresRoutine routine = getRoutine();
    return routine != null ? routine.getSchema(): null;
  }
  
  /**
   * Families, family kinds and children are all empty, which is what keeps the argument a leaf in
   * the tree.
   */
  @Override
  @NotNull
  default List<ObjectKind> getFamilyKinds() { return Collections.emptyList();}
  
  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }
  
  @Override
  @NotNull
  default JBIterable<? extends BasicElement> getDbChildren() { return JBIterable.empty(); }
  
  @Override
  default short getPosition() {return 0;}
  
  @Override
  @Nullable
  default String getComment() { return null;}
  
  @Override
  @NotNull
  default DasArgument.Direction getArgumentDirection() {
    return DasArgument.Direction.IN;
  }
  
  @Override
  @NotNull
  default DataType getDataType() { return ModelConsts.NO_DATA_TYPE; }
  
  @Override
  @Nullable
  default String getDefaultExpression() { return null;}
  
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> nameValueConsumer) {
    // Position 0 is the default and counts as unset: position 3 exports as Position, while
    // position 0 exports nothing.
    final short position1 = getPosition();
    if (position1 != 0) nameValueConsumer.accept("Position", PropertyConverter.export(position1));
    final String name = getName();
    // The name is skipped when it is null or is the NO_NAME constant itself. The check is by
    // reference, so only that exact object is filtered.
    if (name != null && name != ModelConsts.NO_NAME) {nameValueConsumer.accept("Name", PropertyConverter.export(name));}
    final boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) nameValueConsumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    final boolean nameScripted = isNameScripted();
    if (nameScripted) nameValueConsumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    final boolean nameQuoted = isNameQuoted();
    if (nameQuoted) nameValueConsumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    final String comment = getComment();
    if (comment != null) nameValueConsumer.accept("Comment", PropertyConverter.export(comment));
    final DasArgument.Direction argumentDirection = getArgumentDirection();
    // IN is the default direction and is left out, so only OUT or another direction is exported.
    if (argumentDirection != null && argumentDirection != DasArgument.Direction.IN) nameValueConsumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
    final DataType dataType = getDataType();
    // NO_DATA_TYPE marks an absent type and, like NO_NAME, is compared by reference.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) nameValueConsumer.accept("DataType", PropertyConverter.export(dataType));
    final String defaultExpression = getDefaultExpression();
    if (defaultExpression != null) nameValueConsumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
  }
  
  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Lists every property exportProperties can emit, in the same order it emits them.
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", 
                         "Comment", "ArgumentDirection", "DataType", "DefaultExpression");
  }
}
