/*
 * Gathers a servlet filter's name, class name and class directory against the web model's filter
 * list, then writes them into a Filter element. Built from a facet, it takes a unique name, uses
 * that name as the class name, and creates the class from the "Filter Class.java" template when
 * installed. Built from an existing filter, it copies that filter's values and creates no class.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.javaee.NewAbstractDataHolder;
import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiClass;
import com.intellij.psi.codeStyle.JavaCodeStyleSettings;
import com.intellij.psi.util.CreateClassUtil;

public class FilterDataHolder extends NewAbstractDataHolder {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.web.FilterDataHolder");
  private final boolean myShouldCreateClasses;

  public FilterDataHolder(WebFacet webFacet){
    super(webFacet.getModule(), webFacet.getWebModel().getFilters(), null);
    // The class name starts equal to the generated filter name.
    setName(getUniqueName());
    setClassName(getName());
    myShouldCreateClasses = true;
  }

  public FilterDataHolder(Filter source){
    super(source.getModule(), source.getParent().getFilters(), source.getFilterName().getValue());
    setName(source.getFilterName().getValue());
    setClassName(source.getFilterClass().getStringValue());
    final PsiClass psiClass = source.getFilterClass().getValue();
    // The class directory is set only when the filter class resolves to a PSI class.
    if (psiClass != null) {
      setClassDirectory(psiClass.getContainingFile().getContainingDirectory());
    }
    myShouldCreateClasses = false;
  }

  public String getNamePrefix(JavaeeCodeStyleSettings codeStyleSettings) {
    // Prefix and suffix come from the Java field-naming settings in the code style.
    return codeStyleSettings.getContainer().getCustomSettings(JavaCodeStyleSettings.class).FIELD_NAME_PREFIX;
  }

  public String getNameSuffix(JavaeeCodeStyleSettings codeStyleSettings) {
    return codeStyleSettings.getContainer().getCustomSettings(JavaCodeStyleSettings.class).FIELD_NAME_SUFFIX;
  }


  private boolean shouldCreateClasses() {
    return myShouldCreateClasses;
  }

  protected String getDefaultName() {
    return "Filter";
  }

  protected String getObjectName(Object o) {
    // Expects each object in the filter list to be a CommonFilter and uses its filter-name value.
    return ((CommonFilter)o).getFilterName().getValue();
  }

  public void installTo(Filter filter){
    filter.getFilterName().setValue(getName());
    filter.getFilterClass().setStringValue(getClassName());
    // Only the facet-based constructor sets this flag, so installing an edited existing filter
    // never creates a class file.
    if (shouldCreateClasses()) {
      CreateClassUtil.createClassFromCustomTemplate(getClassDirectory(), myModule, getClassName(), "Filter Class.java");
    }
  }
}
