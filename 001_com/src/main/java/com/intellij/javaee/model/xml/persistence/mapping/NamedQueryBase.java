/*
 * Holds what both kinds of named query share: the name attribute, the query text tag, and repeated
 * hint tags with a getter and an adder.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * A named query of orm.xml.
 */
public interface NamedQueryBase extends CommonDomModelElement {

  @Attribute("name")
  GenericAttributeValue<String> getName();

  /**
   * The query text comes from the body of a child tag, not from an attribute.
   */
  @SubTag("query")
  GenericDomValue<String> getQuery();

  @SubTagList("hint")
  List<QueryHint> getHints();

  @SubTagList("hint")
  QueryHint addHint();

}
