/*
 * Static helpers over FreeMarker PSI and types. Text snippets are parsed by wrapping them in an
 * interpolation inside a throwaway .ftl file, then walking root tag, interpolation, opening token
 * and expression. Type helpers turn Java members into FtlType values, flatten and merge composite
 * types, and test for numeric or class-assignable Java types. Qualified references are split into
 * name chains, and naming helpers detect and convert camel-case names.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.directives.FtlDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.freemarker.psi.variables.FtlCompositeType;
import com.intellij.freemarker.psi.variables.FtlMethodType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.GenericsUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlPsiUtil {

  /**
   * Wraps the text as "${text}", so the expression is the sibling right after the interpolation's
   * opening token. Unlike parseQualifiedReference, it does not check for a missing interpolation
   * or opening token, and it fails if no sibling follows.
   */
  @NotNull
  public static PsiElement parseFtlExpression(@NonNls String text, Project project) {
    FtlXmlRootTag rootTag = parseFtlFile("${" + text + "}", project);
    PsiElement interpolation = rootTag.getFirstChild();
    PsiElement elStart = interpolation.getFirstChild();
    return ObjectUtils.assertNotNull(elStart.getNextSibling());
  }

  /**
   * The parsed file is always named a.ftl, and only its root tag is returned to the caller.
   */
  public static FtlXmlRootTag parseFtlFile(@NonNls String text, Project project) {
    FtlFile file = (FtlFile)PsiFileFactory.getInstance(project).createFileFromText("a.ftl", FtlFileType.INSTANCE, text);
    return file.getRootTag();
  }

  /**
   * An FtlVariable reports its own type, and a method becomes a method type carrying the
   * substitutor. Field and bean property types are substituted and stripped of wildcards before
   * wrapping. Any other element gives null.
   */
  public static FtlType getFtlTypeByPsiElement(PsiElement element, PsiSubstitutor substitutor) {
    if (element instanceof FtlVariable) {
      return ((FtlVariable)element).getType();
    }
    else {
      if (element instanceof PsiMethod) {
        return new FtlMethodType((PsiMethod)element, substitutor);
      }
      else if (element instanceof PsiField) {
        return FtlPsiType.wrap(GenericsUtil.eliminateWildcards(substitutor.substitute(((PsiField)element).getType())));
      }
      else if (element instanceof BeanProperty) {
        return FtlPsiType.wrap(GenericsUtil.eliminateWildcards(substitutor.substitute(((BeanProperty)element).getPropertyType())));
      }
      else {
        return null;
      }
    }
  }

  @Nullable
  public static PsiClass resolveClassInType(@Nullable FtlType type) {
    final PsiType psiType = extractPsiType(type);
    return psiType instanceof PsiClassType ? ((PsiClassType)psiType).resolve() : null;
  }

  @Nullable
  public static PsiType extractPsiType(@Nullable FtlType type) {
    FtlPsiType ftlPsiType = asInstanceOf(type, FtlPsiType.class);
    return ftlPsiType == null ? null : ftlPsiType.getPsiType();
  }

  @Nullable
  public static <T extends FtlType> T asInstanceOf(@Nullable FtlType type, Class<T> aClass) {
    return type == null ? null : type.asInstanceOf(aClass);
  }

  /**
   * Flattens both types into one hash set, so composite components and equal duplicates collapse.
   * For example, merging A with composite (A, B) gives composite (A, B). A single distinct
   * component is returned bare, both null gives null, and component order follows set iteration.
   */
  @Nullable
  public static FtlType mergeTypes(@Nullable FtlType type1,
                                   @Nullable FtlType type2) {
    Set<FtlType> set = new THashSet<>();
    addAllTypeComponents(type1, set);
    addAllTypeComponents(type2, set);
    if (set.isEmpty()) return null;
    return set.size() == 1 ? set.iterator().next() : new FtlCompositeType(set.toArray(new FtlType[set.size()]));
  }

  /**
   * Flattens only one level: a composite's components are added as they are, and null adds
   * nothing.
   */
  public static void addAllTypeComponents(FtlType type, Collection<FtlType> set) {
    if (type instanceof FtlCompositeType) {
      ContainerUtil.addAll(set, ((FtlCompositeType)type).getComponents());
    }
    else {
      ContainerUtil.addIfNotNull(set, type);
    }
  }

  /**
   * Keeps only the components that are instances of aClass, in component order; a null type gives
   * an empty list.
   */
  public static <T extends FtlType> List<T> getAllTypeComponents(@Nullable FtlType type, Class<T> aClass) {
    List<FtlType> set = new SmartList<>();
    addAllTypeComponents(type, set);
    return ContainerUtil.findAll(set, aClass);
  }

  /**
   * A Java type counts as numeric when it is convertible to double or assignable to
   * java.lang.Number. The Number type is created in the given context, so it resolves in that
   * element's scope.
   */
  public static boolean isNumeric(@Nullable FtlType qualifierType, @NotNull PsiElement context) {
    if (qualifierType == null) {
      return false;
    }

    final FtlPsiType type = qualifierType.asInstanceOf(FtlPsiType.class);
    if (type == null) {
      return false;
    }

    final PsiType psiType = type.getPsiType();
    if (PsiType.DOUBLE.isConvertibleFrom(psiType)) {
      return true;
    }

    final PsiType number = JavaPsiFacade.getElementFactory(context.getProject()).createTypeFromText("java.lang.Number", context);
    return number.isAssignableFrom(psiType);
  }

  /**
   * True when at least one Java-typed component inherits from the named class; non-Java components
   * are ignored.
   */
  public static boolean isAssignableToClass(@Nullable FtlType type, @NonNls String qName) {
    return getAllTypeComponents(type, FtlPsiType.class).stream()
                                                       .anyMatch(it -> InheritanceUtil.isInheritor(it.getPsiType(), qName));
  }

  @Nullable
  public static String[] splitVarNames(String ref, Project project) {
    if (StringUtil.isEmpty(ref)) {
      return new String[]{""};
    }
    return splitVarNames(parseQualifiedReference(ref, project));
  }

  @Nullable
  public static FtlQualifiedReference parseQualifiedReference(String ref, Project project) {
    final FtlXmlRootTag rootTag = parseFtlFile("${" + ref + "}", project);
    final PsiElement interpolation = rootTag.getFirstChild();
    if (interpolation == null) return null;
    final PsiElement elStart = interpolation.getFirstChild();
    if (elStart == null) return null;
    return getReference(elStart.getNextSibling());
  }

  @Nullable
  public static FtlQualifiedReference getReference(PsiElement expression) {
    if (expression instanceof FtlReferenceExpression) {
      return ((FtlReferenceExpression)expression).getReference();
    }
    else if (expression instanceof FtlIndexExpression) {
      return ((FtlIndexExpression)expression).getQualifiedReference();
    }
    return null;
  }

  @Nullable
  public static String[] splitVarNames(@Nullable FtlQualifiedReference reference) {
    if (reference == null) {
      return null;
    }
    final LinkedList<String> names = new LinkedList<>();
    FtlReferenceQualifier qualifier;
    for (FtlQualifiedReference cur = reference; cur != null; cur = getReference(qualifier)) {
      final String referenceName = cur.getReferenceName();
      if (referenceName == null) {
        return null;
      }
      names.addFirst(referenceName);
      qualifier = cur.getReferenceQualifier();
      if (qualifier == null || isSpecialVarHash(qualifier)) {
        return ArrayUtil.toStringArray(names);
      }
    }
    return null;
  }

  /**
   * Compares the qualifier's exact source text against the three hash names.
   */
  private static boolean isSpecialVarHash(final FtlReferenceQualifier qualifier) {
    final String text = qualifier.getText();
    return ".vars".equals(text) || ".data_model".equals(text) || ".main".equals(text);
  }

  public static boolean isValidVariableName(String name) {
    if ("*".equals(name) || "**".equals(name) || "@@".equals(name)) {
      return true;
    }
    if (name.startsWith("@@")) {
      return StringUtil.isJavaIdentifier(name.substring(2));
    }
    if (name.startsWith("@")) {
      return StringUtil.isJavaIdentifier(name.substring(1));
    }
    return StringUtil.isJavaIdentifier(name) ||
           name.length() > 1 && name.charAt(0) == '.' && StringUtil.isJavaIdentifier(name.substring(1));
  }

  // True if any built-in, special variable, directive or setting name in the file is written in camel case
  public static boolean isUsingCamelCase(@NotNull FtlFile ftlFile) {
    // The result is cached on the original file with that file as its only dependency, so it is
    // recomputed after the file changes.
    final PsiFile file = ftlFile.getOriginalFile();
    return CachedValuesManager.getCachedValue(file, new CachedValueProvider<Boolean>() {

      // Returns the name to check, or null. That is a built-in's name, a reference name that
      // starts with a dot, a directive's start-tag text when the directive has a name, or a
      // parameter name inside an ftl or setting directive.
      private String getFtlName(PsiElement element) {
        if (element instanceof FtlBuiltIn) {
          return ((FtlBuiltIn)element).getBuiltInName();
        }
        else if (element instanceof FtlReferenceExpression) {
          final String name = ((FtlReferenceExpression)element).getReference().getReferenceName();
          return name != null && name.startsWith(".") ? name : null;
        }
        else if (element instanceof FtlDirective) {
          final PsiElement name = ((FtlDirective)element).getStartTagNameElement();
          return name != null && ((FtlDirective)element).getDirectiveName() != null ? name.getText() : null;
        }
        else if (element instanceof FtlNameValuePair && element.getParent() instanceof FtlDirective) {
          if (Arrays.asList("ftl", "setting").contains(((FtlDirective)element.getParent()).getDirectiveName())) {
            return ((FtlNameValuePair)element).getName();
          }
        }
        return null;
      }

      @Nullable
      @Override
      public Result<Boolean> compute() {
        // Traverses every PSI element and returns at the first collected name holding an uppercase
        // letter. For example, a built-in written as upperCase makes the result true.
        for (PsiElement element : SyntaxTraverser.psiTraverser(file)) {
          String name = getFtlName(element);
          if (name != null && StringUtil.hasUpperCaseChar(name)) {
            return Result.create(true, file);
          }
        }
        return Result.create(false, file);
      }
    });
  }

  @Nullable
  public static String camelToSnakeCase(@Nullable String name) {
    if (name == null || !StringUtil.hasUpperCaseChar(name)) {
      return null;
    }
    final int prefixLength = name.startsWith(".") ? 1 : 0;
    return name.substring(0, prefixLength) + StringUtil.join(NameUtil.nameToWordsLowerCase(name.substring(prefixLength)), "_");
  }

}
