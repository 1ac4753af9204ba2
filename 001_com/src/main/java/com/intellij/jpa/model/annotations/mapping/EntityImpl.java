/*
 * Models a JPA entity class that is recognised by its javax.persistence.Entity annotation. It
 * exposes the entity name, table, secondary tables, inheritance strategy, primary key join
 * columns, attribute and association overrides, and discriminator settings, all read from the
 * class's annotations. ENTITY_META registers Entity as the root annotation, lists each related
 * annotation the model reads, and adds a POM target producer that calls getPomTarget. The getters
 * read the annotations afresh on each call and keep no results in instance fields. The object also
 * acts as its own persistent-entity model helper.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamPomTarget;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.reflect.JamAnnotationAttributeMeta;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamEnumAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.InheritanceType;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.persistence.model.PersistenceInheritanceType;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.helpers.PersistentEntityModelHelper;
import com.intellij.pom.PomTarget;
import com.intellij.pom.references.PomService;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EntityImpl extends EntityBaseImpl implements Entity, PersistentEntityModelHelper {

  /**
   * The collection meta is typed with ColumnImpl's single PrimaryKeyJoinColumn meta, so each
   * nested annotation in the container's "value" attribute is wrapped as a PkJoinColumnImpl.
   */
  public static final JamAnnotationAttributeMeta.Collection<ColumnImpl.PkJoinColumnImpl> PK_JOIN_COLUMNS_VALUE_META =
    JamAttributeMeta.annoCollection("value", ColumnImpl.PK_JOIN_COLUMN_ANNO_META, ColumnImpl.PkJoinColumnImpl.class);
  public static final JamAnnotationMeta PK_JOIN_COLUMNS_ANNO_META =
    new JamAnnotationMeta("javax.persistence.PrimaryKeyJoinColumns").addAttribute(PK_JOIN_COLUMNS_VALUE_META);

  public static final JamAnnotationAttributeMeta.Collection<TableBaseImpl.SecondaryTableImpl> SECONDARY_TABLES_VALUE_META =
    JamAttributeMeta.annoCollection("value", TableBaseImpl.SECONDARY_TABLE_ANNO_META, TableBaseImpl.SecondaryTableImpl.class);
  public static final JamAnnotationMeta SECONDARY_TABLES_ANNO_META =
    new JamAnnotationMeta("javax.persistence.SecondaryTables").addAttribute(SECONDARY_TABLES_VALUE_META);

  public static final JamEnumAttributeMeta.Single<InheritanceType> INHERITANCE_VALUE_META =
    JamAttributeMeta.singleEnum("strategy", InheritanceType.class);
  public static final JamAnnotationMeta INHERITANCE_ANNO_META =
    new JamAnnotationMeta("javax.persistence.Inheritance").addAttribute(INHERITANCE_VALUE_META);

  public static final JamAnnotationMeta ENTITY_ANNO_META =
    new JamAnnotationMeta("javax.persistence.Entity").addAttribute(JamStringAttributeMeta.Single.NAME_STRING_VALUE_META);

  private static final JamStringAttributeMeta.Single<String> DISCRIMINATOR_VALUE_VALUE_META =
    JamAttributeMeta.singleString("value");
  private static final JamAnnotationMeta DISCRIMINATOR_VALUE_ANNO_META =
    new JamAnnotationMeta("javax.persistence.DiscriminatorValue").addAttribute(DISCRIMINATOR_VALUE_VALUE_META);

  /**
   * Entity is the only root annotation, so it alone makes a class an EntityImpl. The other
   * annotations are registered as ones the element reads, and the producer publishes getPomTarget
   * as the entity's navigation target.
   */
  public static final JamClassMeta<EntityImpl> ENTITY_META = new JamClassMeta<EntityImpl>(ENTITY_BASE_ARCHETYPE, EntityImpl.class)
    .addRootAnnotation(ENTITY_ANNO_META)
    .addAnnotation(INHERITANCE_ANNO_META)
    .addAnnotation(TableBaseImpl.TABLE_ANNO_META)
    .addAnnotation(PK_JOIN_COLUMNS_ANNO_META)
    .addAnnotation(SECONDARY_TABLES_ANNO_META)
    .addAnnotation(AttributeOverrideImpl.ATTRIBUTE_OVERRIDES_ANNO_META)
    .addAnnotation(AssociationOverrideImpl.ASSOCIATION_OVERRIDES_ANNO_META)
    .addAnnotation(AttributeOverrideImpl.ATTRIBUTE_OVERRIDE_ANNO_META)
    .addAnnotation(AssociationOverrideImpl.ASSOCIATION_OVERRIDE_ANNO_META)
    .addAnnotation(ColumnImpl.DISCRIMINATOR_COLUMN_ANNO_META)
    .addAnnotation(DISCRIMINATOR_VALUE_ANNO_META)
    .addPomTargetProducer((t, consumer) -> consumer.consume(t.getPomTarget()));


  public EntityImpl(PsiClass psiClass) {
    super(psiClass);
  }

  private PomTarget getPomTarget() {
    final JamStringAttributeElement<String> nameValue = getName();
    // With no name literal in the annotation, the class itself is the target. With @Entity(name =
    // "Customer"), the target is a JamPomTarget over that name attribute.
    return nameValue.getPsiLiteral() == null ? getPsiClass() : new JamPomTarget(this, nameValue);
  }

  @Override
  public PsiElement getIdentifyingPsiElement() {
    // Converts the chosen POM target into a PSI element, so callers get either the PsiClass or a
    // PSI wrapper over the name attribute.
    return PomService.convertToPsi(getPsiClass().getProject(), getPomTarget());
  }

  @Override
  public JamClassMeta<EntityImpl> getJamMeta() {
    return ENTITY_META;
  }

  @Override
  protected PsiElementRef<PsiAnnotation> getAnnoRef() {
    return ENTITY_ANNO_META.getAnnotationRef(getPsiClass());
  }

  @Override
  public JamStringAttributeElement<String> getName() {
    // The lambda supplies the default name when the annotation gives none. A bare @Entity on class
    // Order yields "Order".
    return JamStringAttributeMeta.Single.NAME_STRING_VALUE_META.getJam(getAnnoRef(), () -> getDefaultEntityName());
  }

  @Override
  public TableBaseImpl getTable() {
    // A new wrapper is built from the annotation reference whether or not a Table annotation is
    // present, so the result is never null.
    return new TableBaseImpl.TableImpl(TableBaseImpl.TABLE_ANNO_META.getAnnotationRef(getPsiClass()));
  }

  @Override
  public List<TableBaseImpl.SecondaryTableImpl> getSecondaryTables() {
    // The container meta and its value meta are passed together, and the value meta carries
    // TableBaseImpl's single SecondaryTable meta.
    return JamCommonUtil.getElementsIncludingSingle(getPsiClass(), SECONDARY_TABLES_ANNO_META, SECONDARY_TABLES_VALUE_META);
  }

  @Override
  @Nullable
  public PersistenceInheritanceType getInheritanceType(PersistentEntity descendant) {
    // Reads the strategy enum from this class's Inheritance annotation, and JpaUtil maps it to the
    // persistence-level inheritance type.
    return JpaUtil.getPersistenceInheritanceType(INHERITANCE_VALUE_META.getJam(INHERITANCE_ANNO_META.getAnnotationRef(getPsiClass())).getValue());
  }

  public List<ColumnImpl.PkJoinColumnImpl> getPrimaryKeyJoinColumns() {
    return JamCommonUtil.getElementsIncludingSingle(getPsiClass(), PK_JOIN_COLUMNS_ANNO_META, PK_JOIN_COLUMNS_VALUE_META);
  }

  public List<AttributeOverrideImpl> getAttributeOverrides() {
    return JamCommonUtil.getElementsIncludingSingle(getPsiClass(), AttributeOverrideImpl.ATTRIBUTE_OVERRIDES_ANNO_META, AttributeOverrideImpl.ATTRIBUTE_OVERRIDES_VALUE_META);
  }

  public List<AssociationOverrideImpl> getAssociationOverrides() {
    return JamCommonUtil.getElementsIncludingSingle(getPsiClass(), AssociationOverrideImpl.ASSOCIATION_OVERRIDES_ANNO_META, AssociationOverrideImpl.ASSOCIATION_OVERRIDES_VALUE_META);
  }

  /**
   * Reads the value attribute from the discriminator value annotation's metadata.
   */
  public GenericValue<String> getDiscriminatorValue() {
    // Unlike the other getters, this looks up the attribute straight from the PsiClass rather than
    // through an annotation reference.
    return DISCRIMINATOR_VALUE_ANNO_META.getAttribute(getPsiClass(), DISCRIMINATOR_VALUE_VALUE_META);
  }

  @Override
  public ColumnImpl.DiscriminatorColumnImpl getDiscriminatorColumn() {
    // As with getTable, a new wrapper over the DiscriminatorColumn reference is returned on every
    // call.
    return new ColumnImpl.DiscriminatorColumnImpl(ColumnImpl.DISCRIMINATOR_COLUMN_ANNO_META.getAnnotationRef(getPsiClass()));
  }

  @Nullable
  private String getDefaultEntityName() {
    final PsiClass psiClass = getPsiClass();
    // Gives the simple name without the package, or null when there is no class.
    return psiClass == null ? null : psiClass.getName();
  }

  @Override
  @NotNull
  public PersistentEntityModelHelper getObjectModelHelper() {
    // Returning this is why the class also implements PersistentEntityModelHelper.
    return this;
  }
}
