/*
 * Describes orm.xml files to the DOM framework, naming the root tag and its accepted namespaces
 * and binding each mapping element's DOM interface to its implementation class. The constructor
 * fixes which files qualify, and initializeFileDescription supplies the interface-to-class table
 * used for their elements.
 */
package com.intellij.jpa.model.xml;

import com.intellij.javaee.model.xml.persistence.mapping.Basic;
import com.intellij.javaee.model.xml.persistence.mapping.CollectionTable;
import com.intellij.javaee.model.xml.persistence.mapping.ElementCollection;
import com.intellij.javaee.model.xml.persistence.mapping.Embeddable;
import com.intellij.javaee.model.xml.persistence.mapping.Embedded;
import com.intellij.javaee.model.xml.persistence.mapping.EmbeddedId;
import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.EntityListener;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.Id;
import com.intellij.javaee.model.xml.persistence.mapping.JoinTable;
import com.intellij.javaee.model.xml.persistence.mapping.ManyToMany;
import com.intellij.javaee.model.xml.persistence.mapping.ManyToOne;
import com.intellij.javaee.model.xml.persistence.mapping.MappedSuperclass;
import com.intellij.javaee.model.xml.persistence.mapping.NamedNativeQuery;
import com.intellij.javaee.model.xml.persistence.mapping.NamedQuery;
import com.intellij.javaee.model.xml.persistence.mapping.OneToMany;
import com.intellij.javaee.model.xml.persistence.mapping.OneToOne;
import com.intellij.javaee.model.xml.persistence.mapping.SecondaryTable;
import com.intellij.javaee.model.xml.persistence.mapping.Table;
import com.intellij.javaee.model.xml.persistence.mapping.Transient;
import com.intellij.javaee.model.xml.persistence.mapping.Version;
import com.intellij.jpa.model.xml.impl.mapping.AttributeBaseImpl;
import com.intellij.jpa.model.xml.impl.mapping.EmbeddableImpl;
import com.intellij.jpa.model.xml.impl.mapping.EmbeddedAttributeImpl;
import com.intellij.jpa.model.xml.impl.mapping.EntityImpl;
import com.intellij.jpa.model.xml.impl.mapping.EntityListenerImpl;
import com.intellij.jpa.model.xml.impl.mapping.EntityMappingsImpl;
import com.intellij.jpa.model.xml.impl.mapping.MappedSuperclassImpl;
import com.intellij.jpa.model.xml.impl.mapping.NamedQueryImpl;
import com.intellij.jpa.model.xml.impl.mapping.RelationAttributeImpl;
import com.intellij.jpa.model.xml.impl.mapping.TableBaseImpl;
import com.intellij.util.xml.DomFileDescription;

/**
 * orm.xml: the root tag "entity-mappings" in the JPA 1/2 or the JPA 2.1 namespace (or none), with
 * the model classes of its elements.
 */
public class OrmDomFileDescription extends DomFileDescription<EntityMappings> {
  public OrmDomFileDescription() {
    // After the root tag come the accepted namespaces: the older one, the newer jcp.org one, and
    // the empty string, which lets a root tag with no namespace match too.
    super(EntityMappings.class, "entity-mappings", "http://java.sun.com/xml/ns/persistence/orm", "http://xmlns.jcp.org/xml/ns/persistence/orm", "");
  }

  /**
   * Each registerImplementation call binds one DOM interface to the class whose instances back
   * elements of that interface in a matching file; a new element type needs its own entry here.
   */
  @Override
  protected void initializeFileDescription() {
    // The root element and the four persistent-object kinds (entity, mapped superclass,
    // embeddable, entity listener) each have their own class.
    registerImplementation(EntityMappings.class, EntityMappingsImpl.class);
    registerImplementation(Entity.class, EntityImpl.class);
    registerImplementation(MappedSuperclass.class, MappedSuperclassImpl.class);
    registerImplementation(Embeddable.class, EmbeddableImpl.class);
    registerImplementation(EntityListener.class, EntityListenerImpl.class);
    // Simple attribute kinds share nested classes of AttributeBaseImpl, one per kind.
    registerImplementation(Id.class, AttributeBaseImpl.IdImpl.class);
    registerImplementation(Basic.class, AttributeBaseImpl.BasicImpl.class);
    registerImplementation(Version.class, AttributeBaseImpl.VersionImpl.class);
    registerImplementation(Transient.class, AttributeBaseImpl.TransientImpl.class);
    registerImplementation(ElementCollection.class, AttributeBaseImpl.ElementCollectionImpl.class);
    // Embedded and embedded-id attributes share EmbeddedAttributeImpl, whose nested classes tell
    // the two apart.
    registerImplementation(Embedded.class, EmbeddedAttributeImpl.EmbeddedImpl.class);
    registerImplementation(EmbeddedId.class, EmbeddedAttributeImpl.EmbeddedIdImpl.class);
    // The four relationship cardinalities share RelationAttributeImpl, one nested class each.
    registerImplementation(ManyToOne.class, RelationAttributeImpl.ManyToOneImpl.class);
    registerImplementation(OneToOne.class, RelationAttributeImpl.OneToOneImpl.class);
    registerImplementation(OneToMany.class, RelationAttributeImpl.OneToManyImpl.class);
    registerImplementation(ManyToMany.class, RelationAttributeImpl.ManyToManyImpl.class);
    // Primary, secondary, join and collection tables all reuse TableBaseImpl, one nested class per
    // tag.
    registerImplementation(Table.class, TableBaseImpl.TableImpl.class);
    registerImplementation(SecondaryTable.class, TableBaseImpl.SecondaryTableImpl.class);
    registerImplementation(JoinTable.class, TableBaseImpl.JoinTableImpl.class);
    registerImplementation(CollectionTable.class, TableBaseImpl.CollectionTableImpl.class);
    // Named JPQL queries and named native queries map to two nested classes of NamedQueryImpl.
    registerImplementation(NamedQuery.class, NamedQueryImpl.NamedImpl.class);
    registerImplementation(NamedNativeQuery.class, NamedQueryImpl.NativeImpl.class);
  }
}
