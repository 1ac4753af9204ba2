/*
 * Annotates EJB descriptor DOM elements. For each cmp-field or cmr-field element it installs a
 * method-icon gutter marker on the field-name value, listing the Java accessor methods that
 * EjbUtil collects for that field as navigation targets. All other elements are ignored.
 */
package com.intellij.codeInsight.daemon.impl.analysis.annotator;

import com.intellij.codeInsight.navigation.NavigationGutterIconBuilder;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.CmrField;
import com.intellij.psi.PsiElement;
import com.intellij.util.PlatformIcons;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomElementsAnnotator;

import java.util.Collection;

public class EjbDomAnnotator implements DomElementsAnnotator {

  public void annotate(final DomElement element, final DomElementAnnotationHolder holder) {
    if (element instanceof CmpField) {
      CmpField field = (CmpField)element;
      addGutterIcon(holder, field.getFieldName(), EjbUtil.collectFieldAccessors(field));
    }
    else if (element instanceof CmrField) {
      CmrField field = (CmrField)element;
      addGutterIcon(holder, field.getCmrFieldName(), EjbUtil.collectFieldAccessors(field));
    }
  }

  private static void addGutterIcon(DomElementAnnotationHolder holder, GenericDomValue<String> fieldName, Collection<PsiElement> elements) {
    // The marker is installed only when the name value is backed by XML to attach to and at least
    // one accessor was found.
    if (DomUtil.hasXml(fieldName) && !elements.isEmpty()) {
      NavigationGutterIconBuilder.create(PlatformIcons.METHOD_ICON).
          setTargets(elements).
          setTooltipText(EjbHighlightingMessages.message("ejb.field.popup.tooltip.choose.accessor")).
          setPopupTitle(EjbHighlightingMessages.message("ejb.field.popup.title.choose.accessor")).
          install(holder, fieldName);
    }
  }
}
