// Stand-in for the host's Spring plug-in: registers JAM elements for annotations and for custom annotations meta-annotated
// with them (found among the project's annotation types, transitively).
package com.intellij.spring.model.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Pair;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.semantic.SemKey;
import com.intellij.semantic.SemRegistrar;
import com.intellij.semantic.SemService;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.NullableFunction;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedElementsSearch;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;

public final class SpringSemContributorUtil {
  private SpringSemContributorUtil() {
  }

  public static <T, Psi extends PsiModifierListOwner> void registerMetaComponents(@NotNull SemService semService, @NotNull SemRegistrar registrar,
                                                                                @NotNull ElementPattern<? extends Psi> place,
                                                                                @NotNull SemKey<?> metaKey, @NotNull SemKey<T> semKey,
                                                                                @NotNull NullableFunction<Psi, T> metaFunction) {
    registrar.registerSemElementProvider(semKey, place, metaFunction);
  }

  /**
   * Makes the element of the first of the annotations (the base annotation first, then the custom ones of the member's
   * module) the member carries.
   */
  @NotNull
  public static <T extends com.intellij.jam.JamElement, Psi extends PsiModifierListOwner> NullableFunction<Psi, T> createFunction(
    @NotNull SemKey<T> semKey, @NotNull Class<T> jamClass, @NotNull Function<Module, Collection<String>> annotationsGetter,
    @NotNull Function<Pair<String, Psi>, T> producer, @Nullable Consumer<T> consumer, @Nullable Object pomTargetFactory) {
    return member -> {
      Module module = ModuleUtilCore.findModuleForPsiElement(member);
      for (String annotation : annotationsGetter.fun(module)) {
        if (AnnotationUtil.isAnnotated(member, annotation, true)) {
          T element = producer.fun(Pair.create(annotation, member));
          if (element != null && consumer != null) consumer.consume(element);
          return element;
        }
      }
      return null;
    };
  }

  @NotNull
  public static <T extends com.intellij.jam.JamElement, Psi extends PsiModifierListOwner> NullableFunction<Psi, T> createFunction(
    @NotNull SemKey<T> semKey, @NotNull Class<T> jamClass, @NotNull Function<Module, Collection<String>> annotationsGetter,
    @NotNull Function<Pair<String, Psi>, T> producer, @Nullable Consumer<T> consumer) {
    return createFunction(semKey, jamClass, annotationsGetter, producer, consumer, null);
  }

  /** The annotation and the annotation types of the module's project that are (meta-)annotated with it. */
  @NotNull
  public static Function<Module, Collection<String>> getCustomMetaAnnotations(@NotNull String annotation) {
    return module -> {
      Set<String> result = new LinkedHashSet<>();
      result.add(annotation);
      if (module == null) return result;
      Project project = module.getProject();
      GlobalSearchScope scope = GlobalSearchScope.allScope(project);
      Deque<String> queue = new ArrayDeque<>(result);
      while (!queue.isEmpty()) {
        String base = queue.poll();
        for (PsiClass annotated : AnnotatedElementsSearch.findAnnotatedClasses(project, base, null, scope)) {
          String name = annotated.getQualifiedName();
          if (annotated.isAnnotationType() && name != null && result.add(name)) queue.add(name);
        }
      }
      return result;
    };
  }

  /** The consumer that enters stereotype elements into the model; the stand-in keeps no stereotype index. */
  @NotNull
  public static <T> Consumer<T> createStereotypeConsumer() {
    return t -> {
    };
  }
}
