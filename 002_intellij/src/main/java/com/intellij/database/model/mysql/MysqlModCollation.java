/*
 * Mutable view of a MySQL collation, a named element owned directly by the model root rather than
 * by a schema. It has no child families or children. importProperties copies the name flags,
 * comment, charset and default-for-charset flag from a string map, through PropertyConverter, into
 * the setters.
 */
package com.intellij.database.model.mysql;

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

public interface MysqlModCollation extends MysqlCollation, BasicModNamedElement {

  @Override
  @NotNull
  MysqlModRoot getRoot();

  /**
   * The root is both the owner and the tree parent.
   */
  @Override
  @NotNull
  default MysqlModRoot getDbParent() {
    return getRoot();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends MysqlModCollation> getParentFamily();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String comment);

  void setCharset(@Nullable String charset);

  /**
   * This takes a boxed Boolean, so null is a value distinct from false.
   */
  void setDefaultForCharset(@Nullable Boolean defaultForCharset);

  /**
   * Collations sit in a naming family, not a positioning one, so unlike arguments there is no
   * Position key to import. Missing keys leave their properties unchanged.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String charset = properties.get("Charset");
    String defaultForCharset = properties.get("DefaultForCharset");

    if (name != null) {
      setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (nameScripted != null) {
      setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (nameQuoted != null) {
      setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }
    if (charset != null) {
      setCharset(PropertyConverter.importString(charset));
    }
    if (defaultForCharset != null) {
      setDefaultForCharset(PropertyConverter.importBoolean(defaultForCharset));
    }
  }
}
