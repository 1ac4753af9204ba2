// Stand-in for the host platform: the JAM meta of a kind of annotated class.
package com.intellij.jam.reflect;

import com.intellij.pom.PomTarget;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JamClassMeta<Jam> extends JamMemberMeta<PsiClass, Jam> {
  public JamClassMeta(@NotNull Class<Jam> jamClass) {
    super(jamClass);
  }

  public JamClassMeta(@Nullable JamMemberArchetype<? super PsiClass, ? super Jam> parent, @NotNull Class<Jam> jamClass) {
    super(parent, jamClass);
  }

  public JamClassMeta(@Nullable JamMemberArchetype<? super PsiClass, ? super Jam> parent, @NotNull Class<Jam> jamClass, @NotNull SemKey<Jam> key) {
    super(parent, jamClass, key);
  }

  /** Returns this meta, typed as the caller needs (a narrower element class). */
  @NotNull
  @Override
  @SuppressWarnings("unchecked")
  public <J extends Jam> JamClassMeta<J> addAnnotation(@NotNull JamAnnotationMeta meta) {
    super.addAnnotation(meta);
    return (JamClassMeta<J>)this;
  }

  @NotNull
  @Override
  public JamClassMeta<Jam> addRootAnnotation(@NotNull JamAnnotationMeta meta) {
    super.addRootAnnotation(meta);
    return this;
  }

  @NotNull
  @Override
  public JamClassMeta<Jam> addPomTargetProducer(@NotNull PairConsumer<Jam, Consumer<PomTarget>> producer) {
    super.addPomTargetProducer(producer);
    return this;
  }
}
