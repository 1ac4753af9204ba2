// Stand-in for the host platform: the JAM meta of a kind of annotated member. Registered with a pattern (see register), it
// makes the member's JAM element of the given class (abstract JAM getters implemented by JamInvocationHandler); the SEM
// service keeps one element per member.
package com.intellij.jam.reflect;

import com.intellij.jam.JamService;
import com.intellij.jam.impl.JamElementFactory;
import com.intellij.patterns.ElementPattern;
import com.intellij.pom.PomTarget;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.semantic.SemKey;
import com.intellij.semantic.SemRegistrar;
import com.intellij.semantic.SemService;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class JamMemberMeta<Psi extends PsiModifierListOwner, Jam> extends JamMemberArchetype<Psi, Jam> {
  private final Class<Jam> myJamClass;
  private final SemKey<Jam> myKey;
  private final List<JamAnnotationMeta> myRootAnnotations = new ArrayList<>();

  public JamMemberMeta(@NotNull Class<Jam> jamClass) {
    this(null, jamClass);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public JamMemberMeta(@Nullable JamMemberArchetype<? super Psi, ? super Jam> parent, @NotNull Class<Jam> jamClass) {
    this(parent, jamClass, (SemKey<Jam>)(SemKey)JamService.JAM_ELEMENT_KEY.subKey(jamClass.getName()));
  }

  @SuppressWarnings("unchecked")
  public JamMemberMeta(@Nullable JamMemberArchetype<? super Psi, ? super Jam> parent, @NotNull Class<Jam> jamClass, @NotNull SemKey<Jam> key) {
    super(parent);
    myJamClass = jamClass;
    myKey = key;
  }

  @NotNull
  public Class<Jam> getJamClass() {
    return myJamClass;
  }

  @NotNull
  public SemKey<Jam> getJamKey() {
    return myKey;
  }

  @NotNull
  @Override
  @SuppressWarnings("unchecked")
  public <J extends Jam> JamMemberMeta<Psi, J> addAnnotation(@NotNull JamAnnotationMeta meta) {
    super.addAnnotation(meta);
    return (JamMemberMeta<Psi, J>)this;
  }

  @NotNull
  @Override
  public JamMemberMeta<Psi, Jam> addPomTargetProducer(@NotNull PairConsumer<Jam, Consumer<PomTarget>> producer) {
    super.addPomTargetProducer(producer);
    return this;
  }

  @NotNull
  public JamMemberMeta<Psi, Jam> addRootAnnotation(@NotNull JamAnnotationMeta meta) {
    myRootAnnotations.add(meta);
    super.addAnnotation(meta);
    return this;
  }

  @NotNull
  public List<JamAnnotationMeta> getRootAnnotations() {
    return myRootAnnotations;
  }

  /** Registers the making of this meta's elements for the members the pattern accepts. */
  public void register(@NotNull SemRegistrar registrar, @NotNull ElementPattern<? extends Psi> pattern) {
    registrar.registerSemElementProvider(myKey, pattern, (Psi member) -> createJamElement(member));
    registrar.registerSemElementProvider(JamService.MEMBER_META_KEY, pattern, (Psi member) -> this);
  }

  /** The member's element of this meta, if the member is one of the registered kind. */
  @Nullable
  public Jam getJamElement(@NotNull Psi member) {
    return SemService.getSemService(member.getProject()).getSemElement(myKey, member);
  }

  @NotNull
  public Jam createJamElement(@NotNull Psi member) {
    return JamElementFactory.getOrCreate(myJamClass, member);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myJamClass.getSimpleName() + ")";
  }
}
