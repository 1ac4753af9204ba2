/*
 * Converts Hibernate XML mapping files into JPA entity source files. getMappingFiles walks every
 * source root recursively through collect and keeps the files that parse to a hibernate-mapping
 * root. isAvailableOnDataContext offers the generator only when the context's persistence facet
 * has at least one such file. beforeGenerate stores the facet and generate depends on it. For each
 * top-level class tag, generate resolves the package and class name, builds the text with
 * generateEntityText and writes it under the first source root. Field types come from getJavaType
 * through TYPES, and column names from getColumn.
 */
package com.intellij.jpa.generation;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generates annotated entity classes from the Hibernate mapping files ({@code *.hbm.xml}) in the source roots of the
 * persistence facet's module: one class per mapped {@code <class>} (its name with the generation settings' prefix and
 * suffix, in its package), {@code @Table} from its table, one field per {@code <id>} and {@code <property>} with its
 * column and Java type.
 */
public class HibernateImporter implements JpaMappingGenerator, Cloneable {
  /**
   * Keys are Hibernate basic type names, matched exactly and case-sensitively; for example,
   * "yes_no" gives boolean and "timestamp" gives java.util.Date. Any name not listed is treated as
   * a class name by getJavaType. Map.ofEntries builds an immutable map and rejects duplicate keys
   * when the class initializes.
   */
  private static final Map<String, String> TYPES = Map.ofEntries(
    Map.entry("string", "java.lang.String"), Map.entry("text", "java.lang.String"), Map.entry("character", "char"),
    Map.entry("long", "long"), Map.entry("integer", "int"), Map.entry("int", "int"), Map.entry("short", "short"), Map.entry("byte", "byte"),
    Map.entry("boolean", "boolean"), Map.entry("yes_no", "boolean"), Map.entry("true_false", "boolean"), Map.entry("float", "float"),
    Map.entry("double", "double"), Map.entry("big_decimal", "java.math.BigDecimal"), Map.entry("big_integer", "java.math.BigInteger"),
    Map.entry("date", "java.util.Date"), Map.entry("time", "java.util.Date"), Map.entry("timestamp", "java.util.Date"),
    Map.entry("binary", "byte[]"));

  /**
   * Set by beforeGenerate and read by generate; it stays null until then, or when the context held
   * no persistence facet.
   */
  private PersistenceFacet myFacet;

  @Override
  public boolean isAvailableOnDataContext(DataContext dataContext) {
    PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    return facet != null && !getMappingFiles(facet.getModule()).isEmpty();
  }

  @Override
  public boolean beforeGenerate(DataContext dataContext) {
    myFacet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    return myFacet != null;
  }

  /** The Hibernate mapping files under the module's source roots. */
  @NotNull
  public static List<XmlFile> getMappingFiles(@NotNull Module module) {
    List<XmlFile> result = new ArrayList<>();
    for (VirtualFile root : ModuleRootManager.getInstance(module).getSourceRoots()) {
      collect(module, root, result);
    }
    return result;
  }

  /**
   * Depth-first walk: directories recurse into their children. A file is kept only if its name
   * ends in .hbm.xml, it parses to an XmlFile, and its root tag exists and is named
   * hibernate-mapping.
   */
  private static void collect(Module module, VirtualFile file, List<XmlFile> result) {
    if (file.isDirectory()) {
      for (VirtualFile child : file.getChildren()) collect(module, child, result);
    }
    else if (file.getName().endsWith(".hbm.xml")) {
      PsiFile psiFile = PsiManager.getInstance(module.getProject()).findFile(file);
      // The root tag is checked for null before its name is read.
      if (psiFile instanceof XmlFile && ((XmlFile)psiFile).getRootTag() != null &&
          "hibernate-mapping".equals(((XmlFile)psiFile).getRootTag().getName())) {
        result.add((XmlFile)psiFile);
      }
    }
  }

