/*
 * Lists the mapped attributes of a persistent class in orm.xml by kind: ids, basics, versions,
 * each relationship kind, element collections, embeddeds and transients. Every kind is a list of
 * its own tag with a matching add method, and the shared parts come from EmbeddableAttributes.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.util.xml.SubTag;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * The attributes of a persistent object of orm.xml.
 */
public interface Attributes extends EmbeddableAttributes {

  @SubTagList("id")
  List<Id> getIds();

  @SubTagList("id")
  Id addId();

  /**
   * Unlike ids, which form a list, embedded-id is a single sub-tag, so at most one is modelled.
   */
  @SubTag("embedded-id")
  EmbeddedId getEmbeddedId();

  @SubTagList("basic")
  List<Basic> getBasics();

  @SubTagList("basic")
  Basic addBasic();

  @SubTagList("version")
  List<Version> getVersions();

  @SubTagList("version")
  Version addVersion();

  @SubTagList("many-to-one")
  List<ManyToOne> getManyToOnes();

  @SubTagList("many-to-one")
  ManyToOne addManyToOne();

  @SubTagList("one-to-many")
  List<OneToMany> getOneToManies();

  @SubTagList("one-to-many")
  OneToMany addOneToMany();

  @SubTagList("one-to-one")
  List<OneToOne> getOneToOnes();

  @SubTagList("one-to-one")
  OneToOne addOneToOne();

  @SubTagList("many-to-many")
  List<ManyToMany> getManyToManies();

  @SubTagList("many-to-many")
  ManyToMany addManyToMany();

  @SubTagList("element-collection")
  List<ElementCollection> getElementCollections();

  @SubTagList("element-collection")
  ElementCollection addElementCollection();

  @SubTagList("embedded")
  List<Embedded> getEmbeddeds();

  @SubTagList("embedded")
  Embedded addEmbedded();

  @SubTagList("transient")
  List<Transient> getTransients();

  @SubTagList("transient")
  Transient addTransient();

}
