/*
 * Gives the orm.xml relationship elements (many-to-one, one-to-one, one-to-many, many-to-many)
 * their relationship kind and a model helper through which the persistence model reads them. The
 * kind comes from which mapping interface the concrete subclass implements, tested with
 * instanceof; each of the four nested abstract classes binds the base to one of those interfaces.
 * The inner helper keeps no state of its own: each of its methods reads the outer element's
 * current XML values at call time. Mapped-by, optional and map-key exist only on some element
 * kinds. They are read through a cast when the element implements the matching base, and otherwise
 * fall back to null, to true, or to a value holding null.
 */
package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.persistence.mapping.CascadeTypeMode;
import com.intellij.javaee.model.xml.persistence.mapping.FetchType;
import com.intellij.javaee.model.xml.persistence.mapping.ManyToMany;
import com.intellij.javaee.model.xml.persistence.mapping.ManyToOne;
import com.intellij.javaee.model.xml.persistence.mapping.OneToMany;
import com.intellij.javaee.model.xml.persistence.mapping.OneToOne;
import com.intellij.javaee.model.xml.persistence.mapping.RelationAttributeBase;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.persistence.model.helpers.PersistentRelationshipAttributeModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A relationship of orm.xml. Its target entity is the target-entity attribute, else the
 * attribute's (element) type.
 */
public abstract class RelationAttributeImpl extends AttributeBaseImpl implements RelationAttributeBase {

  public RelationshipType getRelationshipType() {
    // The tests run in this order, so an element that implements none of ManyToMany, OneToMany or
    // ManyToOne is reported as ONE_TO_ONE; OneToOneImpl is one such element.
    return this instanceof ManyToMany ? RelationshipType.MANY_TO_MANY : this instanceof OneToMany ? RelationshipType.ONE_TO_MANY :
           this instanceof ManyToOne ? RelationshipType.MANY_TO_ONE : RelationshipType.ONE_TO_ONE;
  }

  @Override
  public boolean isContainer() {
    // Only the two to-many kinds hold a collection; the helper's isContainer gives the same
    // answer.
    return this instanceof ManyToMany || this instanceof OneToMany;
  }

  @Override
  public PersistentRelationshipAttributeModelHelper getAttributeModelHelper() {
    // Each call makes a new helper. Because it reads through RelationAttributeImpl.this, a helper
    // that is still held after the XML changes reports the new values.
    return new RelationHelper();
  }

  @Nullable
  private String getMappedByName() {
    // Elements that do not implement NonManyToOneBase yield null. isInverseSide and
    // getMappedByAttributeName both rest on this one value.
    return this instanceof NonManyToOneBase ? ((NonManyToOneBase)this).getMappedBy().getStringValue() : null;
  }

  private class RelationHelper implements PersistentRelationshipAttributeModelHelper {
    @Override
    public GenericValue<PsiClass> getTargetEntityClass() {
      // An explicit target-entity is used only when it holds a value; otherwise the class from
      // getComponentClass is wrapped together with this XML element.
      if (getTargetEntity().getValue() != null) return getTargetEntity();
      return AnnotationGenericValue.getInstance(getComponentClass(), null, getXmlElement());
    }

    @Override
    public RelationshipType getRelationshipType() {
      return RelationAttributeImpl.this.getRelationshipType();
    }

    @Override
    public boolean isRelationshipSideOptional(boolean thisSide) {
      // For the other side: it is optional unless this is the inverse side of a one-to-one. For a
      // one-to-one with mapped-by set, the other side is reported required (false); for any other
      // kind, or when mapped-by is absent, it is optional.
      if (!thisSide) return getRelationshipType() != RelationshipType.ONE_TO_ONE || !isInverseSide();
      // For this side: only elements implementing AnyToOneBase have an optional attribute. Only an
      // explicit false makes the side required; an unset value (null) counts as optional.
      if (RelationAttributeImpl.this instanceof AnyToOneBase) {
        return !Boolean.FALSE.equals(((AnyToOneBase)RelationAttributeImpl.this).getOptional().getValue());
      }
      // An element without an optional attribute is always optional on this side.
      return true;
    }

    @Nullable
    @Override
    public String getMappedByAttributeName() {
      return getMappedByName();
    }

    @Override
    public TableInfoProvider getTableInfoProvider() {
      // The join-table sub-element serves as the relationship's table information.
      return getJoinTable();
    }

    @Override
    public boolean isInverseSide() {
      return getMappedByName() != null;
    }

    @Nullable
    @Override
    public String getFetchType() {
      FetchType fetch = getFetch().getValue();
      // Null when no fetch type is set; otherwise the enum constant's display name.
      return fetch == null ? null : fetch.getDisplayName();
    }

    @Override
    public Collection<String> getCascadeTypes() {
      List<String> result = new ArrayList<>();
      // Without a cascade element in the XML the list stays empty and no mode is queried.
      if (!DomUtil.hasXml(getCascade())) return result;
      // Each mode whose sub-element is present in the XML adds its value, in the order of
      // CascadeTypeMode.values(); a cascade element with two such sub-elements yields a list of
      // two entries.
      for (CascadeTypeMode mode : CascadeTypeMode.values()) {
        if (DomUtil.hasXml(mode.getCascadeTypeModeValue(getCascade()))) result.add(mode.getValue());
      }
      return result;
    }

    @Override
    public GenericValue<PersistentAttribute> getMapKey() {
      // Only elements implementing AnyToManyBase have a map-key, and its target attribute is
      // returned; every other element gets a value holding null.
      if (RelationAttributeImpl.this instanceof AnyToManyBase) return ((AnyToManyBase)RelationAttributeImpl.this).getMapKey().getTargetAttribute();
      return AnnotationGenericValue.nullInstance();
    }

    @Override
    public boolean isFieldAccess() {
      return RelationAttributeImpl.this.isFieldAccess();
    }

    @Override
    public boolean isIdAttribute() {
      // A relationship is never reported as an id attribute, nor (below) as a lob.
      return false;
    }

    @Override
    public List<? extends GenericValue<String>> getMappedColumns() {
      return RelationAttributeImpl.this.getMappedColumns();
    }

    @Override
    public boolean isContainer() {
      return RelationAttributeImpl.this.isContainer();
    }

    @Override
    public boolean isLob() {
      return false;
    }

    @Override
    public GenericValue<PsiClass> getMapKeyClass() {
      return RelationAttributeImpl.this.getMapKeyClass();
    }
  }

  /**
   * None of these four classes adds code. Each only joins the base with one mapping interface,
   * which is what getRelationshipType and isContainer test for.
   */
  public abstract static class ManyToOneImpl extends RelationAttributeImpl implements ManyToOne {
  }

  public abstract static class OneToOneImpl extends RelationAttributeImpl implements OneToOne {
  }

  public abstract static class OneToManyImpl extends RelationAttributeImpl implements OneToMany {
  }

  public abstract static class ManyToManyImpl extends RelationAttributeImpl implements ManyToMany {
  }
}