  @Override
  public VirtualFile[] generate() {
    // Covers generate being called before beforeGenerate, or after it found no facet.
    if (myFacet == null) return VirtualFile.EMPTY_ARRAY;
    VirtualFile[] sourceRoots = ModuleRootManager.getInstance(myFacet.getModule()).getSourceRoots();
    // Classes are written only under the first source root, so a module with no source roots gets
    // no files.
    if (sourceRoots.length == 0) return VirtualFile.EMPTY_ARRAY;
    GenerationSettings settings = GenerationSettings.getInstance();
    List<VirtualFile> result = new ArrayList<>();
    for (XmlFile mappingFile : getMappingFiles(myFacet.getModule())) {
      // getMappingFiles kept only files with a hibernate-mapping root tag, so root is expected to
      // be non-null here.
      XmlTag root = mappingFile.getRootTag();
      // A missing package attribute becomes "", which leaves class names as they are.
      String defaultPackage = StringUtil.notNullize(root.getAttributeValue("package"));
      // Only direct class children of the root are converted.
      for (XmlTag classTag : root.findSubTags("class")) {
        String name = classTag.getAttributeValue("name");
        if (StringUtil.isEmpty(name)) continue;
        // A dotted name counts as already qualified. For example, with package "com.acme", "Order"
        // becomes "com.acme.Order", while "org.x.Item" stays as it is.
        String qualifiedName = name.contains(".") || defaultPackage.isEmpty() ? name : defaultPackage + "." + name;
        String packageName = StringUtil.getPackageName(qualifiedName);
        // A null prefix or suffix counts as empty. For example, suffix "Entity" and class
        // "com.acme.Order" give "OrderEntity".
        String className = StringUtil.notNullize(settings.getEntityPrefix()) + StringUtil.getShortName(qualifiedName) +
                           StringUtil.notNullize(settings.getEntitySuffix());
        File directory = new File(sourceRoots[0].getPath(), packageName.replace('.', File.separatorChar));
        VirtualFile file = DatabaseSchemaImporter.writeClass(directory, className, generateEntityText(classTag, className, packageName));
        // writeClass may return null, and such classes are left out of the returned files.
        if (file != null) result.add(file);
      }
    }
    return result.toArray(VirtualFile.EMPTY_ARRAY);
  }

  @NotNull
  public static String generateEntityText(@NotNull XmlTag classTag, @NotNull String className, @NotNull String packageName) {
    StringBuilder text = new StringBuilder();
    if (!packageName.isEmpty()) text.append("package ").append(packageName).append(";\n\n");
    text.append("@javax.persistence.Entity\n");
    // Without a table attribute, no @Table is written.
    String table = classTag.getAttributeValue("table");
    if (StringUtil.isNotEmpty(table)) text.append("@javax.persistence.Table(name = \"").append(table).append("\")\n");
    text.append("public class ").append(className).append(" {\n");
    // Only direct id and property sub-tags become fields, in document order; any other sub-tag is
    // skipped, as is one without a name.
    for (XmlTag tag : classTag.getSubTags()) {
      boolean id = "id".equals(tag.getName());
      if (!id && !"property".equals(tag.getName())) continue;
      String name = tag.getAttributeValue("name");
      if (StringUtil.isEmpty(name)) continue;
      text.append("  ");
      if (id) text.append("@javax.persistence.Id\n  ");
      String column = getColumn(tag);
      // @Column is written only when getColumn finds a name.
      if (column != null) text.append("@javax.persistence.Column(name = \"").append(column).append("\")\n  ");
      // A missing or empty type attribute gives java.lang.Object.
      text.append("private ").append(getJavaType(tag.getAttributeValue("type"))).append(' ').append(name).append(";\n\n");
    }
    text.append("}\n");
    return text.toString();
  }

  /** The column of an id or property: its column attribute, else the name of its column sub-tag. */
  @Nullable
  private static String getColumn(@NotNull XmlTag tag) {
    String column = tag.getAttributeValue("column");
    // A column attribute takes precedence over any column sub-tag.
    if (column != null) return column;
    XmlTag columnTag = tag.findFirstSubTag("column");
    // Only the first column sub-tag is read; without one, or without its name attribute, the
    // result is null.
    return columnTag == null ? null : columnTag.getAttributeValue("name");
  }

  /** The Java type of a Hibernate type: a basic type's Java type, a class name as it is, Object when none is given. */
  @NotNull
  static String getJavaType(@Nullable String hibernateType) {
    if (StringUtil.isEmpty(hibernateType)) return "java.lang.Object";
    String basic = TYPES.get(hibernateType);
    // For example, "integer" gives "int", while "com.acme.Money" is not in TYPES and is returned
    // unchanged.
    return basic != null ? basic : hibernateType;
  }

  @Override
  public String getTitle() {
    return "By Hibernate Mappings";
  }

  @Override
  public HibernateImporter clone() {
    try {
      return (HibernateImporter)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }
}
