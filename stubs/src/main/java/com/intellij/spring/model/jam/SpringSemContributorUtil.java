// Stand-in for the host's Spring plug-in: registers JAM elements for annotations and for custom annotations meta-annotated
// with them. The stand-in keeps no annotation index, so only the base annotation itself is known.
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

import java.util.Collection;
import java.util.Collections;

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

  /** The annotations that count as the given one in a module: the annotation itself. */
  @NotNull
  public static Function<Module, Collection<String>> getCustomMetaAnnotations(@NotNull String annotation) {
    return module -> Collections.singletonList(annotation);
  }

  /** The consumer that enters stereotype elements into the model; the stand-in keeps no stereotype index. */
  @NotNull
  public static <T> Consumer<T> createStereotypeConsumer() {
    return t -> {
    };
  }
}
