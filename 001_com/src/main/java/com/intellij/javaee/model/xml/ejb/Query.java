package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.Required;

/**
 * A query: an EJB-QL text for a finder or select method.
 */
public interface Query extends DescriptionOwner, com.intellij.javaee.model.common.ejb.Query {
  /**
   * The query-method element also acts as a value; see QueryMethod, whose value is the method it
   * names.
   */
  @com.intellij.util.xml.SubTag("query-method")
  @Required
  QueryMethod getQueryMethod();

  GenericDomValue<String> getResultTypeMapping();

  @Required
  GenericDomValue<String> getEjbQl();
}
