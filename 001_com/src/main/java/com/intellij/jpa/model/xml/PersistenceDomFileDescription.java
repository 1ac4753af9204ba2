/*
 * Maps persistence.xml files to the Persistence DOM model and makes each persistence-unit element
 * use PersistenceUnitImpl, so that unit elements get that class's model helper.
 */
package com.intellij.jpa.model.xml;

import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.model.xml.impl.PersistenceUnitImpl;
import com.intellij.util.xml.DomFileDescription;

/**
 * persistence.xml: the root tag "persistence" in the JPA 1/2 or the JPA 2.1 namespace (or none).
 */
public class PersistenceDomFileDescription extends DomFileDescription<Persistence> {
  public PersistenceDomFileDescription() {
    // Each namespace listed here is accepted for the root tag, so one description serves
    // descriptors of both namespace styles.
    super(Persistence.class, "persistence", "http://java.sun.com/xml/ns/persistence", "http://xmlns.jcp.org/xml/ns/persistence", "");
  }

  @Override
  protected void initializeFileDescription() {
    registerImplementation(PersistenceUnit.class, PersistenceUnitImpl.class);
  }
}
