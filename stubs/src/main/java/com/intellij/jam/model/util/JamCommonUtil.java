// Stand-in for the host platform: helpers of JAM/DOM based framework models.
package com.intellij.jam.model.util;

import com.intellij.jam.reflect.JamAnnotationAttributeMeta;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.psi.*;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedElementsSearch;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.Processor;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;

public final class JamCommonUtil {
  private JamCommonUtil() {
  }

  /** The model object an element stands for: the DOM element of an XML tag, else none. */
  @Nullable
  public static Object getModelObject(@Nullable PsiElement element) {
    if (!(element instanceof com.intellij.psi.xml.XmlTag)) return null;
    return com.intellij.util.xml.DomManager.getDomManager(element.getProject()).getDomElement((com.intellij.psi.xml.XmlTag)element);
  }

  /** The class and its superclasses and superinterfaces (java.lang.Object left out), the class first. */
  @NotNull
  public static List<PsiClass> getSuperClassList(@Nullable PsiClass psiClass) {
    List<PsiClass> result = new ArrayList<>();
    processSuperClassList(psiClass, new HashSet<>(), c -> {
      result.add(c);
      return true;
    });
    return result;
  }

  public static boolean processSuperClassList(@Nullable PsiClass psiClass, @NotNull java.util.Collection<PsiClass> visited, @NotNull Processor<PsiClass> processor) {
    for (PsiClass c = psiClass; c != null && !CommonClassNames.JAVA_LANG_OBJECT.equals(c.getQualifiedName()); c = c.getSuperClass()) {
      if (visited.contains(c)) return true;
      visited.add(c);
      if (!processor.process(c)) return false;
      for (PsiClass i : c.getInterfaces()) {
        if (!processSuperClassList(i, visited, processor)) return false;
      }
    }
    return true;
  }

  public static boolean isSuperClass(@Nullable PsiClass psiClass, @NotNull String superClassName) {
    for (PsiClass c : getSuperClassList(psiClass)) {
      if (superClassName.equals(c.getQualifiedName())) return true;
    }
    return false;
  }

  /** The root element of the file's DOM model if it is of the class. */
  @Nullable
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static <T> T getRootElement(@Nullable PsiFile file, @NotNull Class<T> domClass, @Nullable Module module) {
    if (!(file instanceof XmlFile)) return null;
    if (!DomElement.class.isAssignableFrom(domClass)) return null;
    DomFileElement fileElement = DomManager.getDomManager(file.getProject()).getFileElement((XmlFile)file, (Class)domClass);
    return fileElement == null ? null : (T)fileElement.getRootElement();
  }

  public static boolean isPlainXmlFile(@Nullable PsiFile file) {
    return file instanceof XmlFile;
  }

  @Nullable
  public static Module findModuleForPsiElement(@NotNull PsiElement element) {
    return ModuleUtilCore.findModuleForPsiElement(element);
  }

  @NotNull
  public static Module[] getAllDependentModules(@NotNull Module module) {
    // This stub gives only the module itself, unlike the platform's JamCommonUtil, which also adds
    // the modules that depend on it.
    return new Module[]{module};
  }

  public static boolean isInLibrary(@Nullable PsiElement element) {
    if (element == null) return false;
    PsiFile file = element.getContainingFile();
    return file == null || file.getVirtualFile() == null || !GlobalSearchScope.projectScope(element.getProject()).contains(file.getVirtualFile());
  }

  /** Whether the model element comes from a library: its identifying element, or failing that its file, is outside the project. */
  public static boolean isInLibrary(@Nullable com.intellij.jam.model.common.CommonModelElement element) {
    if (element == null) return false;
    PsiElement psiElement = element.getIdentifyingPsiElement();
    return isInLibrary(psiElement != null ? psiElement : element.getContainingFile());
  }

  public static boolean isClassAvailable(@NotNull Project project, @NotNull String qualifiedName) {
    return JavaPsiFacade.getInstance(project).findClass(qualifiedName, GlobalSearchScope.allScope(project)) != null;
  }

