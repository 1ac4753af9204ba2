/*
 * Declares the mutable view of a MySQL stored routine. Its tree parent is its schema, and its only
 * child family is its arguments, kept in a positioning naming family. Both the family list and the
 * child sequence are built from getArguments on every call. Import reads the name fields, comment
 * and routine kind from a string map, converts them with PropertyConverter and applies only the
 * entries that are present and non-null.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MysqlModRoutine extends MysqlRoutine, BasicModRoutine, MysqlModSourceAware, BasicModNamedElement {
  
  @Override
  @NotNull
  MysqlModSchema getSchema();
  
  @Override
  @NotNull
  default MysqlModSchema getDbParent() {
    // The parent is the schema itself, read directly rather than through a table. A null schema
    // leads to reportNull(0) and an IllegalStateException naming getDbParent.
    final MysqlModSchema schema = getSchema();
    
    if (schema == null) {
      reportNull(0);
    }
    
    return schema;
  }
  
  @Override
  @NotNull
  ModNamingFamily<? extends MysqlModRoutine> getParentFamily();
  
  @Override
  @NotNull
  ModPositioningNamingFamily<? extends MysqlModArgument> getArguments();
  
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // singletonList gives an immutable one-element list, so the arguments family is always at
    // position 0.
    final List<? extends ModFamily<? extends BasicModElement>> families = Collections.singletonList(getArguments());
    
    if (families == null) {
      reportNull(1);
    }
    
    return families;
  }
  
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Wraps the arguments family, so iterating the result yields each argument in that family.
    final JBIterable<? extends BasicModElement> iterable = JBIterable.from(getArguments());
    
    if (iterable == null) {
      reportNull(2);
    }
    
    return iterable;
  }
  
  @Override
  void setComment(@Nullable final String comment);
  
  @Override
  void setRoutineKind(@NotNull final DasRoutine.Kind routineKind);
  
  @Override
  default void importProperties(@NotNull final Map<String, String> properties) {
    // A null map throws IllegalArgumentException at once, and no setter is reached.
    if (properties == null) {
      reportNull(3);
    }
    
    final String nameRaw = properties.get("Name");
    final String nameSurrogateRaw = properties.get("NameSurrogate");
    final String nameScriptedRaw = properties.get("NameScripted");
    final String nameQuotedRaw = properties.get("NameQuoted");
    final String commentRaw = properties.get("Comment");
    // The routine kind is stored as a string and turned into a DasRoutine.Kind by
    // importDasRoutineKind. setRoutineKind requires a non-null kind.
    final String routineKindRaw = properties.get("RoutineKind");
    
    // Each property is set only when its key maps to a non-null string. An empty map leaves the
    // routine unchanged.
    if (nameRaw != null) {
      setName(PropertyConverter.importString(nameRaw));
    }
    
    if (nameSurrogateRaw != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateRaw));
    }
    
    if (nameScriptedRaw != null) {
      setNameScripted(PropertyConverter.importBoolean(nameScriptedRaw));
    }
    
    if (nameQuotedRaw != null) {
      setNameQuoted(PropertyConverter.importBoolean(nameQuotedRaw));
    }
    
    if (commentRaw != null) {
      setComment(PropertyConverter.importString(commentRaw));
    }
    
    // The routine kind is applied last, after the name, its three flags and the comment.
    if (routineKindRaw != null) {
      setRoutineKind(PropertyConverter.importDasRoutineKind(routineKindRaw));
    }
  }
  
  /**
   * Index 3 is the importProperties argument and gives IllegalArgumentException. Index 1 names
   * getFamilies, 2 names getDbChildren, and any other value, such as 0, names getDbParent.
   */
  private static void reportNull(int methodIndex) {
    if (methodIndex == 3) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", "com/intellij/database/model/mysql/MysqlModRoutine", "importProperties"));
    }
    throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/mysql/MysqlModRoutine", methodIndex == 1 ? "getFamilies" : (methodIndex == 2 ? "getDbChildren" : "getDbParent")));
  }
}
