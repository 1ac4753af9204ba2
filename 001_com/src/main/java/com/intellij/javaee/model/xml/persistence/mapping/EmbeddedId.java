/*
 * Maps an embedded-id tag, whose only own content is a list of attribute-override tags, read by
 * the getter and extended by the adder.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * An embedded id attribute.
 */
public interface EmbeddedId extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.EmbeddedId {

  @SubTagList("attribute-override")
  List<AttributeOverride> getAttributeOverrides();

  @SubTagList("attribute-override")
  AttributeOverride addAttributeOverride();

}
