/*
 * Builds dotted qualified names for database model objects and finds objects in a model by such a
 * name. A name is made from the chain that DasUtil.dasParents returns, reversed so the outermost
 * object comes first, with each element named by a namer and joined by dots. The namer is either
 * the plain name, a dialect-quoted name or a caller's function. The lookup walks the model tree
 * and prunes branches that cannot lead to the target. It yields every object whose full name
 * equals the target, so more than one object can come back.
 */
package com.intellij.database.util;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbElement;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QNameUtil {
  public static final Condition<String> NOT_EMPTY = StringUtil::isNotEmpty;

  private QNameUtil() {}

  @Deprecated
  public static String getQualifiedName(String cat, String schema, String name) {
    List<String> path = ContainerUtil.immutableList(StringUtil.nullize(cat), StringUtil.nullize(schema), StringUtil.nullize(name));
    return StringUtil.join(path, ".");
  }

  @NotNull
  public static String getQualifiedName(@Nullable DbElement e) {
    // A DatabaseSystem is named by itself, with no parent path. Any other element, null included
    // since null fails instanceof, goes to the DasObject overload.
    if (e instanceof DatabaseSystem) {
      return e.getName();
    }
    return getQualifiedName((DasObject)e);
  }

  @NotNull
  public static String getQualifiedName(@Nullable DasObject e) {
    return getQualifiedName(e, DasUtil.TO_NAME);
  }

  @NotNull
  public static String getQualifiedName(@Nullable DasObject e, DatabaseDialect dialect) {
    // Quoting is applied to each segment separately, so a name that needs quoting is quoted on its
    // own rather than the whole dotted string.
    return getQualifiedName(e, o -> dialect.quoteIdentifier(o.getName(), false, true));
  }

  @NotNull
  public static String getQualifiedName(@Nullable DasObject e, @NotNull Function<DasObject, String> namer) {
    List<DasObject> parents = DasUtil.dasParents(e).toList();
    // The chain is listed from the object outward. For example, table t in schema s under root d
    // gives (t, s, d), which reverses and joins to "d.s.t".
    return StringUtil.join(ContainerUtil.reverse(parents), namer, ".");
  }

  @NotNull
  public static JBIterable<DasObject> findByQName(@NotNull DasModel model, @NotNull String fqn) {
    return findByQName(model, fqn, DasUtil.TO_NAME);
  }

  @NotNull
  public static JBIterable<DasObject> findByQName(@NotNull DasModel model,
                                                  @NotNull String fqn,
                                                  @NotNull Function<DasObject, String> namer) {
    final JBTreeTraverser<DasObject> st = model.traverser();
    // descend only into objects whose qualified name is a prefix of the requested one
    return st.expand(o -> {
          String name = namer.fun(o);
          // Unnamed objects are always expanded. A named one is entered only if fqn contains its
          // name, a cheap test run first, and starts with its full name plus a dot. For fqn
          // "d.s.t", "d" passes and "dx" fails.
          return name.isEmpty() || fqn.contains(name) && fqn.startsWith(getQualifiedName(o, namer) + ".");
        })
      .filter(o -> {
        String name = namer.fun(o);
        // endsWith is a cheap pre-check before the full name is built, and only exact equality is
        // accepted.
        return fqn.endsWith(name) && fqn.equals(getQualifiedName(o, namer));
      })
      .traverse();
  }

  @Contract("null->false")
  public static boolean isFakeName(@Nullable String name) {
    // A name is fake when it begins with "#FAKE_". Null is never fake.
    return name != null && StringUtil.startsWith(name, "#FAKE_");
  }

}
