/*
 * Gives a single implementation of the common resource reference model to several descriptor entry
 * kinds by testing which DOM interface the concrete object implements. Each accessor checks
 * resource-ref, resource-env-ref and message-destination-ref in turn and forwards to that kind's
 * own tag. Any other kind gets an empty value. Authentication and sharing come only from
 * resource-ref.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.jam.model.common.BaseImpl;
import com.intellij.javaee.model.enums.ResAuth;
import com.intellij.javaee.model.enums.ResSharingScope;
import com.intellij.javaee.model.xml.*;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.util.xml.GenericValue;

import java.util.List;

/**
 * The common model of the resource entries of a descriptor (resource-ref, resource-env-ref, message-destination-ref,
 * env-entry): name and type from the entry's own tags, injection targets, authentication and sharing.
 */
public abstract class BaseResourceImpl extends BaseImpl implements ResourceReference {
  public GenericValue<String> getName() {
    if (this instanceof ResourceRef) return ((ResourceRef)this).getResRefName();
    if (this instanceof ResourceEnvRef) return ((ResourceEnvRef)this).getResourceEnvRefName();
    if (this instanceof MessageDestinationRef) return ((MessageDestinationRef)this).getMessageDestinationRefName();
    // Reached by any subclass that is none of the three kinds; it returns an empty value instead
    // of throwing.
    return GenericValueImpl.nullInstance();
  }

  public GenericValue<PsiClass> getType() {
    if (this instanceof ResourceRef) return ((ResourceRef)this).getResType();
    if (this instanceof ResourceEnvRef) return ((ResourceEnvRef)this).getResourceEnvRefType();
    if (this instanceof MessageDestinationRef) return ((MessageDestinationRef)this).getMessageDestinationType();
    return GenericValueImpl.nullInstance();
  }

  public List<? extends GenericValue<PsiMember>> getTargetMembers() {
    return EjbXmlImplUtil.getTargetMembers(this);
  }

  public GenericValue<ResAuth> getAuthenticationType() {
    return this instanceof ResourceRef ? ((ResourceRef)this).getResAuth() : GenericValueImpl.<ResAuth>nullInstance();
  }

  /** Shareable unless res-sharing-scope says Unshareable. */
  public GenericValue<Boolean> isShareable() {
    final ResSharingScope scope = this instanceof ResourceRef ? ((ResourceRef)this).getResSharingScope().getValue() : null;
    // A missing scope gives null, which differs from UNSHAREABLE, so the default is true and only
    // an explicit Unshareable gives false. Kinds other than resource-ref always count as
    // shareable.
    return GenericValueImpl.getInstance(scope != ResSharingScope.UNSHAREABLE);
  }

  public GenericValue<String> getDescription() {
    final List<Description> descriptions = getDescriptions();
    // Uses only the first description element; with none, it returns an empty value.
    return descriptions.isEmpty() ? GenericValueImpl.<String>nullInstance() : descriptions.get(0);
  }

  public GenericValue<String> getLookup() {
    return getLookupName();
  }
}
