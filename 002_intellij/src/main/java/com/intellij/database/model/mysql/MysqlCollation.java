/*
 * Describes a collation as a named leaf directly under the model root, with no schema, families or
 * children. Its charset and default-for-charset attributes are nullable, and exportProperties
 * writes each one only when it is present, after the name flags and comment, under the keys listed
 * by getPropertyNames.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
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

public interface MysqlCollation extends BasicNamedElement, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLLATION;
  }

  /**
   * The root is the collation's parent; getDbParent simply returns it, so a null root means a null
   * parent.
   */
  @Nullable
  MysqlRoot getRoot();

  @Nullable
  @Override
  default MysqlRoot getDbParent() {
    return getRoot();
  }


  @Nullable
  @Override
  default NamingFamily<? extends MysqlCollation> getParentFamily() {
    return null;
  }

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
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

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Nullable
  default String getCharset() {
    return null;
  }

  /**
   * Boxed so that null can mean not set, which is distinct from an explicit false.
   */
  @Nullable
  default Boolean getDefaultForCharset() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> nameValueConsumer) {
    String _name = getName();
    if (_name != null && _name != ModelConsts.NO_NAME) nameValueConsumer.accept("Name", PropertyConverter.export(_name));
    boolean _nameSurrogate = isNameSurrogate();
    if (_nameSurrogate) nameValueConsumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
    boolean _nameScripted = isNameScripted();
    if (_nameScripted) nameValueConsumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
    boolean _nameQuoted = isNameQuoted();
    if (_nameQuoted) nameValueConsumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
    String _comment = getComment();
    if (_comment != null) nameValueConsumer.accept("Comment", PropertyConverter.export(_comment));
    String _charset = getCharset();
    if (_charset != null) nameValueConsumer.accept("Charset", PropertyConverter.export(_charset));
    // Because the test is for null rather than for true, an explicit FALSE is exported as
    // DefaultForCharset while null produces no key; this differs from the primitive flags above,
    // which are written only when true.
    Boolean _defaultForCharset = getDefaultForCharset();
    if (_defaultForCharset != null)
      nameValueConsumer.accept("DefaultForCharset", PropertyConverter.export(_defaultForCharset.booleanValue()));
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // The same seven keys, in the same order, as exportProperties may emit.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Charset", "DefaultForCharset");
  }
}
