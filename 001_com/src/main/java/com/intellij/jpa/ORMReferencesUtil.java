package com.intellij.jpa;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DasUtil;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.persistence.util.PersistenceUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Helpers for the references from mappings (annotations, orm.xml) to database objects.
 */
public class ORMReferencesUtil {
  /** The name a column is matched by. */
  public static final Function<DbColumn, String> COLUMN_MAPPER = column -> column.getName();
  /** The name a catalog (database) is matched by. */
  public static final Function<DasObject, String> CATALOG_LOOKUP_MAPPER = DasObject::getName;
  /** The name a schema is matched by. */
  public static final Function<DasObject, String> SCHEMA_LOOKUP_MAPPER = DasObject::getName;

  private ORMReferencesUtil() {
  }

  /**
   * The element whose name (given by the mapper) equals the name: an exact match first, else the first match ignoring
   * case, as database identifiers often differ in case from the mapping.
   */
  @Nullable
  public static <T> T findIgnoreCase(@NotNull Collection<? extends T> elements, @Nullable String name, @NotNull Function<? super T, String> mapper) {
    // A null name matches nothing, not even an element whose mapped name is null.
    if (name == null) return null;
    T ignoringCase = null;
    for (T element : elements) {
      String elementName = mapper.fun(element);
      // An exact match returns at once, even after a case-insensitive candidate was seen. Example:
      // "Orders" among "ORDERS" and "Orders" gives the second; "orders" gives the first.
      if (name.equals(elementName)) return element;
      // Only the first case-insensitive match is kept, so list order decides among several.
      if (ignoringCase == null && StringUtil.equalsIgnoreCase(name, elementName)) ignoringCase = element;
    }
    return ignoringCase;
  }

  /** The table a column name refers to: the data sources to look in, and the table's catalog, schema and name. */
  public static class TableInfo {
    public final Collection<DbDataSource> dataSources;
    @Nullable public final String catalog;
    @Nullable public final String schema;
    @Nullable public final String name;

    public TableInfo(@NotNull Collection<DbDataSource> dataSources, @Nullable String catalog, @Nullable String schema, @Nullable String name) {
      this.dataSources = dataSources;
      this.catalog = catalog;
      this.schema = schema;
      this.name = name;
    }

    /** The tables of the data sources with the name (ignoring case), in the schema and catalog when they are given. */
    @NotNull
    public List<DasObject> getTables() {
      List<DasObject> result = new ArrayList<>();
      // An empty or null table name matches nothing.
      if (StringUtil.isEmpty(name)) return result;
      // The schema is filtered by getTableVariants and the catalog here; both comparisons ignore
      // case, and an empty value applies no filter.
      for (DasObject table : getTableVariants(dataSources, schema)) {
        if (StringUtil.equalsIgnoreCase(name, table.getName()) &&
            (StringUtil.isEmpty(catalog) || StringUtil.equalsIgnoreCase(catalog, DasUtil.getCatalog(table)))) {
          result.add(table);
        }
      }
      return result;
    }
  }

  private static List<DasObject> objectsOfKind(@NotNull Collection<DbDataSource> dataSources, @NotNull ObjectKind kind) {
    // Walks every object under the data sources, so each call is a full traversal.
    return DasUtil.dasTraverser().withRoots(dataSources).traverse().filter(o -> o.getKind() == kind).toList();
  }

  @NotNull
  public static Collection<DasObject> getCatalogVariants(@NotNull Collection<DbDataSource> dataSources) {
    // Catalogs are the objects of kind DATABASE.
    return objectsOfKind(dataSources, ObjectKind.DATABASE);
  }

