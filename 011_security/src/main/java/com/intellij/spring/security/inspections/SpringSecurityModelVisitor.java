/*
 * Reports an error on each remember-me element without a user-service-ref, but only when the
 * caller says the model has several UserDetailsService beans. visitHttp passes each remember-me of
 * an http element to visitRememberMe, and visitDomElement reports nothing for other elements.
 */
package com.intellij.spring.security.inspections;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.spring.security.SpringSecurityBundle;
import com.intellij.spring.security.model.xml.Http;
import com.intellij.spring.security.model.xml.RememberMe;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomElementVisitor;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

import org.jetbrains.annotations.NotNull;

/**
 * Checks the elements of a security namespace file: with several UserDetailsService beans in the
 * model, each &lt;remember-me&gt; must name the one it uses.
 */
public class SpringSecurityModelVisitor implements DomElementVisitor {
  private final DomElementAnnotationHolder myHolder;
  /**
   * Decided by the caller once and fixed for this visitor's life; when false, no problem is ever
   * created.
   */
  private final boolean myMultipleUserServices;

  public SpringSecurityModelVisitor(@NotNull DomElementAnnotationHolder holder, boolean multipleUserServices) {
    myHolder = holder;
    myMultipleUserServices = multipleUserServices;
  }

  @Override
  public void visitDomElement(DomElement element) {
  }

  public void visitHttp(Http http) {
    for (RememberMe rememberMe : http.getRememberMes()) {
      visitRememberMe(rememberMe);
    }
  }

  public void visitRememberMe(RememberMe rememberMe) {
    // hasXml tests whether the attribute is written at all, not its value, so even an empty
    // user-service-ref passes.
    if (myMultipleUserServices && !DomUtil.hasXml(rememberMe.getUserServiceRef())) {
      myHolder.createProblem(rememberMe, HighlightSeverity.ERROR, SpringSecurityBundle.message("model.inspection.user.service.ref.required"));
    }
  }
}
