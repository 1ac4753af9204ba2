/*
 * Registers ejb-jar.xml, with root tag ejb-jar, against the EjbJar model. It binds DOM interfaces
 * to implementation classes so that the DOM framework builds those classes for the matching tags.
 * It also supplies the annotator that checks the file and the file's icon. The static helper
 * registers the environment-entry implementations, which the application.xml description reuses.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbDomAnnotator;
import com.intellij.j2ee.openapi.impl.JavaeeDomFileDescription;
import com.intellij.javaee.model.xml.EjbLocalRef;
import com.intellij.javaee.model.xml.EjbRef;
import com.intellij.javaee.model.xml.EnvEntry;
import com.intellij.javaee.model.xml.MessageDestinationRef;
import com.intellij.javaee.model.xml.ResourceEnvRef;
import com.intellij.javaee.model.xml.ResourceRef;
import com.intellij.javaee.model.xml.ejb.*;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.xml.highlighting.DomElementsAnnotator;

import javax.swing.Icon;

/**
 * ejb-jar.xml: beans, interceptors and environment entries read through their implementation classes.
 */
public class EjbJarDomFileDescription extends JavaeeDomFileDescription<EjbJar> {
  public EjbJarDomFileDescription() {
    super(EjbJar.class, "ejb-jar");
  }

  @Override
  protected void initializeFileDescription() {
    // The shared environment-entry registrations come first, then the bean and interceptor
    // implementations that only this file uses.
    registerJavaeeImplementations(this);
    registerImplementation(EntityBean.class, EntityBeanImpl.class);
    registerImplementation(EjbBase.class, EnterpriseBeanImpl.class);
    registerImplementation(EnterpriseBeans.class, EnterpriseBeansImpl.class);
    registerImplementation(Interceptor.class, InterceptorImpl.class);
  }

  /** The implementations of the environment entries every Java EE descriptor shares. */
  static void registerJavaeeImplementations(JavaeeDomFileDescription<?> description) {
    // Each call pairs one environment-entry interface with its implementation; both EJB reference
    // kinds use nested classes of a single implementation.
    description.registerImplementation(EnvEntry.class, EnvEntryImpl.class);
    description.registerImplementation(ResourceRef.class, ResourceRefImpl.class);
    description.registerImplementation(ResourceEnvRef.class, ResourceEnvRefImpl.class);
    description.registerImplementation(MessageDestinationRef.class, MessageDestinationRefImpl.class);
    description.registerImplementation(EjbRef.class, EjbReferenceImpl.EjbRefImpl.class);
    description.registerImplementation(EjbLocalRef.class, EjbReferenceImpl.EjbLocalRefImpl.class);
  }

  @Override
  public DomElementsAnnotator createAnnotator() {
    // Creates a new annotator on each call.
    return new EjbDomAnnotator();
  }

  @Override
  public Icon getFileIcon(int flags) {
    return JavaeeIcons.EJB_JAR;
  }

  /**
   * Empty abstract bridges, each joining the shared resource logic to one DOM interface; the DOM
   * framework creates the concrete instances and supplies the abstract tag getters.
   */
  public abstract static class ResourceRefImpl extends BaseResourceImpl implements ResourceRef {
  }

  public abstract static class ResourceEnvRefImpl extends BaseResourceImpl implements ResourceEnvRef {
  }

  public abstract static class MessageDestinationRefImpl extends BaseResourceImpl implements MessageDestinationRef {
  }
}
