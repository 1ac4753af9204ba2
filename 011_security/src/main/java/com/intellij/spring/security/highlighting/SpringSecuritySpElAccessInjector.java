/*
 * Injects Spring EL into the value text of "access" attributes on security-namespace intercept-url
 * tags. elementsToInjectIn offers every XML attribute value, and getLanguagesToInject filters them
 * with ACCESS_ATTR_PATTERN and the parent's use-expressions attribute. Only a literal "false"
 * there skips injection.
 */
package com.intellij.spring.security.highlighting;

import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.patterns.XmlTagPattern;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.spring.el.SpringELLanguage;
import com.intellij.spring.security.util.SpringSecurityUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Injects SpEL into the access attribute of &lt;intercept-url&gt; elements of the security namespace,
 * unless their &lt;http&gt; turns expressions off.
 */
public class SpringSecuritySpElAccessInjector implements MultiHostInjector {
  /**
   * Matches an attribute value whose parent attribute is named "access" and whose grandparent tag
   * has local name intercept-url in the security namespace. An intercept-url of any other
   * namespace does not match.
   */
  public static final PsiElementPattern.Capture<XmlAttributeValue> ACCESS_ATTR_PATTERN =
    PlatformPatterns.psiElement(XmlAttributeValue.class)
      .withParent(PlatformPatterns.psiElement(XmlAttribute.class).withName("access"))
      .withSuperParent(2, new XmlTagPattern.Capture().withLocalName("intercept-url")
        .withNamespace(StandardPatterns.string().equalTo(SpringSecurityUtil.SECURITY_NAMESPACE)));

  @Override
  public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement context) {
    // The host check is needed before the cast passed to addPlace.
    if (!ACCESS_ATTR_PATTERN.accepts(context) || !(context instanceof PsiLanguageInjectionHost)) return;
    // The cast holds because the pattern has already required an attribute parent and a tag
    // grandparent.
    XmlTag interceptUrl = (XmlTag)context.getParent().getParent();
    // This is whatever tag encloses intercept-url, or null at the root; only its use-expressions
    // attribute is read.
    XmlTag http = interceptUrl.getParentTag();
    // Expressions are on by default from 3.0 on; only an explicit "false" turns them off.
    if (http != null && "false".equals(http.getAttributeValue("use-expressions"))) return;
    // getValueTextRange leaves out the quotes, so for access="hasRole('X')" SpEL sees only
    // hasRole('X').
    registrar.startInjecting(SpringELLanguage.INSTANCE)
      .addPlace(null, null, (PsiLanguageInjectionHost)context, ElementManipulators.getValueTextRange(context))
      .doneInjecting();
  }

  @NotNull
  @Override
  public List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
    return Collections.singletonList(XmlAttributeValue.class);
  }
}
