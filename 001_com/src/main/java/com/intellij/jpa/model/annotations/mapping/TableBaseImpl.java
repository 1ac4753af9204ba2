/*
 * Models the table annotations @Table, @SecondaryTable, @JoinTable and @CollectionTable over a
 * reference to the annotation and the member that carries it. All four share one archetype for
 * name, catalog, schema and uniqueConstraints; each subclass supplies its annotation meta, which
 * adds that annotation's own column lists. Getters read attributes through the static meta
 * objects; when name, catalog or schema is not written, a callback supplies a default, the entity
 * name for the table and the persistence defaults for catalog and schema.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.persistence.mapping.CollectionTable;
import com.intellij.javaee.model.common.persistence.mapping.JoinTable;
import com.intellij.javaee.model.common.persistence.mapping.SecondaryTable;
import com.intellij.javaee.model.common.persistence.mapping.Table;
import com.intellij.persistence.facet.PersistencePackageDefaults;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TableBaseImpl extends CommonModelElement.PsiBase implements Table, JamElement {
  /**
   * Catalog and schema are read through the same converter ColumnImpl uses for column names.
   */
  public static final JamStringAttributeMeta.Single<String> CATALOG_VALUE_META = JamAttributeMeta.singleString("catalog", ColumnImpl.UNQUOTING_CONVERTER);
  public static final JamStringAttributeMeta.Single<String> SCHEMA_VALUE_META = JamAttributeMeta.singleString("schema", ColumnImpl.UNQUOTING_CONVERTER);
  public static final JamAttributeMeta<List<UniqueConstraintImpl>> UNIQUE_CONSTRAINTS_VALUE_META =
    JamAttributeMeta.annoCollection("uniqueConstraints", UniqueConstraintImpl.UNIQUE_CONSTRAINT_ANNO_META, UniqueConstraintImpl.class);
  /**
   * This archetype is shared by all four annotation metas, so an attribute added here appears on
   * every table annotation.
   */
  public static final JamAnnotationArchetype TABLE_ANNO_ARCHETYPE =
    new JamAnnotationArchetype().addAttribute(ColumnImpl.NAME_STRING_VALUE_META).addAttribute(CATALOG_VALUE_META).addAttribute(SCHEMA_VALUE_META)
      .addAttribute(UNIQUE_CONSTRAINTS_VALUE_META);
  public static final JamAnnotationMeta TABLE_ANNO_META = new JamAnnotationMeta("javax.persistence.Table", TABLE_ANNO_ARCHETYPE);
  /**
   * Only SECONDARY_TABLE_ANNO_META declares pkJoinColumns; joinColumns is declared by the join and
   * collection table metas, and inverseJoinColumns by the join table meta alone.
   */
  public static final JamAttributeMeta<List<ColumnImpl.PkJoinColumnImpl>> PK_JOIN_COLUMNS_VALUE_META =
    JamAttributeMeta.annoCollection("pkJoinColumns", ColumnImpl.PK_JOIN_COLUMN_ANNO_META, ColumnImpl.PkJoinColumnImpl.class);
  public static final JamAttributeMeta<List<ColumnImpl.JoinColumnImpl>> JOIN_COLUMNS_VALUE_META =
    JamAttributeMeta.annoCollection("joinColumns", ColumnImpl.JOIN_COLUMN_ANNO_META, ColumnImpl.JoinColumnImpl.class);
  public static final JamAttributeMeta<List<ColumnImpl.JoinColumnImpl>> INVERSE_JOIN_COLUMNS_VALUE_META =
    JamAttributeMeta.annoCollection("inverseJoinColumns", ColumnImpl.JOIN_COLUMN_ANNO_META, ColumnImpl.JoinColumnImpl.class);

  public static final JamAnnotationMeta SECONDARY_TABLE_ANNO_META = new JamAnnotationMeta("javax.persistence.SecondaryTable", TABLE_ANNO_ARCHETYPE)
      .addAttribute(PK_JOIN_COLUMNS_VALUE_META);

  public static final JamAnnotationMeta JOIN_TABLE_ANNO_META = new JamAnnotationMeta("javax.persistence.JoinTable", TABLE_ANNO_ARCHETYPE)
      .addAttribute(JOIN_COLUMNS_VALUE_META)
      .addAttribute(INVERSE_JOIN_COLUMNS_VALUE_META);

  public static final JamAnnotationMeta COLLECTION_TABLE_ANNO_META = new JamAnnotationMeta("javax.persistence.CollectionTable", TABLE_ANNO_ARCHETYPE)
      .addAttribute(JOIN_COLUMNS_VALUE_META);

  /**
   * Reference to the table annotation itself; all attribute getters read through it.
   */
  private final PsiElementRef<PsiAnnotation> myPsiAnnotation;
  /**
   * The class or member that carries the annotation; also the anchor for default lookups.
   */
  private final PsiMember myPsiMember;

  /**
   * getAnnoMeta is called here during construction, so overrides must not depend on subclass
   * instance fields; the shown ones return static constants.
   */
  public TableBaseImpl(final PsiMember psiMember) {
    myPsiAnnotation = getAnnoMeta().getAnnotationRef(psiMember);
    myPsiMember = psiMember;
  }

  public TableBaseImpl(final PsiElementRef<PsiAnnotation> psiAnnotation) {
    myPsiAnnotation = psiAnnotation;
    // The search starts at the annotation root itself (strict is false) and climbs to the nearest
    // enclosing PsiMember.
    myPsiMember = PsiTreeUtil.getParentOfType(psiAnnotation.getRoot(), PsiMember.class, false);
  }

  /**
   * Picks which annotation this instance reads, and thus which extra column attributes exist.
   */
  protected abstract JamAnnotationMeta getAnnoMeta();

  @NotNull
  @Override
  public PsiElement getPsiElement() {
    return myPsiMember;
  }

  @Override
  public PsiMember getPsiMember() {
    return myPsiMember;
  }

  public PsiElementRef<PsiAnnotation> getAnnoRef() {
    return myPsiAnnotation;
  }

  public static final class TableImpl extends TableBaseImpl {
    public TableImpl(PsiElementRef<PsiAnnotation> psiAnnotation) {
      super(psiAnnotation);
    }

    protected JamAnnotationMeta getAnnoMeta() {
      return TABLE_ANNO_META;
    }
  }

  public static class SecondaryTableImpl extends TableBaseImpl implements SecondaryTable {
    public SecondaryTableImpl(PsiElementRef<PsiAnnotation> psiAnnotation) {
      super(psiAnnotation);
    }

    /**
     * Adds pkJoinColumns to the shared attributes.
     */
    protected JamAnnotationMeta getAnnoMeta() {
      return SECONDARY_TABLE_ANNO_META;
    }
  }

  public static final class JoinTableImpl extends TableBaseImpl implements JoinTable {
    public JoinTableImpl(PsiElementRef<PsiAnnotation> psiAnnotation) {
      super(psiAnnotation);
    }

    /**
     * Adds both joinColumns and inverseJoinColumns.
     */
    protected JamAnnotationMeta getAnnoMeta() {
      return JOIN_TABLE_ANNO_META;
    }
  }

  public static final class CollectionTableImpl extends TableBaseImpl implements CollectionTable {
    public CollectionTableImpl(PsiElementRef<PsiAnnotation> psiAnnotation) {
      super(psiAnnotation);
    }

    /**
     * Adds joinColumns only.
     */
    protected JamAnnotationMeta getAnnoMeta() {
      return COLLECTION_TABLE_ANNO_META;
    }
  }

  @Override
  public GenericValue<String> getTableName() {
    // Without an explicit name the table name falls back to the entity name found on the same
    // member.
    return ColumnImpl.NAME_STRING_VALUE_META.getJam(myPsiAnnotation, () -> getDefaultTableName());
  }

  @Override
  public GenericValue<String> getCatalog() {
    // Without an explicit catalog, the default comes from the persistence defaults for the member.
    // The callback reads them as PersistencePackageDefaults.
    return CATALOG_VALUE_META.getJam(myPsiAnnotation, () -> PersistentObjectImpl.<String>getDefaultValue(
      getPsiMember(), persistenceUnitDefaults -> persistenceUnitDefaults.getCatalog()));
  }

  @Override
  public GenericValue<String> getSchema() {
    // Same fallback pattern as getCatalog, taking the schema from the persistence defaults
    // instead.
    return SCHEMA_VALUE_META.getJam(myPsiAnnotation, () -> PersistentObjectImpl.<String>getDefaultValue(
      getPsiMember(), persistenceUnitDefaults -> persistenceUnitDefaults.getSchema()));
  }

  public List<ColumnImpl.PkJoinColumnImpl> getPrimaryKeyJoinColumns() {
    // Read from pkJoinColumns, which only the @SecondaryTable meta declares.
    return PK_JOIN_COLUMNS_VALUE_META.getJam(myPsiAnnotation);
  }

  public List<ColumnImpl.JoinColumnImpl> getJoinColumns() {
    // Each entry of the annotation's joinColumns becomes a JoinColumnImpl.
    return JOIN_COLUMNS_VALUE_META.getJam(myPsiAnnotation);
  }

  public List<ColumnImpl.JoinColumnImpl> getInverseJoinColumns() {
    // Read from inverseJoinColumns, which only the @JoinTable meta declares.
    return INVERSE_JOIN_COLUMNS_VALUE_META.getJam(myPsiAnnotation);
  }

  public List<UniqueConstraintImpl> getUniqueConstraints() {
    // Each nested @UniqueConstraint becomes a UniqueConstraintImpl built from its own annotation
    // reference.
    return UNIQUE_CONSTRAINTS_VALUE_META.getJam(myPsiAnnotation);
  }

  @Nullable
  private String getDefaultTableName() {
    final EntityImpl entity = JamService.getJamService(getPsiElement().getProject())
      .getJamElement(getPsiMember(), EntityImpl.ENTITY_META);
    return entity != null ? entity.getName().getValue() : null;
  }
}
