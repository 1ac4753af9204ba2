/*
 * Checks Spring XML bean files that use the security namespace. It first resolves the
 * UserDetailsService interface for the file's security version and asks the file's Spring model
 * whether at least two beans implement it. That flag goes to SpringSecurityModelVisitor, which
 * walks the root's children. Only after that, visitHttps checks the order and patterns of the http
 * elements. Any failed lookup ends the whole check early, so visitHttps is skipped as well.
 */
package com.intellij.spring.security.inspections;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiClass;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.SpringManager;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.spring.security.SpringSecurityBundle;
import com.intellij.spring.security.model.SpringSecurityVersion;
import com.intellij.spring.security.model.xml.Http;
import com.intellij.spring.security.util.SpringSecurityUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomJavaUtil;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SpringSecurityModelInspection extends SpringSecurityBaseInspection {

  /**
   * Selects http elements with neither a request matcher reference nor a request matcher in the
   * XML; only these take part in the pattern-order checks.
   */
  private static final Condition<Http> HTTP_WITHOUT_REQUEST_MATCHER_OR_REF =
    http -> !DomUtil.hasXml(http.getRequestMatcherRef()) && !DomUtil.hasXml(http.getRequestMatcher());
  private static final Condition<Http> HTTP_WITHOUT_PATTERN = http -> !DomUtil.hasXml(http.getPattern());

  @Override
  public void checkFileElement(DomFileElement<Beans> domFileElement, DomElementAnnotationHolder holder) {
    // Files without the security namespace are skipped before any class lookup or model building.
    if (!SpringSecurityUtil.isSpringSecurityNamespaceUsed(domFileElement)) return;

    SpringSecurityVersion version = SpringSecurityUtil.getVersion(domFileElement);
    // For example, a 3.0 or later file looks up the core.userdetails package, and an older one
    // looks up the userdetails package.
    String userDetailsServiceClassFqn = version.isAtLeast(SpringSecurityVersion.V_3_0)
                                        ? "org.springframework.security.core.userdetails.UserDetailsService"
                                        : "org.springframework.security.userdetails.UserDetailsService";
    final PsiClass userDetailsService = DomJavaUtil.findClass(userDetailsServiceClassFqn, domFileElement);
    // If the interface cannot be resolved, the method returns here, so the http checks in
    // visitHttps are skipped too.
    if (userDetailsService == null) return;

    XmlFile file = domFileElement.getFile();
    final CommonSpringModel springModel = SpringManager.getInstance(file.getProject()).getSpringModelByFile(file);
    if (springModel == null) return;

    // withInheritors makes beans of implementing classes count, not only beans declared with the
    // interface type itself.
    final SpringModelSearchParameters.BeanClass beanClass =
      SpringModelSearchParameters.byClass(userDetailsService).withInheritors();
    // stops the search once enough beans have been seen
    final Processor<SpringBeanPointer> findMultiple = new Processor<SpringBeanPointer>() {
      private int found = 0;

      @Override
      public boolean process(SpringBeanPointer pointer) {
        // The counter is checked before it is incremented, so the first bean returns true and
        // the second returns false, which ends the search; processByClass then returns false,
        // meaning at least two beans were found.
        return found++ < 1;
      }
    };
    // processByClass returns false only when the processor stops it, which happens on the second
    // bean, so the flag is true for two or more beans.
    final boolean multipleUserServices = !springModel.processByClass(beanClass, findMultiple);

    final Beans beans = domFileElement.getRootElement();
    beans.acceptChildren(new SpringSecurityModelVisitor(holder, multipleUserServices));

    // Runs after the visitor, on the same holder, so both sets of problems are reported for the
    // file.
    visitHttps(holder, beans, version);
  }

  private static void visitHttps(DomElementAnnotationHolder holder,
                                 final Beans beans,
                                 SpringSecurityVersion version) {
    // The http ordering rules are checked only for version 3.1 and later.
    if (!version.isAtLeast(SpringSecurityVersion.V_3_1)) return;

    List<Http> httpElements =
      ContainerUtil.filter(
        DomUtil.getDefinedChildrenOfType(beans, Http.class, true, false),
        HTTP_WITHOUT_REQUEST_MATCHER_OR_REF
      );
    final int size = httpElements.size();
    // With zero or one candidate element there is no order to check.
    if (size <= 1) return;

    for (int i = 0; i < size - 1; i++) {
      Http http = httpElements.get(i);
      // A missing pattern short-circuits the test, so getStringValue is read only when the
      // attribute is present.
      if (!DomUtil.hasXml(http.getPattern()) || "/**".equals(http.getPattern().getStringValue())) {
        holder.createProblem(http, HighlightSeverity.ERROR,
                             SpringSecurityBundle.message("model.inspection.model.http.pattern.all.must.be.last"));
      }
    }

    List<Http> withoutPattern = ContainerUtil.findAll(httpElements, HTTP_WITHOUT_PATTERN);
    // In the A, B, C example, A and C both lack a pattern, so both are flagged, and A gets a
    // second error.
    if (withoutPattern.size() > 1) {
      for (Http h : withoutPattern) {
        holder.createProblem(h, HighlightSeverity.ERROR,
                             SpringSecurityBundle.message("model.inspection.model.http.not.multiple.without.pattern"));
      }
    }
  }

  @Override
  @NotNull
  @NonNls
  public String getShortName() {
    // Must match the name under which the inspection is registered.
    return "SpringSecurityModelInspection";
  }
}
