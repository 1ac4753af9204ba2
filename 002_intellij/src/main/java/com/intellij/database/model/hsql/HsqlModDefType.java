/*
 * Editable user-defined type within an HSQL schema, a leaf in the model tree: its parent is its
 * schema, and it has no child families or children. importProperties copies serialized string
 * values into the element, passing each through a PropertyConverter function before the setter.
 * Besides the naming flags and comment, it carries a numeric object identifier.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HsqlModDefType extends HsqlDefType, BasicModIdentifiedElement, BasicModNamedElement {
  @Override
  @NotNull HsqlModSchema getSchema();

  @Override
  default @NotNull HsqlModSchema getDbParent() {
    return getSchema();
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends HsqlModDefType> getParentFamily();

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Empty because a type has no nested elements, which matches the empty getDbChildren below.
    return Collections.emptyList();
  }
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String comment);
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId;
    String name;
    String nameSurrogate;
    String nameScripted;
    String nameQuoted;
    String comment;
    if (((objectId = properties.get("ObjectId")) != null)) {
      this.setObjectId(PropertyConverter.importLong(objectId));
    }
    if (((name = properties.get("Name")) != null)) {
      this.setName(PropertyConverter.importString(name));
    }
    if (((nameSurrogate = properties.get("NameSurrogate")) != null)) {
      this.setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (((nameScripted = properties.get("NameScripted")) != null)) {
      this.setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (((nameQuoted = properties.get("NameQuoted")) != null)) {
      this.setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (((comment = properties.get("Comment")) != null)) {
      this.setComment(PropertyConverter.importString(comment));
    }
  }
}
