/*
 * Builds a query-language model from the persistence mappings a subclass supplies. Each call to
 * getEntities walks all mappings anew into one Objects table: entities go in by entity name and by
 * class, while embeddables and mapped superclasses go in by class only. Attributes look up the
 * class they lead to, or a map key class, in that same table, so a component value is always an
 * object of the same pass. For Hibernate, findEntity falls back to the simple class name.
 */
package com.intellij.jpa;

import com.intellij.jpa.ql.model.QlAttribute;
import com.intellij.jpa.ql.model.QlElement;
import com.intellij.jpa.ql.model.QlEntity;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.persistence.model.helpers.PersistentAttributeModelHelper;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.util.PairProcessor;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The query model of the persistence mappings a subclass names: every entity by its entity name,
 * its attributes by their names, and through relationship and embedded attributes the entities and
 * embeddables they lead to. HQL also takes an entity's class name for its entity name.
 */
public abstract class AbstractQlModel extends QlModel {
  private final Project myProject;

  protected AbstractQlModel(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  /**
   * Hands every visible mapping set to the processor, with the browser that tells what its units
   * see.
   */
  protected abstract void processPersistenceMappings(PairProcessor<PersistenceMappings, PersistenceModelBrowser> processor);

  /**
   * When true, findEntity also accepts a class name.
   */
  protected abstract boolean isHibernate();

  @NotNull
  protected abstract List<? extends PersistenceFacet> getPersistenceFacets();

  @Override
  public QlEntity[] getEntities() {
    // The table is rebuilt on every call, and only named entities are listed, not embeddables or
    // superclasses.
    return collect().entities.toArray(new QlEntity[0]);
  }

  @Nullable
  @Override
  public QlEntity findEntity(@Nullable String name) {
    QlEntity entity = super.findEntity(name);
    // The superclass lookup wins; the class-name fallback runs only for Hibernate, and only when a
    // non-null name found nothing.
    if (entity != null || name == null || !isHibernate()) return entity;
    // For example, if an entity named "Client" is mapped by class Customer and the lookup for
    // "Customer" found nothing above, that entity is returned here. The first entity in
    // getEntities order with a matching simple name wins.
    for (QlEntity candidate : getEntities()) {
      PsiElement element = candidate.getPsiElement();
      if (element instanceof PsiClass && name.equals(((PsiClass)element).getName())) return candidate;
    }
    return null;
  }

  private Objects collect() {
    Objects result = new Objects();
    processPersistenceMappings((mappings, browser) -> {
      // A null mapping set is skipped, and returning true lets processing go on to the next set.
      if (mappings == null) return true;
      PersistenceMappingsModelHelper helper = mappings.getModelHelper();
      for (PersistentEntity entity : helper.getPersistentEntities()) {
        String name = value(entity.getName());
        // Entities without a name are left out. When two entities share a name, the first one seen
        // wins and later ones are dropped.
        if (name != null && !result.byName.containsKey(name)) {
          ObjectEntity qlEntity = result.add(entity, name);
          result.byName.put(name, qlEntity);
          result.entities.add(qlEntity);
        }
      }
      // Embeddables and superclasses get no name and are not listed. They only enter the by-class
      // table, so that attributes can reach them, and only if no object of that class is already
      // there.
      for (PersistentObject object : helper.getPersistentEmbeddables()) result.add(object, null);
      for (PersistentObject object : helper.getPersistentSuperclasses()) result.add(object, null);
      return true;
    });
    return result;
  }

  @Nullable
  private static <T> T value(@Nullable GenericValue<T> value) {
    // Unwraps a generic value; a missing holder and a missing value both give null.
    return value == null ? null : value.getValue();
  }

  /**
   * The objects of one pass over the mappings, by class, so attributes find their targets.
   */
  private static class Objects {
    /**
     * Holds the named entities in the order first seen; this is the order getEntities returns.
     */
    final List<QlEntity> entities = new ArrayList<>();
    final Map<String, QlEntity> byName = new LinkedHashMap<>();
    /**
     * Keeps the first object seen for each class; attributes look up their targets here.
     */
    final Map<PsiClass, ObjectEntity> byClass = new LinkedHashMap<>();

    ObjectEntity add(PersistentObject object, @Nullable String name) {
      PsiClass psiClass = value(object.getClazz());
      ObjectEntity existing = psiClass == null ? null : byClass.get(psiClass);
      // An unnamed object whose class is already known reuses the existing object. A named entity
      // always gets a new object, but the table keeps whichever object came first for its class,
      // and objects with no class are never stored by class.
      if (existing != null && name == null) return existing;
      ObjectEntity result = new ObjectEntity(this, object, name);
      if (psiClass != null && existing == null) byClass.put(psiClass, result);
      return result;
    }
  }

  private static class ObjectEntity extends QlEntity {
    private final Objects myObjects;
    private final PersistentObject myObject;
    private final String myName;

    ObjectEntity(Objects objects, PersistentObject object, @Nullable String name) {
      myObjects = objects;
      myObject = object;
      myName = name;
    }

    @Override
    public List<QlAttribute> getAttributes() {
      List<QlAttribute> result = new ArrayList<>();
      // Builds a new list of new attribute wrappers on every call, all tied to the same table.
      for (PersistentAttribute attribute : myObject.getObjectModelHelper().getAttributes()) {
        result.add(new ObjectAttribute(myObjects, attribute));
      }
      return result;
    }

    @Override
    public String getPersistenceElementName() {
      // Embeddables and superclasses have no name, so they are known by their simple class name,
      // or null when the class does not resolve.
      if (myName != null) return myName;
      PsiClass psiClass = value(myObject.getClazz());
      return psiClass == null ? null : psiClass.getName();
    }

    @Nullable
    @Override
    public PsiElement getPsiElement() {
      return value(myObject.getClazz());
    }
  }

  private static class ObjectAttribute extends QlAttribute {
    private final Objects myObjects;
    private final PersistentAttribute myAttribute;

    ObjectAttribute(Objects objects, PersistentAttribute attribute) {
      myObjects = objects;
      myAttribute = attribute;
    }

    @Override
    public String getPersistenceElementName() {
      return value(myAttribute.getName());
    }

    @Nullable
    @Override
    public PsiElement getPsiElement() {
      return myAttribute.getPsiMember();
    }

    private boolean isContainer() {
      PersistentAttributeModelHelper helper = myAttribute.getAttributeModelHelper();
      // An attribute without a model helper counts as not a container.
      return helper != null && helper.isContainer();
    }

    /**
     * The class a relationship or embedded attribute leads to, or null for a basic attribute.
     */
    @Nullable
    private PsiClass getTargetClass() {
      if (myAttribute instanceof PersistentRelationshipAttribute) {
        return value(((PersistentRelationshipAttribute)myAttribute).getAttributeModelHelper().getTargetEntityClass());
      }
      if (myAttribute instanceof PersistentEmbeddedAttribute) {
        return value(((PersistentEmbeddedAttribute)myAttribute).getTargetEmbeddableClass());
      }
      return null;
    }

    @Nullable
    @Override
    public ComponentTarget getComponentTarget(ComponentType componentType) {
      if (!fits(componentType)) return null;
      // For a map key, the result depends on the key's value: ENTITY when the key class resolves
      // to any object in the table, and VALUE when the attribute itself stands for the key.
      if (componentType == ComponentType.COLLECTION_KEY) {
        QlElement key = getComponentValue(componentType);
        return key instanceof QlEntity ? ComponentTarget.ENTITY : ComponentTarget.VALUE;
      }
      // For single values and collection elements, relationships lead to entities, embedded
      // attributes lead to embeddables, and all other attributes are plain values.
      if (myAttribute instanceof PersistentRelationshipAttribute) return ComponentTarget.ENTITY;
      if (myAttribute instanceof PersistentEmbeddedAttribute) return ComponentTarget.EMBEDDABLE;
      return ComponentTarget.VALUE;
    }

    @Nullable
    @Override
    public QlElement getComponentValue(ComponentType componentType) {
      if (!fits(componentType)) return null;
      if (componentType == ComponentType.COLLECTION_KEY) {
        // fits has already required a helper and a non-null key class, so neither is null here. A
        // key class that is not in the table makes the attribute stand for the key itself.
        QlEntity key = myObjects.byClass.get(value(myAttribute.getAttributeModelHelper().getMapKeyClass()));
        return key != null ? key : this;
      }
      PsiClass target = getTargetClass();
      // A basic attribute is its own value.
      if (target == null) return this;
      // Null when the target class was not collected in this pass.
      return myObjects.byClass.get(target);
    }

    /**
     * A collection has elements and (when a map) keys; any other attribute only a single value.
     */
    private boolean fits(ComponentType componentType) {
      // Any component type other than the two checked first needs a container with a resolvable
      // map key class.
      if (componentType == ComponentType.SINGLE) return !isContainer();
      if (componentType == ComponentType.COLLECTION_VALUE) return isContainer();
      PersistentAttributeModelHelper helper = myAttribute.getAttributeModelHelper();
      return isContainer() && helper != null && value(helper.getMapKeyClass()) != null;
    }
  }
}
