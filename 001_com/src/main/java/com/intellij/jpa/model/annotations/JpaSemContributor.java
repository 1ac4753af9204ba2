/*
 * Registers JAM metas with the semantic registrar. Classes annotated @Entity, @MappedSuperclass or
 * @Embeddable get the matching model, every class gets an entity listener model, and each member
 * with an attribute annotation gets the model of its kind. The metas come from the list in
 * AttributeBaseImpl and are registered under their root annotation. Both element collection metas
 * share @ElementCollection, so each gets an extra pattern condition. The condition compares
 * hasEmbeddableElements with a flag, so a member matches exactly one of the two.
 */
package com.intellij.jpa.model.annotations;

import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jpa.model.annotations.mapping.AttributeBaseImpl;
import com.intellij.jpa.model.annotations.mapping.EmbeddableImpl;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.model.annotations.mapping.EntityListenerImpl;
import com.intellij.jpa.model.annotations.mapping.MappedSuperclassImpl;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiMember;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

/**
 * Registers the JPA models of annotated classes and members: entities, mapped superclasses,
 * embeddables, entity listeners and the attributes of each kind.
 */
public class JpaSemContributor extends SemContributor {
  @Override
  public void registerSemProviders(SemRegistrar registrar) {
    EntityImpl.ENTITY_META.register(registrar, PsiJavaPatterns.psiClass().withAnnotation("javax.persistence.Entity"));
    MappedSuperclassImpl.MAPPED_SUPERCLASS_META.register(registrar, PsiJavaPatterns.psiClass().withAnnotation("javax.persistence.MappedSuperclass"));
    EmbeddableImpl.EMBEDDABLE_META.register(registrar, PsiJavaPatterns.psiClass().withAnnotation("javax.persistence.Embeddable"));
    // Any class may be named as an entity listener; whether it is one is told by the mappings.
    EntityListenerImpl.ENTITY_LISTENER_META.register(registrar, PsiJavaPatterns.psiClass());

    for (JamMemberMeta<PsiMember, ? extends AttributeBaseImpl> meta : AttributeBaseImpl.ATTRIBUTE_METAS) {
      // Each attribute meta is built with exactly one root annotation, so the first entry is its
      // annotation name.
      String annotation = meta.getRootAnnotations().get(0).getAnnoName();
      if (meta == AttributeBaseImpl.BASIC_COLLECTION_ATTR_META || meta == AttributeBaseImpl.EMBEDDED_COLLECTION_ATTR_META) {
        // The flag is a new final local in each loop pass, so each anonymous condition captures
        // its own meta's value.
        final boolean embedded = meta == AttributeBaseImpl.EMBEDDED_COLLECTION_ATTR_META;
        meta.register(registrar, PsiJavaPatterns.psiMember().withAnnotation(annotation).with(new PatternCondition<PsiMember>("elements") {
          @Override
          public boolean accepts(@NotNull PsiMember member, ProcessingContext context) {
            // For example, List<Address> where Address is @Embeddable gives true here. It
            // therefore matches only the embedded collection meta, while List<String> matches only
            // the basic one.
            return AttributeBaseImpl.hasEmbeddableElements(member) == embedded;
          }
        }));
      }
      else {
        meta.register(registrar, PsiJavaPatterns.psiMember().withAnnotation(annotation));
      }
    }
  }
}