  /** The schemas of the data sources; those holding a table of the name when it is given. */
  @NotNull
  public static Collection<DasObject> getSchemaVariants(@NotNull Collection<DbDataSource> dataSources, @Nullable String tableName) {
    List<DasObject> result = new ArrayList<>();
    for (DasObject schema : objectsOfKind(dataSources, ObjectKind.SCHEMA)) {
      // With a name, a schema qualifies only if one of its own tables has that name, ignoring
      // case.
      if (StringUtil.isEmpty(tableName) ||
          DasUtil.getDbChildren(schema, DasUtil.dasTraverser(), DasObject.class, ObjectKind.TABLE).filter(t -> StringUtil.equalsIgnoreCase(tableName, t.getName())).isNotEmpty()) {
        result.add(schema);
      }
    }
    return result;
  }

  /** The tables of the data sources; those of the schema of the name when it is given. */
  @NotNull
  public static Collection<DasObject> getTableVariants(@NotNull Collection<DbDataSource> dataSources, @Nullable String schemaName) {
    List<DasObject> result = new ArrayList<>();
    for (DasObject table : objectsOfKind(dataSources, ObjectKind.TABLE)) {
      // An empty schema name keeps every table of every schema.
      if (StringUtil.isEmpty(schemaName) || StringUtil.equalsIgnoreCase(schemaName, DasUtil.getSchema(table))) result.add(table);
    }
    return result;
  }

  /** The tables (primary and secondary) the entities are mapped to, found in the data sources and mapped by the function. */
  @NotNull
  public static <T> Collection<T> getColumnTableVariants(@NotNull Collection<DbDataSource> dataSources,
                                                         @NotNull List<? extends PersistentEntity> entities,
                                                         @NotNull Function<? super DasObject, T> mapper) {
    // The set drops a table reached through several entities or declarations and keeps first-seen
    // order.
    Collection<T> result = new LinkedHashSet<>();
    for (PersistentEntity entity : entities) {
      List<TableInfoProvider> tables = new ArrayList<>();
      // The primary table is put at index 0 so the default-name rule below applies only to it; a
      // secondary table without a name finds nothing.
      tables.add(entity.getObjectModelHelper().getTable());
      tables.addAll(entity.getObjectModelHelper().getSecondaryTables());
      for (int i = 0; i < tables.size(); i++) {
        TableInfoProvider table = tables.get(i);
        // Skipped when the model gives no table declaration.
        if (table == null) continue;
        String name = table.getTableName().getValue();
        // the primary table defaults to the entity's name
        if (i == 0 && StringUtil.isEmpty(name)) name = entity.getName().getValue();
        for (DasObject found : new TableInfo(dataSources, table.getCatalog().getValue(), table.getSchema().getValue(), name).getTables()) {
          result.add(mapper.fun(found));
        }
      }
    }
    return result;
  }

  @Nullable
  public static String getStringParameter(@NotNull PsiAnnotation annotation, @NotNull String name) {
    return AnnotationUtil.getStringAttributeValue(annotation, name);
  }

