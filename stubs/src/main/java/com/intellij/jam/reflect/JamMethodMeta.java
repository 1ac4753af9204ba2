// Stand-in for the host platform: the JAM meta of a kind of annotated method.
package com.intellij.jam.reflect;

import com.intellij.pom.PomTarget;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JamMethodMeta<Jam> extends JamMemberMeta<PsiMethod, Jam> {
  public JamMethodMeta(@NotNull Class<Jam> jamClass) {
    super(jamClass);
  }

  public JamMethodMeta(@Nullable JamMemberArchetype<? super PsiMethod, ? super Jam> parent, @NotNull Class<Jam> jamClass) {
    super(parent, jamClass);
  }

  public JamMethodMeta(@Nullable JamMemberArchetype<? super PsiMethod, ? super Jam> parent, @NotNull Class<Jam> jamClass, @NotNull SemKey<Jam> key) {
    super(parent, jamClass, key);
  }

  /** Returns this meta, typed as the caller needs (a narrower element class). */
  @NotNull
  @Override
  @SuppressWarnings("unchecked")
  public <J extends Jam> JamMethodMeta<J> addAnnotation(@NotNull JamAnnotationMeta meta) {
    super.addAnnotation(meta);
    return (JamMethodMeta<J>)this;
  }

  @NotNull
  @Override
  public JamMethodMeta<Jam> addPomTargetProducer(@NotNull PairConsumer<Jam, Consumer<PomTarget>> producer) {
    super.addPomTargetProducer(producer);
    return this;
  }
}
