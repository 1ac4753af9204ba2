/*
 * Adapts the entity beans of an EJB root element to the query-language model that EJB-QL is
 * resolved against. The entity list is rebuilt on every getEntities call and keeps only beans
 * whose abstract schema name has a value. Each bean exposes its CMP fields as plain value
 * attributes and its CMR fields as attributes that point to the opposite bean. An attribute maps a
 * component type to a value or entity target. For an entity it finds the wrapper again by scanning
 * the current entities, so the result follows the model as it is now.
 */
package com.intellij.openapi.module;

import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.jpa.ql.model.QlAttribute;
import com.intellij.jpa.ql.model.QlElement;
import com.intellij.jpa.ql.model.QlEntity;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The entity model an EJB-QL query of an EJB module is resolved against: the entity beans with an abstract schema name,
 * their CMP fields as values and their CMR fields as (collections of) the related entities; and how many input
 * parameters (?1 ... ?n) the query's method takes (-1 when unknown).
 */
public class EjbQlModel extends QlModel {
  private final EjbRootElement myRoot;
  private final int myParameterCount;

  public EjbQlModel(@NotNull EjbRootElement root, int parameterCount) {
    myRoot = root;
    myParameterCount = parameterCount;
  }

  public int getParameterCount() {
    return myParameterCount;
  }

  @Override
  public QlEntity[] getEntities() {
    List<QlEntity> result = new ArrayList<>();
    for (EntityBean bean : myRoot.getEnterpriseBeans().getEntities()) {
      // Beans whose abstract schema name has no value are left out, so they never appear as query
      // entities.
      if (bean.getAbstractSchemaName().getValue() != null) result.add(new BeanEntity(bean));
    }
    return result.toArray(new QlEntity[0]);
  }

  @Nullable
  private QlEntity findEntity(@Nullable EntityBean bean) {
    // Each lookup rebuilds the entity list and compares by bean, so it returns a fresh wrapper; a
    // null bean, or a bean without a schema name, matches nothing and gives null.
    for (QlEntity entity : getEntities()) {
      // The cast holds because getEntities only creates BeanEntity instances.
      if (((BeanEntity)entity).myBean.equals(bean)) return entity;
    }
    return null;
  }

  private class BeanEntity extends QlEntity {
    private final EntityBean myBean;

    BeanEntity(@NotNull EntityBean bean) {
      myBean = bean;
    }

    @Override
    public String getPersistenceElementName() {
      return myBean.getAbstractSchemaName().getValue();
    }

    @Nullable
    @Override
    public PsiElement getPsiElement() {
      return myBean.getEjbClass().getValue();
    }

    @Override
    public List<QlAttribute> getAttributes() {
      List<QlAttribute> result = new ArrayList<>();
      // CMP fields get no target bean and are never collections, so they always resolve as values.
      for (CmpField field : myBean.getCmpFields()) result.add(new FieldAttribute(field.getFieldName().getValue(), field.getIdentifyingPsiElement(), null, false));
      for (CmrField field : myBean.getCmrFields()) {
        // A CMR field counts as a collection only when the opposite multiplicity is MANY; such a
        // field then resolves only through COLLECTION_VALUE.
        boolean collection = field.getOppositeMultiplicity().getValue() == Multiplicity.MANY;
        result.add(new FieldAttribute(field.getCmrFieldName().getValue(), field.getIdentifyingPsiElement(), field.getOppositeEntity(), collection));
      }
      return result;
    }
  }

  private class FieldAttribute extends QlAttribute {
    private final String myName;
    private final PsiElement myElement;
    private final EntityBean myTarget;
    private final boolean myCollection;

    FieldAttribute(String name, PsiElement element, @Nullable EntityBean target, boolean collection) {
      myName = name;
      myElement = element;
      myTarget = target;
      myCollection = collection;
    }

    @Override
    public String getPersistenceElementName() {
      return myName;
    }

    @Nullable
    @Override
    public PsiElement getPsiElement() {
      return myElement;
    }

    @Nullable
    @Override
    public ComponentTarget getComponentTarget(ComponentType componentType) {
      // Keys never resolve. A collection resolves only COLLECTION_VALUE, and a single-valued field
      // resolves only the other types. Example: with myCollection true and COLLECTION_VALUE, true
      // != true is false, so the check passes; with any other type, false != true is true, giving
      // null.
      if (componentType == ComponentType.COLLECTION_KEY || (componentType == ComponentType.COLLECTION_VALUE) != myCollection) return null;
      // A field with no target bean is a value, and a field with a target is an entity.
      return myTarget == null ? ComponentTarget.VALUE : ComponentTarget.ENTITY;
    }

    @Nullable
    @Override
    public QlElement getComponentValue(ComponentType componentType) {
      ComponentTarget target = getComponentTarget(componentType);
      if (target == null) return null;
      // A value component is the attribute itself. An entity component is looked up and is null
      // when the target bean has no schema name.
      return target == ComponentTarget.VALUE ? this : findEntity(myTarget);
    }
  }
}