  /** The elements of the plural annotation's attribute and the one of the singular annotation (the plural attribute's annotation). */
  @NotNull
  public static <T> List<T> getElementsIncludingSingle(@NotNull PsiModifierListOwner member, @NotNull JamAnnotationMeta multiAnno,
                                                       @NotNull JamAnnotationAttributeMeta<T, List<T>> multiAttribute) {
    List<T> result = new ArrayList<>(multiAnno.getAttribute(member, multiAttribute));
    JamAnnotationMeta single = multiAttribute.getAnnotationMeta();
    PsiAnnotation annotation = single.getAnnotation(member);
    if (annotation != null) {
      T element = com.intellij.jam.impl.JamElementFactory.getOrCreate(multiAttribute.getJamClass(), annotation);
      result.add(element);
    }
    return result;
  }

  /** The elements of the metas on the classes in the scope annotated with their root annotations. */
  @NotNull
  @SafeVarargs
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static <T> CachedValue<List<T>> createClassCachedValue(@NotNull Project project, @NotNull Factory<GlobalSearchScope> scope,
                                                                @NotNull JamMemberMeta<PsiClass, ? extends T>... metas) {
    return CachedValuesManager.getManager(project).createCachedValue(() -> {
      List<T> result = new ArrayList<>();
      GlobalSearchScope searchScope = scope.create();
      for (JamMemberMeta<PsiClass, ? extends T> meta : metas) {
        Set<PsiClass> seen = new LinkedHashSet<>();
        for (JamAnnotationMeta root : meta.getRootAnnotations()) {
          seen.addAll(AnnotatedElementsSearch.findAnnotatedClasses(project, root.getAnnoName(), null, searchScope));
        }
        if (meta.getRootAnnotations().isEmpty()) seen.addAll(AnnotatedElementsSearch.allClasses(project, searchScope));
        for (PsiClass psiClass : seen) {
          T element = meta.getJamElement(psiClass);
          if (element != null) result.add(element);
        }
      }
      return CachedValueProvider.Result.create(result, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
    }, false);
  }

  /** The value of an annotation member value: a constant, or for an array the values of its elements. */
  @Nullable
  public static Object computeMemberValue(@Nullable PsiElement value) {
    if (value == null) return null;
    if (value instanceof PsiArrayInitializerMemberValue) {
      List<Object> result = new ArrayList<>();
      for (PsiAnnotationMemberValue v : ((PsiArrayInitializerMemberValue)value).getInitializers()) result.add(computeMemberValue(v));
      return result;
    }
    Object constant = JavaPsiFacade.getInstance(value.getProject()).getConstantEvaluationHelper().computeConstantExpression(value);
    if (constant != null) return constant;
    if (value instanceof PsiLiteral) return ((PsiLiteral)value).getValue();
    return null;
  }

  @Nullable
  public static <T> T getObjectValue(@Nullable PsiElement value, @NotNull Class<T> aClass) {
    Object o = computeMemberValue(value);
    return aClass.isInstance(o) ? aClass.cast(o) : null;
  }

  /** Hands each value of an array (or the one value) to the processor. */
  public static boolean processObjectArrayValue(@Nullable PsiAnnotationMemberValue value, @NotNull Processor<PsiAnnotationMemberValue> processor) {
    if (value == null) return true;
    if (value instanceof PsiArrayInitializerMemberValue) {
      for (PsiAnnotationMemberValue v : ((PsiArrayInitializerMemberValue)value).getInitializers()) {
        if (!processor.process(v)) return false;
      }
      return true;
    }
    return processor.process(value);
  }

  /** The class of a class literal (Foo.class) or named by a string. */
  @Nullable
  public static PsiClass getPsiClass(@Nullable PsiElement value) {
    if (value instanceof PsiClassObjectAccessExpression) {
      PsiType type = ((PsiClassObjectAccessExpression)value).getOperand().getType();
      return type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
    }
    Object o = computeMemberValue(value);
    if (o instanceof String) {
      return JavaPsiFacade.getInstance(value.getProject()).findClass((String)o, GlobalSearchScope.allScope(value.getProject()));
    }
    return null;
  }

  /** The delete provider of the selected node of a model tree, or null when it has none. */
  @Nullable
  public static com.intellij.ide.DeleteProvider createDeleteProvider(@NotNull com.intellij.ui.treeStructure.SimpleTreeBuilder builder) {
    for (Object node : builder.getSelectedElements()) {
      if (node instanceof com.intellij.jam.view.tree.JamNodeDescriptor && ((com.intellij.jam.view.tree.JamNodeDescriptor<?>)node).isValid()) {
        return ((com.intellij.jam.view.tree.JamNodeDescriptor<?>)node).getDeleteProvider();
      }
    }
    return null;
  }
}
