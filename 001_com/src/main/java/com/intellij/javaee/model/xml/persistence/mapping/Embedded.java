/*
 * Maps an embedded tag, which can override the embedded object's attribute columns and
 * relationship joins through repeated override tags.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * An embedded attribute.
 */
public interface Embedded extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.Embedded {

  /**
   * Empty list when the tag has no attribute-override children.
   */
  @SubTagList("attribute-override")
  List<AttributeOverride> getAttributeOverrides();

  @SubTagList("attribute-override")
  AttributeOverride addAttributeOverride();

  @SubTagList("association-override")
  List<AssociationOverride> getAssociationOverrides();

  @SubTagList("association-override")
  AssociationOverride addAssociationOverride();

}
