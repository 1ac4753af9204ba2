/*
 * Declares the editable model of a Derby defined type. It is a leaf element that sits directly
 * under a schema, so getDbParent returns getSchema itself rather than reaching it through another
 * element. Besides the naming fields it carries an object identifier. importProperties converts
 * ObjectId, the name fields and Comment from string properties and applies each one that is
 * present.
 */
package com.intellij.database.model.derby;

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

public interface DerbyModDefType extends DerbyDefType, BasicModIdentifiedElement, BasicModNamedElement {

  @NotNull
  @Override
  DerbyModSchema getSchema();

  @Override
  default @NotNull DerbyModSchema getDbParent() {
    return getSchema();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends DerbyModDefType> getParentFamily();

  /**
   * A defined type holds no child families, so the family list and the child iteration are both
   * empty.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {return Collections.emptyList();}

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {return JBIterable.empty();}


  @Override
  void setComment(@Nullable String comment);

  /**
   * ObjectId goes through importLong and setObjectId. Like the other keys, it is skipped when
   * missing, so importing a map without it keeps the existing id. A map with only Comment touches
   * nothing but the comment.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> props) {
    String objectId = props.get("ObjectId");
    String name = props.get("Name");
    String nameSurrogate = props.get("NameSurrogate");
    String nameScripted = props.get("NameScripted");
    String nameQuoted = props.get("NameQuoted");
    String comment = props.get("Comment");
    if (objectId != null) {
      setObjectId(PropertyConverter.importLong(objectId));
    }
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
  }
}
