/*
 * Declares the mutable root of a MySQL model, which owns two families, schemas and collations. It
 * exposes them both as a list of families and as one flat sequence of children. Importing
 * properties only checks the map for null; the root sets nothing from it.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModSingleDatabaseRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface MysqlModRoot extends MysqlRoot, BasicModSingleDatabaseRoot {
  
  @Override
  @NotNull
  ModNamingFamily<? extends MysqlModSchema> getSchemas();
  
  @Override
  @NotNull
  ModNamingFamily<? extends MysqlModCollation> getCollations();
  
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // The order is schemas, then collations. Arrays.asList gives a fixed-size list, so callers
    // cannot add or remove families from it.
    final List<? extends ModFamily<? extends BasicModElement>> families = Arrays.asList(getSchemas(), getCollations());
    
    if (families == null) {
      reportNull(0);
    }
    
    return families;
  }
  
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // The children are every schema followed by every collation. The chain starts from an empty
    // iterable typed to BasicModElement so that both families can be appended to one sequence.
    final JBIterable<? extends BasicModElement> iterable = JBIterable.<BasicModElement>empty().append(getSchemas()).append(getCollations());
    
    if (iterable == null) {
      reportNull(1);
    }
    
    return iterable;
  }
  
  @Override
  default void importProperties(@NotNull final Map<String, String> properties) {
    // Beyond this null check, which throws IllegalArgumentException, no key in the map is read.
    if (properties == null) {
      reportNull(2);
    }
  }
  
  /**
   * Index 2 is the only argument check. Index 1 names getDbChildren, and any other value, 0
   * included, names getFamilies in an IllegalStateException.
   */
  private static void reportNull(int methodIndex) {
    if (methodIndex == 2) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", "com/intellij/database/model/mysql/MysqlModRoot", "importProperties"));
    }
    throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/mysql/MysqlModRoot", methodIndex == 1 ? "getDbChildren" : "getFamilies"));
  }
}
