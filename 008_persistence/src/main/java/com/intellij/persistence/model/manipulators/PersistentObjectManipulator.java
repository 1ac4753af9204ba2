/*
 * Edits one persistent object together with its class. Database metadata feeds the edits: setTable
 * takes a DasTable, and the attribute adders take the DasColumn objects the attribute maps. Every
 * edit declares IncorrectOperationException. The two variant methods only add to collections the
 * caller passes in. They fill them with strings, the same form in which addRelationshipAttribute
 * takes its fetchType and cascadeVariants.
 */
package com.intellij.persistence.model.manipulators;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;

import org.jetbrains.annotations.Nullable;

/**
 * Edits a persistent object: its table, attributes, id class and named queries.
 */
public interface PersistentObjectManipulator<T extends PersistentObject> extends PersistenceManipulator<T> {
  /**
   * The object's class, created when it does not exist yet; null when it cannot be.
   */
  @Nullable
  PsiClass ensureClassExists() throws IncorrectOperationException;

  void setTable(DasTable tableInfo) throws IncorrectOperationException;

  /**
   * columns may hold several DasColumn entries. The attribute's type comes separately as a PsiType
   * and is not derived from the columns.
   */
  PersistentAttribute addAttribute(String attributeName, PsiType attributeType, PropertyMemberType accessType,
                                   Collection<? extends DasColumn> columns) throws IncorrectOperationException;

  PersistentAttribute addIdAttribute(boolean compositeId, String attributeName, PsiType attributeType, PropertyMemberType accessType,
                                     Collection<? extends DasColumn> columns) throws IncorrectOperationException;

  /**
   * Takes an existing PersistentEmbeddable model element, not a class name, so the embeddable has
   * to be in the model before the attribute is added.
   */
  PersistentAttribute addEmbeddedAttribute(PersistentEmbeddable embeddable, String attributeName, PropertyMemberType accessMode)
    throws IncorrectOperationException;

  /**
   * The target is given as a PersistentEntityBase model element, and the collection type for the
   * relationship as a JavaContainerType.
   */
  PersistentRelationshipAttribute addRelationshipAttribute(PersistentEntityBase entity, RelationshipType relationshipType,
                                                           JavaContainerType containerType, String attributeName, String targetAttributeName,
                                                           boolean inverse, boolean optional, String fetchType, Collection<String> cascadeVariants,
                                                           PropertyMemberType accessMode) throws IncorrectOperationException;

  void setIdClass(String qualifiedName) throws IncorrectOperationException;

  void addNamedQuery(String queryName, String queryText) throws IncorrectOperationException;

  /**
   * The cascade kinds a relationship of this model may have.
   */
  void addCascadeVariants(Collection<String> cascadeVariants);

  /**
   * The fetch kinds a relationship of this model may have.
   */
  void addFetchVariants(Collection<String> fetchVariants);
}
