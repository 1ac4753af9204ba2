package com.intellij.database.util;

import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Database helpers shared by the model, the data sources and the tools.
 */
public final class DbUtil {
  /** The delegate of a database element: the model object (or data source) it stands for. */
  public static final com.intellij.util.Function<DbElement, Object> TO_DELEGATE = DbElement::getDelegate;

  private DbUtil() {
  }

  /**
   * Values are the keys themselves; entries are never removed, so every string stays in the pool
   * once interned.
   */
  private static final ConcurrentMap<String, String> ourStrings = new ConcurrentHashMap<>();

  /** One shared instance of each string (names repeat a lot in models). */
  @Contract("null -> null; !null -> !null")
  public static String intern(@Nullable String s) {
    if (s == null) return null;
    // putIfAbsent returns the instance already stored, so callers racing on equal strings all get
    // the same one.
    String prev = ourStrings.putIfAbsent(s, s);
    return prev != null ? prev : s;
  }

  /** Like intern, with the given value in place of null. */
  @Contract("_, !null -> !null")
  public static String intern(@Nullable String s, @Nullable String ifNull) {
    return s == null ? ifNull : intern(s);
  }

  /**
   * Like intern, for values read in bulk (model files, introspection): only short strings are shared,
   * long ones (source texts, comments) are kept as they are so they do not stay in the pool.
   */
  @Contract("null -> null; !null -> !null")
  public static String intern2(@Nullable String s) {
    // Length 64 is still shared and 65 is not; null passes through.
    return s != null && s.length() <= 64 ? intern(s) : s;
  }

  /** The base name, or the base name with the first free number ("db", "db (2)", "db (3)"...). */
  @NotNull
  public static String createNewDataSourceName(@NotNull String baseName, @NotNull Collection<String> existingNames) {
    // The base name is used unnumbered when free; numbering then starts at 2. With "db" and "db
    // (2)" taken, the result is "db (3)". The collection is finite, so the loop ends.
    if (!existingNames.contains(baseName)) return baseName;
    for (int i = 2; ; i++) {
      String name = baseName + " (" + i + ")";
      if (!existingNames.contains(name)) return name;
    }
  }

  /** A name for a new data source of the project: the base name, numbered when a data source has it already. */
  @NotNull
  public static String createNewDataSourceName(@NotNull Project project, @NotNull String baseName) {
    // A set, so the repeated lookups in the loop stay cheap.
    Set<String> names = new HashSet<>();
    for (DbDataSource dataSource : DbPsiFacade.getInstance(project).getDataSources()) {
      names.add(dataSource.getName());
    }
    return createNewDataSourceName(baseName, names);
  }

  /**
   * Whether the name of the element is compared case-sensitively, by the casing its data source's model has for the
   * element's kind (names of mixed plain case are not).
   */
  public static boolean isCaseSensitive(@Nullable String name, @NotNull DbElement element) {
    // A null name answers false before the model is asked; the name is not used otherwise.
    if (name == null) return false;
    Casing casing = element.getDataSource().getModel().getCasing(element.getKind(), element);
    return DasUtil.isCaseSensitive(casing);
  }

  /**
   * The model object behind an element: the delegate of a database element, the object itself
   * for any other model object, null for anything else.
   */
  @Nullable
  public static DasObject getDasObject(@Nullable Object element) {
    // Any non-database element is tested as it is, so a plain model object comes back itself.
    Object delegate = element instanceof DbElement ? ((DbElement)element).getDelegate() : element;
    return delegate instanceof DasObject ? (DasObject)delegate : null;
  }
}
