/*
 * Writes JPA attribute, table, id-class and named-query metadata into the XML mapping model of one
 * persistent object, and keeps the matching Java class in step. Each add method first creates and
 * fills the mapping element (name, column, cascade, fetch, optional, mappedBy). It then calls
 * ensureClassExists and, only if a class comes back, ensurePropertyExists to add the Java
 * property. Column details come from a DasColumn through two setColumnInfo methods, one of them
 * static. MyDomAttributeAction is the per-type create action the base class builds through
 * createNewAttributeAction; it adds the element, fills relationship data, then defers to the base
 * invokeAction.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.JdbcUtil;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.CascadeTypeMode;
import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.javaee.model.xml.persistence.mapping.AttributeBase;
import com.intellij.javaee.model.xml.persistence.mapping.Attributes;
import com.intellij.javaee.model.xml.persistence.mapping.Basic;
import com.intellij.javaee.model.xml.persistence.mapping.Column;
import com.intellij.javaee.model.xml.persistence.mapping.ColumnBase;
import com.intellij.javaee.model.xml.persistence.mapping.EmbeddableAttributes;
import com.intellij.javaee.model.xml.persistence.mapping.Embedded;
import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.EntityBase;
import com.intellij.javaee.model.xml.persistence.mapping.FetchType;
import com.intellij.javaee.model.xml.persistence.mapping.Id;
import com.intellij.javaee.model.xml.persistence.mapping.NamedQuery;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.javaee.model.xml.persistence.mapping.RelationAttributeBase;
import com.intellij.javaee.model.xml.persistence.mapping.Table;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.model.manipulators.PersistentRelationshipAttributeManipulator;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.persistence.util.JdbcTypesUtil;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class JpaDomObjectManipulator extends JpaObjectManipulatorBase<PersistentObjectBase> {

  public JpaDomObjectManipulator(PersistentObjectBase target) {
    super(target);
  }

  @Override
  protected MyJpaAttributeAction createNewAttributeAction(AttributeType type) {
    // Hook the base getCreateActions calls once for every JPA attribute type except TRANSIENT, so
    // each action writes into this manipulator's target.
    return new MyDomAttributeAction(this, type);
  }

  @Override
  public void setTable(DasTable tableInfo) {
    PersistentObjectBase object = getManipulatorTarget();
    // Only entities carry a table element, so a target of another kind breaks this precondition
    // before any value is written.
    assert object instanceof Entity;

    final Table table = ((Entity)object).getTable();
    // Name, schema and catalog are all taken from the database table; schema and catalog go
    // through DasUtil and are written as plain strings.
    table.getTableName().setStringValue(tableInfo.getName());
    table.getSchema().setStringValue(DasUtil.getSchema(tableInfo));
    table.getCatalog().setStringValue(DasUtil.getCatalog(tableInfo));
  }

  @Override
  public Embedded addEmbeddedAttribute(PersistentEmbeddable embeddable, String attributeName, PropertyMemberType accessMode) throws IncorrectOperationException {
    PersistentObjectBase object = getManipulatorTarget();
    // The element is created and named before the class check, so when no Java class can be
    // ensured the mapping still gains the embedded element, just without a Java property.
    final Embedded embedded = object.getAttributes().addEmbedded();
    embedded.getName().setValue(attributeName);

    PsiClass thisEntityClass = ensureClassExists();
    if (thisEntityClass == null) return embedded;

    final PersistentObjectManipulator<PersistentEmbeddable> manipulator =
      PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(embeddable, PersistentObjectManipulator.class);

    PsiClass embeddableClass;
    // The property type is the embeddable's own class; if no manipulator is registered for the
    // embeddable, or it cannot produce a class, no property is added and the bare element is
    // returned.
    if (manipulator != null && (embeddableClass = manipulator.ensureClassExists()) != null) {
      // The property goes into the class referenced by the target's clazz value.
      ensurePropertyExists(
        this.getManipulatorTarget().getClazz().getValue(), attributeName,
        JavaPsiFacade.getInstance(embeddableClass.getProject()).getElementFactory().createType(embeddableClass),
        accessMode, PsiAnnotation.EMPTY_ARRAY);
    }

    return embedded;
  }

  @Override
  public PersistentRelationshipAttribute addRelationshipAttribute(PersistentEntityBase entity, RelationshipType relationshipType,
                                                                  JavaContainerType containerType, String attributeName,
                                                                  String targetAttributeName, boolean inverse, boolean optional,
                                                                  String fetchType, Collection<String> cascadeVariants,
                                                                  PropertyMemberType accessMode) throws IncorrectOperationException {
    PersistentObjectBase thisEntity = getManipulatorTarget();

    RelationAttributeBase attrBase;
    // The relationship kind decides which mapping element is added; any kind outside these four
    // ends in an AssertionError.
    switch (relationshipType) {
      case MANY_TO_MANY: attrBase = thisEntity.getAttributes().addManyToMany(); break;
      case MANY_TO_ONE: attrBase = thisEntity.getAttributes().addManyToOne(); break;
      case ONE_TO_MANY: attrBase = thisEntity.getAttributes().addOneToMany(); break;
      case ONE_TO_ONE: attrBase = thisEntity.getAttributes().addOneToOne(); break;
      default: throw new AssertionError();
    }
    attrBase.getName().setValue(attributeName);

    // Cascade flags are matched by display name: each CascadeTypeMode whose display name occurs in
    // cascadeVariants gets its flag set to true, and names matching no mode are ignored.
    for (CascadeTypeMode mode : CascadeTypeMode.values()) {
      if (cascadeVariants.contains(mode.getDisplayName())) {
        mode.getCascadeTypeModeValue(attrBase.getCascade()).setValue(Boolean.TRUE);
      }
    }

    // A null fetch type, or one matching no FetchType display name, leaves fetch unset; otherwise
    // the first match is written.
    if (fetchType != null) {
      for (FetchType type : FetchType.values()) {
        if (type.getDisplayName().equals(fetchType)) {
          attrBase.getFetch().setValue(type);
          break;
        }
      }
    }

    // True for a self-referencing relation, where the target is this same object (compared by
    // identity) and the attribute names are equal.
    boolean sameAttr = thisEntity == entity && attributeName.equals(targetAttributeName);

    // Optional is written only when false, as true is the default, and only for to-one kinds.
    if (!optional && attrBase instanceof RelationAttributeBase.AnyToOneBase) {
      ((RelationAttributeBase.AnyToOneBase)attrBase).getOptional().setValue(optional);
    }
    // mappedBy is written for every kind but many-to-one, when the side is inverse or
    // self-referencing and a target name is given. Example: inverse with target "owner" on
    // ONE_TO_MANY writes mappedBy "owner"; the same call on MANY_TO_ONE writes nothing.
    if ((sameAttr || inverse) && StringUtil.isNotEmpty(targetAttributeName) && attrBase instanceof RelationAttributeBase.NonManyToOneBase) {
      ((RelationAttributeBase.NonManyToOneBase)attrBase).getMappedBy().setStringValue(targetAttributeName);
    }

    PsiClass curClass;
    // Without a Java class the mapping element is still returned, but no target class and no
    // property are set.
    if ((curClass = ensureClassExists()) == null) {
      return attrBase;
    }

    final PersistentObjectManipulator<PersistentEntityBase> manipulator =
      PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(entity, PersistentObjectManipulator.class);

    PsiClass entityClass;
    if (manipulator != null && (entityClass = manipulator.ensureClassExists()) != null) {
      // The target entity class is recorded only when the target's own class exists; otherwise the
      // element keeps no target class and no property is added.
      attrBase.getTargetEntityClass().setValue(entityClass);

      final PsiClassType entityClassType = JavaPsiFacade.getInstance(curClass.getProject()).getElementFactory().createType(entityClass);
      // When relationshipType.isMany(false) holds, the property type is a collection built by
      // containerType with the entity class as element type; otherwise it is the entity class
      // itself.
      final PsiType propertyType = relationshipType.isMany(false)
                                   ? containerType.createCollectionType(curClass, entityClassType, null)
                                   : entityClassType;

      ensurePropertyExists(this.getManipulatorTarget().getClazz().getValue(), attributeName, propertyType, accessMode,
      PsiAnnotation.EMPTY_ARRAY);
    }

    return attrBase;
  }

  @Override
  public PersistentAttribute addAttribute(String attributeName,
                                          PsiType attributeType,
                                          PropertyMemberType accessType,
                                          Collection<? extends DasColumn> columns) throws IncorrectOperationException {
    PersistentObjectBase object = getManipulatorTarget();
    Basic basic = object.getAttributes().addBasic();
    basic.getName().setValue(attributeName);
    final String typeText = attributeType.getCanonicalText();
    // LOB marking depends only on the exact canonical type text, so only java.sql.Blob and
    // java.sql.Clob get the lob tag.
    if ("java.sql.Blob".equals(typeText) || "java.sql.Clob".equals(typeText)) {
      basic.getLob().ensureTagExists();
    }
    // Only the first column is used; with no columns the column element is left untouched.
    if (!columns.isEmpty()) {
      setColumnInfo(basic.getColumn(), columns.iterator().next());
    }


    // If no Java class can be ensured, the basic element is returned without a property.
    if (ensureClassExists() == null) {
      return basic;
    }

    ensurePropertyExists(this.getManipulatorTarget().getClazz().getValue(), attributeName, attributeType,
                          accessType, PsiAnnotation.EMPTY_ARRAY);

    return basic;
  }

  private void setColumnInfo(Column column, final DasColumn columnInfo) {
    // An entity's table name serves as the default, so the column's table is written only when it
    // differs; other targets pass null, so any named column table is written.
    final String defaultTableName = getManipulatorTarget() instanceof Entity ?
                                    ((Entity)getManipulatorTarget()).getTable().getTableName().getValue() :
                                    null;
    setColumnInfo(column, columnInfo, defaultTableName, isGenerateColumnProperties());
    if (isGenerateColumnProperties()) {
      // Extra details are written only when column properties are to be generated. Types with a
      // length get the length; others get precision and scale. Example: VARCHAR(100) writes length
      // 100, VARCHAR(255) writes nothing, DECIMAL(10,2) writes precision 10 and scale 2.
      final int jdbcType = JdbcTypesUtil.getJdbcType(columnInfo, null);
      if (JdbcUtil.hasLength(jdbcType)) {
        final int length = columnInfo.getDataType().getLength();
        // 255 is the default column length, so it is not written out
        if (length > 0 && length != 255) {
          column.getLength().setValue(length);
        }
      } else {
        final int precision = columnInfo.getDataType().getPrecision();
        final int scale = columnInfo.getDataType().getScale();
        // Zero precision or scale counts as unknown and is not written.
        if (precision != 0) {
          column.getPrecision().setValue(precision);
        }
        if (scale != 0) {
          column.getScale().setValue(scale);
        }
      }
    }
  }

  /**
   * Shared column writer; the static form also lets code without a manipulator instance call it.
   * Comparing.equal handles nulls. Example: default "ORDERS" with a column in "ORDERS" writes no
   * table; a column in "ITEMS" writes table "ITEMS".
   */
  static void setColumnInfo(ColumnBase column, final DasColumn columnInfo, final String defaultTableName,
                            final boolean extendedColumnInfo) {
    column.getName().setValue(columnInfo.getName());
    if (!Comparing.equal(defaultTableName, columnInfo.getTable().getName())) {
      column.getTable().setValue(columnInfo.getTable().getName());
    }
    // nullable=false is written only with extended info and a NOT NULL column; nullable columns
    // leave the attribute unset.
    if (extendedColumnInfo && columnInfo.isNotNull()) {
      column.getNullable().setValue(false);
    }
  }

  @Override
  public PersistentAttribute addIdAttribute(boolean compositeId, String attributeName, PsiType attributeType,
                                            PropertyMemberType accessType, Collection<? extends DasColumn> columns) throws IncorrectOperationException {
    PersistentObjectBase object = getManipulatorTarget();
    // Id attributes exist only on entity-like objects, so a target of another kind breaks this
    // precondition.
    assert object instanceof EntityBase;

    final Id id = ((EntityBase)object).getAttributes().addId();
    id.getName().setValue(attributeName);
    if (!columns.isEmpty()) {
      setColumnInfo(id.getColumn(), columns.iterator().next());
    }

    // As with the other add methods, the id element stays in the mapping even when no Java class
    // can be ensured.
    if (ensureClassExists() == null) return id;

    ensurePropertyExists(this.getManipulatorTarget().getClazz().getValue(),
                         attributeName, attributeType,
                         accessType, PsiAnnotation.EMPTY_ARRAY);
    return id;
  }

  @Override
  public void setIdClass(String qualifiedName) {
    PersistentObjectBase object = getManipulatorTarget();
    assert object instanceof EntityBase;
    ((EntityBase)object).getIdClass().getClazz().setStringValue(qualifiedName);
  }

  @Override
  public void addNamedQuery(String queryName, String queryText) {
    PersistentObjectBase object = getManipulatorTarget();
    // Named queries are kept on entities only, so any other target breaks this precondition.
    assert object instanceof Entity;
    final NamedQuery query = ((Entity)object).addNamedQuery();
    query.getName().setValue(queryName);
    query.getQuery().setValue(queryText);
  }

  /**
   * Create action for one attribute type: adds the matching mapping element, names it from myInfo,
   * fills relationship data, then lets the base action continue.
   */
  public static class MyDomAttributeAction extends MyJpaAttributeAction<JpaDomObjectManipulator> {

    public MyDomAttributeAction(JpaDomObjectManipulator manipulator, AttributeType attributeType) {
      super(manipulator, attributeType);
    }

    @Override
    public void invokeAction(@NotNull Collection<PsiElement> result) throws IncorrectOperationException {
      final EmbeddableAttributes attributes = getManipulator().getManipulatorTarget().getAttributes();
      // Containers other than Attributes only hold basic and transient attributes; the casts to
      // Attributes below for EMBEDDED_ID, ID and VERSION rely on this.
      assert attributes instanceof Attributes || myAttributeType == JpaAttributeType.BASIC || myAttributeType == JpaAttributeType.TRANSIENT;
      final AttributeBase attribute;
      if (myAttributeType  == JpaAttributeType.BASIC) {
        attribute = attributes.addBasic();
      } else if (myAttributeType  == JpaAttributeType.EMBEDDED) {
        attribute = attributes.addEmbedded();
      } else if (myAttributeType  == JpaAttributeType.EMBEDDED_ID) {
        // Embedded id is a single child, so it is fetched instead of added.
        attribute = ((Attributes)attributes).getEmbeddedId();
      } else if (myAttributeType  == JpaAttributeType.ID) {
        final Id id = ((Attributes)attributes).addId();
        // A new id always gets a generated-value tag.
        id.getGeneratedValue().ensureTagExists();
        attribute = id;
      } else if (myAttributeType  == JpaAttributeType.MANY_TO_MANY) {
        attribute = attributes.addManyToMany();
      } else if (myAttributeType  == JpaAttributeType.MANY_TO_ONE) {
        attribute = attributes.addManyToOne();
      } else if (myAttributeType  == JpaAttributeType.ONE_TO_MANY) {
        attribute = attributes.addOneToMany();
      } else if (myAttributeType  == JpaAttributeType.ONE_TO_ONE) {
        attribute = attributes.addOneToOne();
      } else if (myAttributeType  == JpaAttributeType.TRANSIENT) {
        attribute = attributes.addTransient();
      } else if (myAttributeType  == JpaAttributeType.VERSION) {
        attribute = ((Attributes)attributes).addVersion();
      } else if (myAttributeType  == JpaAttributeType.ELEMENT_COLLECTION) {
        attribute = attributes.addElementCollection();
      } else {
        // Every JPA attribute type must be matched by a branch above; an unmatched type trips this
        // assertion.
        assert false;
        attribute = null;
      }
      attribute.getName().setValue(myInfo.name);

      // Runs only for types whose getRelationshipType is non-null, the relationship kinds.
      if (getRelationshipType() != null) {
        // The target entity comes from the attribute's declared type: a resolved class is stored
        // as a class reference, an unresolved type as its canonical text, and a null type leaves
        // the target unset.
        final PsiType entityType = PersistenceCommonUtil.getTargetEntityType(myInfo.type);
        final PsiClass psiClass = entityType instanceof PsiClassType ? ((PsiClassType)entityType).resolve() : null;
        if (psiClass != null) {
          ((RelationAttributeBase)attribute).getTargetEntityClass().setValue(psiClass);
        }
        else if (entityType != null) {
          ((RelationAttributeBase)attribute).getTargetEntityClass().setStringValue(entityType.getCanonicalText());
        }

        final PersistentRelationshipAttributeManipulator manipulator =
          PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(attribute, PersistentRelationshipAttributeManipulator.class);
        // mappedBy and inverse handling is left to the registered relationship manipulator; with
        // none registered, both are skipped.
        if (manipulator != null) {
          manipulator.setMappedByAndInverse(myInfo.targetAttribute, myInfo.inverse);
        }
      }

      // The base action runs last, so it sees the fully built element.
      super.invokeAction(result);
    }
  }
}
