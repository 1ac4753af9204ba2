/*
 * Models a filter tag of web.xml: its name, class and init parameters, with description and
 * display name coming from the owner interfaces.
 */
package com.intellij.javaee.model.xml.web;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.DisplayNameOwner;
import com.intellij.javaee.web.CommonFilter;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * A filter of web.xml (implemented by com.intellij.javaee.web.FilterImpl).
 */
public interface Filter extends CommonFilter, DescriptionOwner, DisplayNameOwner {
  @NameValue
  @Required
  GenericDomValue<String> getFilterName();

  @Required
  GenericDomValue<PsiClass> getFilterClass();

  /**
   * Each init-param child tag becomes a ParamValue.
   */
  @SubTagList("init-param")
  List<ParamValue> getInitParams();

  /**
   * Narrows the parent to WebApp, since a filter tag sits directly under the web-app root.
   */
  WebApp getParent();
}
