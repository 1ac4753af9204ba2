/*
 * Models the attributes tag of an embeddable. Each attribute kind is a repeated child tag, with a
 * getter that returns every occurrence and an add method that creates a new one.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * The attributes of an embeddable of orm.xml: those any persistent object may have (the attributes of an entity add
 * ids and versions).
 */
public interface EmbeddableAttributes extends CommonDomModelElement {
  /**
   * The getter and adder of each kind share one tag name, so an element created by addBasic shows
   * up in later getBasics calls.
   */
  @SubTagList("basic")
  List<Basic> getBasics();

  @SubTagList("basic")
  Basic addBasic();

  @SubTagList("embedded")
  List<Embedded> getEmbeddeds();

  @SubTagList("embedded")
  Embedded addEmbedded();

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

  /**
   * Element collections come from element-collection tags, each modelled by ElementCollection with
   * its own collection table.
   */
  @SubTagList("element-collection")
  List<ElementCollection> getElementCollections();

  @SubTagList("element-collection")
  ElementCollection addElementCollection();

  @SubTagList("transient")
  Transient addTransient();
}
