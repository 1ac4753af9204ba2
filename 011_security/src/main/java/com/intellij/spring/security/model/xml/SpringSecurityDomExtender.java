/*
 * Adds the security namespace's http, authentication-manager and global-method-security tags to
 * each Spring beans root as typed DOM children. The same three extensions are registered whatever
 * the root contains.
 */
package com.intellij.spring.security.model.xml;

import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.spring.security.util.SpringSecurityUtil;
import com.intellij.util.xml.XmlName;
import com.intellij.util.xml.reflect.DomExtender;
import com.intellij.util.xml.reflect.DomExtensionsRegistrar;

import org.jetbrains.annotations.NotNull;

/**
 * The security namespace's top-level elements in a Spring XML file: &lt;http&gt;, &lt;authentication-manager&gt; and
 * &lt;global-method-security&gt; become elements of the &lt;beans&gt; root.
 */
public class SpringSecurityDomExtender extends DomExtender<Beans> {
  @Override
  public void registerExtensions(@NotNull Beans beans, @NotNull DomExtensionsRegistrar registrar) {
    // The XmlName carries SECURITY_NAMESPACE, so only http tags in that namespace map to Http, and
    // a same-named tag elsewhere does not.
    registrar.registerCollectionChildrenExtension(new XmlName("http", SpringSecurityUtil.SECURITY_NAMESPACE), Http.class);
    // As a collection extension, several authentication-manager tags each become their own
    // element.
    registrar.registerCollectionChildrenExtension(new XmlName("authentication-manager", SpringSecurityUtil.SECURITY_NAMESPACE),
                                                  AuthenticationManager.class);
    // Same rule for global-method-security: namespace-qualified and repeatable.
    registrar.registerCollectionChildrenExtension(new XmlName("global-method-security", SpringSecurityUtil.SECURITY_NAMESPACE),
                                                  GlobalMethodSecurity.class);
  }
}
