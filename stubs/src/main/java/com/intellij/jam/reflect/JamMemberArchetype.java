// Stand-in for the host platform: what JAM metas of members share: the annotations they read and the POM targets of their
// elements.
package com.intellij.jam.reflect;

import com.intellij.pom.PomTarget;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class JamMemberArchetype<Psi extends PsiModifierListOwner, Jam> {
  private final JamMemberArchetype<? super Psi, ? super Jam> myParent;
  private final List<JamAnnotationMeta> myAnnotations = new ArrayList<>();
  private final List<PairConsumer<Jam, Consumer<PomTarget>>> myPomTargetProducers = new ArrayList<>();

  public JamMemberArchetype() {
    this(null);
  }

  public JamMemberArchetype(@Nullable JamMemberArchetype<? super Psi, ? super Jam> parent) {
    myParent = parent;
  }

  /** Adds the annotation; the result is this archetype, typed as the caller needs (a narrower member or element class). */
  @NotNull
  @SuppressWarnings("unchecked")
  public <J extends Jam> JamMemberArchetype<Psi, J> addAnnotation(@NotNull JamAnnotationMeta meta) {
    myAnnotations.add(meta);
    return (JamMemberArchetype<Psi, J>)this;
  }

  @NotNull
  public JamMemberArchetype<Psi, Jam> addPomTargetProducer(@NotNull PairConsumer<Jam, Consumer<PomTarget>> producer) {
    myPomTargetProducers.add(producer);
    return this;
  }

  @NotNull
  public List<JamAnnotationMeta> getAnnotations() {
    List<JamAnnotationMeta> result = new ArrayList<>();
    if (myParent != null) result.addAll(myParent.getAnnotations());
    result.addAll(myAnnotations);
    return result;
  }

  @Nullable
  public JamAnnotationMeta findAnnotationMeta(@NotNull String annoName) {
    for (JamAnnotationMeta meta : getAnnotations()) {
      if (meta.getAnnoName().equals(annoName)) return meta;
    }
    return null;
  }

  /** The POM targets the producers give for the element. */
  @NotNull
  @SuppressWarnings("unchecked")
  public List<PomTarget> getAssociatedTargets(@NotNull Jam element) {
    List<PomTarget> result = new ArrayList<>();
    if (myParent != null) result.addAll(((JamMemberArchetype<Psi, Jam>)myParent).getAssociatedTargets(element));
    for (PairConsumer<Jam, Consumer<PomTarget>> producer : myPomTargetProducers) producer.consume(element, result::add);
    return result;
  }
}
