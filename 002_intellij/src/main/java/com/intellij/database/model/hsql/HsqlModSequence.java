/*
 * Mutable HSQL sequence owned by a schema and holding no child elements, so both the family list
 * and the child iteration are empty. importProperties applies name, name flags, comment and
 * identity values from a string map, each converted by PropertyConverter and set only when its key
 * is present.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HsqlModSequence extends HsqlSequence, BasicModNamedElement {
  /**
   * Owning schema (mutable)
   */
  @Override
  @NotNull
  HsqlModSchema getSchema();

  @Override
  @NotNull
  default HsqlModSchema getDbParent() {
    // Returns the owning schema, the same object as getSchema().
    return getSchema();
  }

  /**
   * Parent element family (mutable)
   */
  @Override
  @NotNull
  ModNamingFamily<? extends HsqlModSequence> getParentFamily();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Empty and immutable, so a sequence contributes no families to any walk over the model tree.
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Kept empty to agree with getFamilies, which has no families to iterate.
    return JBIterable.empty();
  }

  /**
   * Comment (mutable)
   */
  @Override
  void setComment(@Nullable String comment);

  /**
   * Identity properties (mutable)
   */
  void setIdentity(@Nullable SequenceIdentity identity);


  /*
   * properties
   */

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    final String __name = properties.get("Name");
    final String __nameSurrogate = properties.get("NameSurrogate");
    final String __nameScripted = properties.get("NameScripted");
    final String __nameQuoted = properties.get("NameQuoted");
    final String __comment = properties.get("Comment");
    // Identity is read as one string and turned into a SequenceIdentity by importSequenceIdentity.
    final String __identity = properties.get("Identity");

    if (__name != null) setName(PropertyConverter.importString(__name));
    if (__nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(__nameSurrogate));
    if (__nameScripted != null) setNameScripted(PropertyConverter.importBoolean(__nameScripted));
    if (__nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(__nameQuoted));
    if (__comment != null) setComment(PropertyConverter.importString(__comment));
    // Runs only when Identity is in the map with a non-null value; otherwise the current identity
    // stays, so this path never calls setIdentity with null.
    if (__identity != null) setIdentity(PropertyConverter.importSequenceIdentity(__identity));
  }
}
