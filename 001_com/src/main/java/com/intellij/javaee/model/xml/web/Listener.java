/*
 * Models a listener element of web.xml as a common listener with a description, whose one child is
 * the required listener class, typed as a PSI class.
 */
package com.intellij.javaee.model.xml.web;

import com.intellij.javaee.model.CommonListener;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.Required;

/**
 * A listener of web.xml.
 */
public interface Listener extends CommonListener, DescriptionOwner {
  @Required
  GenericDomValue<PsiClass> getListenerClass();
}
