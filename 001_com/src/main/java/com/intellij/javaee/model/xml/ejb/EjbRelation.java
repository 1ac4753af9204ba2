/*
 * Models a relationship between entity beans as a list of role children, with positional shortcuts
 * for the first and second roles.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * An ejb-relation: a relationship between two entity beans, one role for each.
 */
public interface EjbRelation extends DescriptionOwner {
  @NameValue
  GenericDomValue<String> getEjbRelationName();

  @SubTagList("ejb-relationship-role")
  List<EjbRelationshipRole> getEjbRelationshipRoles();

  @SubTagList("ejb-relationship-role")
  EjbRelationshipRole addEjbRelationshipRole();

  /**
   * Returns null instead of failing when there are too few roles: with no roles both shortcuts
   * give null, and with one role only the second does.
   */
  default EjbRelationshipRole getEjbRelationshipRole1() {
    List<EjbRelationshipRole> roles = getEjbRelationshipRoles();
    return roles.isEmpty() ? null : roles.get(0);
  }

  default EjbRelationshipRole getEjbRelationshipRole2() {
    List<EjbRelationshipRole> roles = getEjbRelationshipRoles();
    // Any roles after the second are reachable only through the list.
    return roles.size() < 2 ? null : roles.get(1);
  }
}