  /** The class the element (an annotation or a value in it) belongs to. */
  @Nullable
  public static PsiClass getTargetClass(@NotNull PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, PsiClass.class);
  }

  /** The field or method the element belongs to; null for a class-level annotation. */
  @Nullable
  public static PsiMember getTargetMember(@Nullable PsiElement element, boolean strict) {
    // With strict, the element itself is never returned, even when it is a field or method.
    return (PsiMember)PsiTreeUtil.getParentOfType(element, strict, PsiField.class, PsiMethod.class);
  }

  /**
   * The entity class of the member: with target, the class its relationship points to (the declared target entity, else
   * the member's type or its collection's element type); else the class that declares it.
   */
  @Nullable
  public static PsiClass getEntityClass(@Nullable PsiMember member, boolean target) {
    if (member == null) return null;
    if (!target) return member.getContainingClass();
    // The first relationship attribute with a declared target entity decides; otherwise the
    // member's type is used.
    for (PersistentAttribute attribute : getPersistenceAttributes(member, false)) {
      if (attribute instanceof PersistentRelationshipAttribute) {
        PsiClass targetClass = ((PersistentRelationshipAttribute)attribute).getTargetEntityClass().getValue();
        if (targetClass != null) return targetClass;
      }
    }
    PsiType type = member instanceof PsiField ? ((PsiField)member).getType() : member instanceof PsiMethod ? ((PsiMethod)member).getReturnType() : null;
    if (!(type instanceof PsiClassType)) return null;
    PsiType[] parameters = ((PsiClassType)type).getParameters();
    // The last type argument is taken, so Map<String, Order> and List<Order> both give Order; a
    // type without arguments is used itself.
    PsiType elementType = parameters.length > 0 ? parameters[parameters.length - 1] : type;
    // A type argument that is not a class type, such as a wildcard, gives null.
    return elementType instanceof PsiClassType ? ((PsiClassType)elementType).resolve() : null;
  }

  /** The model attributes of the member; with target, those of the embeddable classes its embedded attributes hold. */
  @NotNull
  public static List<PersistentAttribute> getPersistenceAttributes(@Nullable PsiMember member, boolean target) {
    if (member == null) return Collections.emptyList();
    List<PersistentAttribute> attributes = PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceAttributes(member);
    // Without target, the helper's list is returned as is.
    if (!target) return attributes;
    List<PersistentAttribute> result = new ArrayList<>();
    for (PersistentAttribute attribute : attributes) {
      // Attributes that are not embedded, or whose embeddable class is unresolved, add nothing.
      PsiClass embeddable = attribute instanceof PersistentEmbeddedAttribute ? ((PersistentEmbeddedAttribute)attribute).getTargetEmbeddableClass().getValue() : null;
      if (embeddable == null) continue;
      // An embeddable class may back several persistent objects, and the attributes of all of them
      // are added.
      for (PersistentObject object : JpaUtil.getPersistentObjectsOfClass(embeddable, PersistentObject.class)) {
        result.addAll(object.getObjectModelHelper().getAttributes());
      }
    }
    return result;
  }

  /** The table named by the annotation's attribute, in the annotation's schema and catalog. */
  @Nullable
  public static TableInfo getTableInfo(@NotNull PsiAnnotation annotation, @NotNull String nameAttribute) {
    PsiClass psiClass = getTargetClass(annotation);
    if (psiClass == null) return null;
    // A missing catalog or schema gives null, meaning no restriction; a missing name makes
    // getTables return nothing.
    return new TableInfo(PersistenceUtil.getDataSources(psiClass), getStringParameter(annotation, "catalog"), getStringParameter(annotation, "schema"),
                         getStringParameter(annotation, nameAttribute));
  }

  /** The table of the entity (a class, or the class an element is in), looked for in the data sources of the context. */
  @Nullable
  public static TableInfo getEntityTableInfo(@Nullable PsiElement entity, @Nullable PsiElement context) {
    return getEntityTableInfo(entity, context, null);
  }

  /**
   * The table of the entity (a class, or the class an element is in), looked for in the data sources of the context
   * (the entity when null): the table given by name (one of its secondary tables), else its primary table, which
   * defaults to the entity's name.
   */
  @Nullable
  public static TableInfo getEntityTableInfo(@Nullable PsiElement entity, @Nullable PsiElement context, @Nullable String specifiedName) {
    PsiClass entityClass = entity instanceof PsiClass ? (PsiClass)entity : entity == null ? null : getTargetClass(entity);
    if (entityClass == null) return null;
    // The data sources come from the context when one is given, else from the entity class.
    Collection<DbDataSource> dataSources = PersistenceUtil.getDataSources(context != null ? context : entityClass);
    // Only the first persistent entity of the class is used; a class that maps to no entity gives
    // null.
    for (PersistentEntity persistentEntity : JpaUtil.getPersistentObjectsOfClass(entityClass, PersistentEntity.class)) {
      TableInfoProvider table = persistentEntity.getObjectModelHelper().getTable();
      if (StringUtil.isNotEmpty(specifiedName)) {
        for (TableInfoProvider secondary : persistentEntity.getObjectModelHelper().getSecondaryTables()) {
          // The last secondary table with exactly this name wins; this comparison is
          // case-sensitive.
          if (specifiedName.equals(secondary.getTableName().getValue())) table = secondary;
        }
        // A name matching neither a secondary nor the primary table is still looked up, but with
        // no catalog or schema.
        if (table == null || !specifiedName.equals(table.getTableName().getValue())) return new TableInfo(dataSources, null, null, specifiedName);
      }
      String name = table == null ? null : table.getTableName().getValue();
      // A missing or unnamed primary table defaults to the entity's name.
      if (StringUtil.isEmpty(name)) name = persistentEntity.getName().getValue();
      return new TableInfo(dataSources, table == null ? null : table.getCatalog().getValue(), table == null ? null : table.getSchema().getValue(), name);
    }
    return null;
  }

  /** References from a string to the database object of its name among the variants, mapped to names by the mapper. */
  @NotNull
  public static PsiReferenceProvider createStringBasedReferenceProvider(@NotNull Function<DasObject, String> mapper,
                                                                        @NotNull Function<PsiElement, Collection<? extends DasObject>> variants,
                                                                        @NotNull String unresolvedMessage) {
    return new PsiReferenceProvider() {
      @NotNull
      @Override
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        // Variants are supplied lazily, so every resolve and completion recomputes them from the
        // current model.
        return new PsiReference[]{new DbObjectReference(element, () -> variants.fun(element), mapper, unresolvedMessage)};
      }
    };
  }

  /** References from a string to a table among the variants. */
  @NotNull
  public static PsiReferenceProvider createTableNameReferenceProvider(@NotNull Function<PsiElement, Collection<? extends DasObject>> variants) {
    return createStringBasedReferenceProvider(DasObject::getName, variants, JpaMessages.message("cannot.resolve.table.0"));
  }

  /** References from a string to a column of the table the function gives. */
  @NotNull
  public static PsiReferenceProvider createColumnNameReferenceProvider(@NotNull Function<PsiElement, TableInfo> tableInfo) {
    // Columns of every table matching the info are pooled; when there is no table info there are
    // no columns.
    return createStringBasedReferenceProvider(DasObject::getName, element -> {
      TableInfo info = tableInfo.fun(element);
      List<DasObject> columns = new ArrayList<>();
      if (info != null) {
        for (DasObject table : info.getTables()) columns.addAll(DasUtil.getColumns(table).toList());
      }
      return columns;
    }, JpaMessages.message("cannot.resolve.column.0"));
  }

  /** A reference from a string to the database object of its name: an exact match first, else one ignoring case. */
  private static class DbObjectReference extends PsiReferenceBase<PsiElement> implements EmptyResolveMessageProvider {
    private final java.util.function.Supplier<Collection<? extends DasObject>> myVariants;
    private final Function<DasObject, String> myMapper;
    private final String myUnresolvedMessage;

    DbObjectReference(PsiElement element, java.util.function.Supplier<Collection<? extends DasObject>> variants, Function<DasObject, String> mapper,
                      String unresolvedMessage) {
      // The range covers only the string's value, without the quotes.
      super(element, ElementManipulators.getValueTextRange(element));
      myVariants = variants;
      myMapper = mapper;
      myUnresolvedMessage = unresolvedMessage;
    }

    @Nullable
    @Override
    public PsiElement resolve() {
      DasObject found = findIgnoreCase(myVariants.get(), getValue(), myMapper);
      // Only objects that are also PSI elements can be resolve targets; others leave the reference
      // unresolved.
      return found instanceof PsiElement ? (PsiElement)found : null;
    }

    @NotNull
    @Override
    public Object[] getVariants() {
      List<String> names = new ArrayList<>();
      // Names are not deduplicated, so a column name shared by several tables appears once per
      // table.
      for (DasObject variant : myVariants.get()) names.add(myMapper.fun(variant));
      return names.toArray();
    }

    @NotNull
    @Override
    public String getUnresolvedMessagePattern() {
      return myUnresolvedMessage;
    }
  }
}
