/*
 * Makes string literals inside JPA mapping annotations resolve against the database data sources
 * attached to the annotated class, offering catalog, schema, table and column names. Each
 * registration pairs a PSI pattern for one or more annotation parameters with a provider built by
 * the statically imported ORMReferencesUtil helpers. Catalog, schema and table providers get a
 * lambda that returns candidate variants, while column providers get a lambda that returns a
 * TableInfo naming the table whose columns are valid. Column lambdas climb from the literal to its
 * annotation, and then to any enclosing annotation, and pick the table by that outer annotation's
 * kind. One private helper covers @JoinColumn nested in @AssociationOverride by going through
 * embedded attributes.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.StandardPatterns;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.persistence.util.PersistenceUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.FunctionUtil;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.jpa.ORMReferencesUtil.*;
import static com.intellij.jpa.util.JpaUtil.getPersistentObjectsOfClass;
import static com.intellij.patterns.PsiJavaPatterns.literalExpression;
import static com.intellij.patterns.PsiJavaPatterns.psiElement;

/**
 * Holds no state of its own, so every lookup is computed again from the PSI each time a registered
 * provider runs.
 */
public class JpaOrmReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    // Catalog literals of all five table-like annotations share one provider, and unresolved
    // values are reported with the "cannot.resolve.catalog.0" message.
    registrar.registerReferenceProvider(StandardPatterns.or(literalExpression().annotationParam("javax.persistence.Table", "catalog"),
                                                            literalExpression().annotationParam("javax.persistence.JoinTable", "catalog"),
                                                            literalExpression().annotationParam("javax.persistence.CollectionTable",
                                                                                                "catalog"),
                                                            literalExpression().annotationParam("javax.persistence.SecondaryTable",
                                                                                                "catalog"),
                                                            literalExpression().annotationParam("javax.persistence.TableGenerator",
                                                                                                "catalog")),
                                        createStringBasedReferenceProvider(CATALOG_LOOKUP_MAPPER, (element) -> {
                                          final PsiClass psiClass = getTargetClass(element);
                                          // A literal that has no owning class has no data sources
                                          // to look in, so it gets no variants rather than null.
                                          if (psiClass == null) return Collections.emptyList();
                                          return getCatalogVariants(PersistenceUtil.getDataSources(psiClass));
                                        }, JpaMessages.message("cannot.resolve.catalog.0")));

    // Schema literals of the same five annotations share one provider, whose variants are narrowed
    // by the table named in the same annotation.
    registrar.registerReferenceProvider(StandardPatterns.or(literalExpression().annotationParam("javax.persistence.Table", "schema"),
                                                            literalExpression().annotationParam("javax.persistence.JoinTable", "schema"),
                                                            literalExpression().annotationParam("javax.persistence.CollectionTable",
                                                                                                "schema"),
                                                            literalExpression().annotationParam("javax.persistence.SecondaryTable",
                                                                                                "schema"),
                                                            literalExpression().annotationParam("javax.persistence.TableGenerator",
                                                                                                "schema")),
                                        createStringBasedReferenceProvider(ORMReferencesUtil.SCHEMA_LOOKUP_MAPPER, (element) -> {
                                          final PsiClass psiClass = getTargetClass(element);
                                          if (psiClass == null) return Collections.emptyList();
                                          final PsiAnnotation psiTableAnnotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
                                          // The pattern only matches annotation parameters, so an
                                          // enclosing annotation is expected here.
                                          assert psiTableAnnotation != null;
                                          // @TableGenerator names its table in "table", while the
                                          // other four annotations use "name". For example,
                                          // @TableGenerator(table = "SEQ", schema = "...") passes
                                          // "SEQ" on, and @Table(name = "ORDERS", schema = "...")
                                          // passes "ORDERS".
                                          final boolean valueCoordinatesValue =
                                            "javax.persistence.TableGenerator".equals(psiTableAnnotation.getQualifiedName());
                                          // tableName stays null when the attribute is absent, and
                                          // it is handed to getSchemaVariants unchanged.
                                          String tableName = getStringParameter(psiTableAnnotation, valueCoordinatesValue ? "table" : "name");
                                          final Collection<DbDataSource> dataSources = PersistenceUtil.getDataSources(psiClass);
                                          return getSchemaVariants(dataSources, tableName);
                                        }, JpaMessages.message("cannot.resolve.schema.0")));

    // Table-name literals, where @TableGenerator again contributes its "table" parameter instead
    // of "name".
    registrar.registerReferenceProvider(StandardPatterns.or(literalExpression().annotationParam("javax.persistence.Table", "name"),
                                                            literalExpression().annotationParam("javax.persistence.JoinTable", "name"),
                                                            literalExpression().annotationParam("javax.persistence.CollectionTable",
                                                                                                "name"),
                                                            literalExpression().annotationParam("javax.persistence.SecondaryTable",
                                                                                                "name"),
                                                            literalExpression().annotationParam("javax.persistence.TableGenerator",
                                                                                                "table")),
                                        createTableNameReferenceProvider((element) -> {
                                          final PsiClass psiClass = getTargetClass(element);
                                          if (psiClass == null) return Collections.emptyList();
                                          final PsiAnnotation psiTableAnnotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
                                          assert psiTableAnnotation != null;
                                          // The sibling "schema" value restricts the offered
                                          // tables. For example, @Table(schema = "SALES", name =
                                          // "") offers only tables from SALES, and a missing
                                          // schema is passed on as null.
                                          String schemaName = getStringParameter(psiTableAnnotation, "schema");
                                          final Collection<DbDataSource> dataSources = PersistenceUtil.getDataSources(psiClass);
                                          return getTableVariants(dataSources, schemaName);
                                        }));

    // @Column(table = ...) is offered the tables mapped by the class's persistent entities instead
    // of the raw tables of a schema.
    registrar.registerReferenceProvider(literalExpression().annotationParam("javax.persistence.Column", "table"),
                                        createTableNameReferenceProvider((element) -> {
                                          final PsiClass psiClass = getTargetClass(element);
                                          if (psiClass == null) return Collections.emptyList();
                                          final Collection<DbDataSource> dataSources = PersistenceUtil.getDataSources(psiClass);

                                          // FunctionUtil.id() passes each variant through
                                          // unchanged.
                                          return getColumnTableVariants(dataSources, getPersistentObjectsOfClass(psiClass, PersistentEntity.class),
                                                                        FunctionUtil.id());
                                        }));

    // Two patterns are needed because columnNames = "A" places the literal directly under the
    // annotation, while columnNames = {"A", "B"} places each literal under an array initializer.
    registrar.registerReferenceProvider(StandardPatterns.or(literalExpression().annotationParam("javax.persistence.UniqueConstraint",
                                                                                                "columnNames"),
                                                            literalExpression().withParent(psiElement(PsiArrayInitializerMemberValue.class)
                                                                                             .annotationParam(
                                                                                               "javax.persistence.UniqueConstraint",
                                                                                               "columnNames"))),
                                        createColumnNameReferenceProvider((element) -> {
                                          // The first enclosing annotation is the
                                          // @UniqueConstraint itself.
                                          final PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
                                          assert psiAnnotation != null;
                                          // The next enclosing annotation is the table annotation
                                          // that holds the constraint, such as
                                          // @Table(uniqueConstraints = @UniqueConstraint(...)),
                                          // and its "name" fixes the table. A constraint with no
                                          // enclosing annotation yields null.
                                          final PsiAnnotation psiTableAnnotation = PsiTreeUtil.getParentOfType(psiAnnotation, PsiAnnotation.class);
                                          return psiTableAnnotation == null ? null : ORMReferencesUtil.getTableInfo(psiTableAnnotation, "name");
                                        }));

    // @Column(name = ...) resolves against the column's table, which is chosen in three steps.
    registrar.registerReferenceProvider(literalExpression().annotationParam("javax.persistence.Column", "name"),
                                        createColumnNameReferenceProvider((element) -> {
                                          final PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
                                          assert psiAnnotation != null;
                                          String specifiedName = getStringParameter(psiAnnotation, "table");
                                          // With no explicit table, an element-collection member
                                          // annotated with @CollectionTable keeps its columns in
                                          // that collection table, so the collection table's
                                          // "name" wins.
                                          if (StringUtil.isEmpty(specifiedName)) {
                                            final PsiAnnotation annotation = AnnotationUtil
                                              .findAnnotation(getTargetMember(psiAnnotation, false), "javax.persistence.CollectionTable");

                                            if (annotation != null) {
                                              return ORMReferencesUtil.getTableInfo(annotation, "name");
                                            }
                                          }

                                          // Otherwise the entity's table is used, named by
                                          // specifiedName when it is not empty.
                                          return ORMReferencesUtil.getEntityTableInfo(element, null, specifiedName);
                                        }));

    // @JoinColumn(name = ...) names a column of the join table, of an embedded override target, or
    // of the owning entity's table, tried in that order.
    registrar.registerReferenceProvider(literalExpression().annotationParam("javax.persistence.JoinColumn", "name"),
                                        createColumnNameReferenceProvider((element) -> {
                                          final PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
                                          assert psiAnnotation != null;

                                          String specifiedName = getStringParameter(psiAnnotation, "table");

                                          // The outer annotation decides where the column lives.
                                          // For example, @JoinTable(name = "ORDER_ITEM",
                                          // joinColumns = @JoinColumn(name = "ORDER_ID")) looks up
                                          // ORDER_ID in ORDER_ITEM.
                                          final PsiAnnotation psiParentAnnotation =
                                            PsiTreeUtil.getParentOfType(psiAnnotation, PsiAnnotation.class);
                                          if (psiParentAnnotation != null && (
                                            "javax.persistence.JoinTable".equals(psiParentAnnotation.getQualifiedName())
                                            || "javax.persistence.CollectionTable".equals(psiParentAnnotation.getQualifiedName())
                                          )) {
                                            return ORMReferencesUtil.getTableInfo(psiParentAnnotation, "name");
                                          }

                                          // The target member is looked up from the literal so the
                                          // override helper and the entity fallback both start
                                          // from the annotated field or method.
                                          final PsiMember targetMember = getTargetMember(element, true);

                                          // note the semantics of overridden columns in AssociationOverride is fundamentally different to all other columns semantics
                                          // in all other occurrences of JoinColumns applied to entity attributes build on top of database model (which corresponds to entities: @Table -> Entity)
                                          // whenever @JoinColumn is used as an association override it
                                          // targets embedded objects inside Entity which are not directly mapped to physical tables (in terms of database)

                                          TableInfo tableInfo = getEmbeddedAttributeTableInfoForAssociationOverride(
                                            psiParentAnnotation, targetMember, element, specifiedName);
                                          // A non-null result means the column was matched through
                                          // an embedded attribute of an @AssociationOverride.
                                          if (tableInfo != null) return tableInfo;

                                          // Fallback: the table of the entity that owns the target
                                          // member, with specifiedName honoured when given.
                                          final PsiClass entityClass = getEntityClass(targetMember, false);
                                          return ORMReferencesUtil.getEntityTableInfo(entityClass, element, specifiedName);
                                        }));

    // @JoinColumn(referencedColumnName = ...) names a column on the other side of the association,
    // so the side has to be worked out first.
    registrar.registerReferenceProvider(literalExpression().annotationParam("javax.persistence.JoinColumn", "referencedColumnName"),
                                        createColumnNameReferenceProvider((element) -> {
                                          final PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
                                          assert psiAnnotation != null;
                                          final PsiAnnotation psiParentAnnotation = PsiTreeUtil.getParentOfType(psiAnnotation, PsiAnnotation.class);

                                          boolean targetEntity;

                                          // Inside @JoinTable or @CollectionTable, joinColumns
                                          // point back to the owning entity and inverseJoinColumns
                                          // point to the target entity. A literal in neither list
                                          // yields null. Outside these annotations the referenced
                                          // column is always on the target entity.
                                          if (psiParentAnnotation != null && (
                                            "javax.persistence.JoinTable".equals(psiParentAnnotation.getQualifiedName()) ||
                                            "javax.persistence.CollectionTable".equals(psiParentAnnotation.getQualifiedName())
                                          )) {
                                            final PsiAnnotationMemberValue joinColumns = psiParentAnnotation.findAttributeValue("joinColumns");
                                            final PsiAnnotationMemberValue inverseColumns =
                                              psiParentAnnotation.findAttributeValue("inverseJoinColumns");
                                            // Passing true makes the check strict, so only
                                            // literals nested within the attribute value count.
                                            if (PsiTreeUtil.isAncestor(joinColumns, element, true)) {
                                              targetEntity = false;
                                            }
                                            else if (PsiTreeUtil.isAncestor(inverseColumns, element, true)) {
                                              targetEntity = true;
                                            } else return null;
                                          } else targetEntity = true;

                                          if (targetEntity) {
                                            PsiMember member;
                                            // Inside @AssociationOverride the target entity comes
                                            // from the overridden attribute. Its "name" is matched
                                            // against the persistence attributes of the annotated
                                            // member, and the matched attribute's member is used.
                                            // A missing name or no match leaves member null.
                                            if (psiParentAnnotation != null && "javax.persistence.AssociationOverride".equals(psiParentAnnotation.getQualifiedName())) {
                                              final String attributeName = getStringParameter(psiParentAnnotation, "name");
                                              PersistentAttribute base = attributeName == null ? null :
                                                                           ElementPresentationManager.findByName(getPersistenceAttributes(getTargetMember(element, true), true),
                                                                                                                 attributeName);

                                              member = base == null ? null : base.getPsiMember();
                                            } else {
                                              // Without an override, the annotated member itself
                                              // leads to the target entity.
                                              member = getTargetMember(element, false);
                                            }
                                            // getEntityClass is called with true here, unlike the
                                            // join-column fallback above, and the result is paired
                                            // with the literal.
                                            return getEntityTableInfo(getEntityClass(member, true), element);
                                          }
                                          else {
                                            // A join-table column that refers back to the owning
                                            // entity resolves against that entity's own table.
                                            return getEntityTableInfo(element, null);
                                          }
                                        }));

    // @PrimaryKeyJoinColumn(name = ...) belongs to the secondary table when it is nested in
    // @SecondaryTable, and otherwise to the entity's own table.
    registrar.registerReferenceProvider(literalExpression().annotationParam("javax.persistence.PrimaryKeyJoinColumn", "name"),
                                        createColumnNameReferenceProvider((element) -> {
                                          final PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
                                          assert psiAnnotation != null;

                                          final PsiAnnotation psiParentAnnotation = PsiTreeUtil.getParentOfType(psiAnnotation, PsiAnnotation.class);

                                          if (psiParentAnnotation != null && (
                                            "javax.persistence.SecondaryTable".equals(psiParentAnnotation.getQualifiedName())
                                          )) {
                                            return ORMReferencesUtil.getTableInfo(psiParentAnnotation, "name");
                                          } else {
                                            return getEntityTableInfo(element, null);
                                          }
                                        }));

    // @PrimaryKeyJoinColumn(referencedColumnName = ...) names a column of another table, which
    // depends on where the annotation sits.
    registrar.registerReferenceProvider(literalExpression().annotationParam("javax.persistence.PrimaryKeyJoinColumn", "referencedColumnName"),
                                        createColumnNameReferenceProvider((element) -> {
                                          final PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
                                          assert psiAnnotation != null;

                                          final PsiAnnotation psiParentAnnotation = PsiTreeUtil.getParentOfType(psiAnnotation, PsiAnnotation.class);

                                          // Inside @SecondaryTable the referenced key lives in the
                                          // entity's primary table.
                                          if (psiParentAnnotation != null && "javax.persistence.SecondaryTable".equals(psiParentAnnotation.getQualifiedName())) {
                                            return getEntityTableInfo(element, null);
                                          } else {
                                            PsiMember member = getTargetMember(element, false);
                                            // On a class rather than a member, the referenced
                                            // column is looked up in the superclass's entity
                                            // table, and the current class is passed as context. A
                                            // literal with no owning class yields null.
                                            if (member == null) {
                                              final PsiClass psiClass = getTargetClass(element);
                                              if (psiClass == null) return null;

                                              return getEntityTableInfo(psiClass.getSuperClass(), psiClass);
                                            }
                                            else {
                                              // On a member, the referenced column is on the
                                              // entity the member points to.
                                              return getEntityTableInfo(getEntityClass(member, true), element);
                                            }
                                          }
                                        }));

    // A discriminator column always lives in the annotated entity's own table.
    registrar.registerReferenceProvider(literalExpression().annotationParam("javax.persistence.DiscriminatorColumn", "name"),
                                        createColumnNameReferenceProvider((element) -> {
                                          return getEntityTableInfo(element, null);
                                        }));

    // Both key and value columns of a @TableGenerator belong to the generator table named by its
    // own "table" parameter.
    registrar.registerReferenceProvider(StandardPatterns.or(literalExpression().annotationParam("javax.persistence.TableGenerator", "pkColumnName"),
    literalExpression().annotationParam("javax.persistence.TableGenerator", "valueColumnName")),
                                        createColumnNameReferenceProvider((element) -> {
                                          final PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
                                          assert psiAnnotation != null;
                                          // Here the enclosing annotation is the @TableGenerator
                                          // itself, so no outer annotation is involved.
                                          return ORMReferencesUtil.getTableInfo(psiAnnotation, "table");
                                        }));
  }

  @Nullable
  private static TableInfo getEmbeddedAttributeTableInfoForAssociationOverride(@Nullable PsiAnnotation psiParentAnnotation,
                                                                               @Nullable PsiMember targetMember, @NotNull PsiElement element,
                                                                               @Nullable String specifiedName) {
    // Without a member there are no attributes to search.
    if (targetMember == null) return null;

    if (psiParentAnnotation != null && "javax.persistence.AssociationOverride".equals(psiParentAnnotation.getQualifiedName())) {
      final String nameParam = AnnotationUtil.getStringAttributeValue(psiParentAnnotation, "name");
      // An empty or missing override name cannot match any attribute, so the method falls through
      // to null.
      if (StringUtil.isNotEmpty(nameParam)) {
        PersistenceModelBrowser browser = PersistenceHelper.getHelper().getSharedModelBrowser();
        // Only embedded attributes are considered, because an override names an attribute inside
        // the embeddable type.
        for (PersistentAttribute attribute : browser.getPersistenceAttributes(targetMember)) {
          if (attribute instanceof PersistentEmbeddedAttribute) {
            final PsiClass psiClass = ((PersistentEmbeddedAttribute)attribute).getTargetEmbeddableClass().getValue();
            // An embedded attribute whose embeddable class does not resolve is skipped, and the
            // search goes on with the next attribute.
            if (psiClass == null) continue;

            // An embeddable class may have several persistence roles, and each one's persistent
            // object is searched in turn.
            for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(psiClass)) {
              CommonProcessors.FindFirstProcessor<PersistentAttribute> firstProcessor =
                new CommonProcessors.FindFirstProcessor<PersistentAttribute>() {
                  @Override
                  protected boolean accept(PersistentAttribute attribute) {
                    // The comparison is exact and case-sensitive, so "Address" does not match an
                    // attribute named "address".
                    return nameParam.equals(attribute.getName().getStringValue());
                  }
                };
              // The FindFirstProcessor stops the query at the first accepted attribute, so only
              // one attribute is found per role.
              browser.queryAttributes(role.getPersistentObject()).forEach(firstProcessor);
              final PersistentAttribute foundValue = firstProcessor.getFoundValue();
              // The first match across roles and attributes wins, and its member's entity gives
              // the table that specifiedName is resolved in.
              if (foundValue != null) {
                return ORMReferencesUtil.getEntityTableInfo(getEntityClass(foundValue.getPsiMember(), false), element, specifiedName);
              }
            }
          }
        }
      }

      // The override was recognised but no embedded attribute carried the named attribute.
      return null;
    }

    // Any parent other than @AssociationOverride is left to the caller's entity-table fallback.
    return null;
  }
}
