/*
 * Declares the mutable view of a MySQL schema in the model tree. Its parent is the root, and it
 * owns three families: tables, views and routines. It lists them as families and flattens them
 * into children, in that order. Import copies the name fields, comment, introspection timestamp,
 * current and visible flags and collation from a string map onto setters, converting each value
 * with PropertyConverter and skipping any that are missing or null. A private helper raises the
 * exception for any broken null contract, chosen by index.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MysqlModSchema extends MysqlSchema, BasicModSchema, BasicModNamedElement {
  
  @Override
  @NotNull
  MysqlModRoot getRoot();
  
  @Override
  @NotNull
  default MysqlModRoot getDbParent() {
    // The tree parent is the root from getRoot. A null root becomes reportNull(0), an
    // IllegalStateException naming getDbParent.
    final MysqlModRoot root = getRoot();
    
    if (root == null) {
      reportNull(0);
    }
    
    return root;
  }
  
  @Override
  @NotNull
  ModNamingFamily<? extends MysqlModSchema> getParentFamily();
  
  @Override
  @NotNull
  ModNamingFamily<? extends MysqlModTable> getTables();
  
  @Override
  @NotNull
  ModNamingFamily<? extends MysqlModView> getViews();
  
  @Override
  @NotNull
  ModNamingFamily<? extends MysqlModRoutine> getRoutines();
  
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A fixed-size list in the order tables, views, routines. Code that reads by position finds
    // tables at 0, views at 1 and routines at 2.
    final List<? extends ModFamily<? extends BasicModElement>> families = Arrays.asList(getTables(), getViews(), getRoutines());
    
    if (families == null) {
      reportNull(1);
    }
    
    return families;
  }
  
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Children come out tables first, then views, then routines. For example, a schema with 2
    // tables, 1 view and no routines yields 3 elements, with the view last.
    final JBIterable<? extends BasicModElement> iterable = JBIterable.<BasicModElement>empty().append(getTables()).append(getViews()).append(getRoutines());
    
    if (iterable == null) {
      reportNull(2);
    }
    
    return iterable;
  }
  
  @Override
  void setComment(@Nullable final String comment);
  
  @Override
  void setIntrospectionTimestamp(@Nullable final Date introspectionTimestamp);
  
  @Override
  void setCurrent(final boolean current);
  
  @Override
  void setVisible(final boolean visible);
  
  /**
   * Takes a nullable collation name. importProperties fills it from the Collation key through
   * importString.
   */
  void setCollation(@Nullable final String collation);
  
  @Override
  default void importProperties(@NotNull final Map<String, String> properties) {
    // A null map is rejected with IllegalArgumentException before any key is read.
    if (properties == null) {
      reportNull(3);
    }
    
    final String nameRaw = properties.get("Name");
    final String nameSurrogateRaw = properties.get("NameSurrogate");
    final String nameScriptedRaw = properties.get("NameScripted");
    final String nameQuotedRaw = properties.get("NameQuoted");
    final String commentRaw = properties.get("Comment");
    // The timestamp arrives as a string and becomes a Date through importDate. A missing key keeps
    // the timestamp the schema already has.
    final String introspectionTimestampRaw = properties.get("IntrospectionTimestamp");
    final String currentRaw = properties.get("Current");
    final String visibleRaw = properties.get("Visible");
    final String collationRaw = properties.get("Collation");
    
    // Each present, non-null value is converted and set in a fixed order, and absent keys are left
    // alone, so a partial map updates only what it names.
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
    
    if (introspectionTimestampRaw != null) {
      setIntrospectionTimestamp(PropertyConverter.importDate(introspectionTimestampRaw));
    }
    
    // Current and Visible are separate flags and are applied independently.
    if (currentRaw != null) {
      setCurrent(PropertyConverter.importBoolean(currentRaw));
    }
    
    if (visibleRaw != null) {
      setVisible(PropertyConverter.importBoolean(visibleRaw));
    }
    
    // Collation is set last.
    if (collationRaw != null) {
      setCollation(PropertyConverter.importString(collationRaw));
    }
  }
  
  /**
   * Index 3 is the properties argument and raises IllegalArgumentException. Index 1 names
   * getFamilies, 2 names getDbChildren, and any other value, 0 included, names getDbParent in an
   * IllegalStateException.
   */
  private static void reportNull(int methodIndex) {
    if (methodIndex == 3) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", "com/intellij/database/model/mysql/MysqlModSchema", "importProperties"));
    }
    throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/mysql/MysqlModSchema", methodIndex == 1 ? "getFamilies" : (methodIndex == 2 ? "getDbChildren" : "getDbParent")));
  }
}
