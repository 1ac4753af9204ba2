package com.intellij.jpa.model.xml.impl.converters;

import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.ResolvingConverter;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Converts a class name of orm.xml: a name without a dot is taken in the package the mapping file
 * declares (&lt;package&gt;), a dotted one as it stands.
 */
public class ClassConverterBase extends ResolvingConverter<PsiClass> {

  /**
   * The qualified name of a class name written in a mapping file of the given package.
   */
  @Nullable
  public static String getQualifiedClassName(@Nullable @NonNls String className, @Nullable String aPackage) {
    // Example: ("Order", "com.shop") gives "com.shop.Order". "com.other.Order" stays as written,
    // as does "Order" when there is no package.
    if (className == null) return null;
    if (className.indexOf('.') >= 0 || StringUtil.isEmpty(aPackage)) return className;
    return aPackage + "." + className;
  }

  @Nullable
  protected static String getPackage(@NotNull ConvertContext context) {
    DomElement element = context.getInvocationElement();
    // The package comes from the nearest entity-mappings, the element itself included.
    EntityMappings mappings = element == null ? null : DomUtil.getParentOfType(element, EntityMappings.class, false);
    return mappings == null ? null : mappings.getPackage().getStringValue();
  }

  @Nullable
  @Override
  public PsiClass fromString(@Nullable String s, ConvertContext context) {
    // A whitespace-only name counts as none.
    String qualifiedName = getQualifiedClassName(StringUtil.nullize(s == null ? null : s.trim()), getPackage(context));
    if (qualifiedName == null) return null;
    GlobalSearchScope scope = context.getSearchScope();
    // A context with no search scope falls back to the whole project and its libraries.
    if (scope == null) scope = GlobalSearchScope.allScope(context.getProject());
    return JavaPsiFacade.getInstance(context.getProject()).findClass(qualifiedName, scope);
  }

  /**
   * The name as short as the mapping file's package allows.
   */
  @Nullable
  @Override
  public String toString(@Nullable PsiClass psiClass, ConvertContext context) {
    if (psiClass == null) return null;
    String qualifiedName = psiClass.getQualifiedName();
    String aPackage = getPackage(context);
    // Only classes directly in the package are shortened. With "com.shop", "com.shop.Order"
    // becomes "Order", but "com.shop.model.Order" stays whole: "model.Order" has a dot and would
    // be read back as already qualified. The trailing "." keeps "com.shopping.X" from matching.
    if (qualifiedName != null && StringUtil.isNotEmpty(aPackage) && qualifiedName.startsWith(aPackage + ".") &&
        qualifiedName.indexOf('.', aPackage.length() + 1) < 0) {
      return qualifiedName.substring(aPackage.length() + 1);
    }
    return qualifiedName;
  }
}
