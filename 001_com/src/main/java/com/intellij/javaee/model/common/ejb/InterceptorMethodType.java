package com.intellij.javaee.model.common.ejb;

import org.jetbrains.annotations.NonNls;

/**
 * The kinds of interceptor methods, each with the annotation that marks it and the descriptor tag that names it.
 */
public enum InterceptorMethodType {
  /**
   * Annotation names are fully qualified; getTypeName takes the part after the last dot.
   */
  AROUND_INVOKE("javax.interceptor.AroundInvoke", "around-invoke"),
  POST_CONSTRUCT("javax.annotation.PostConstruct", "post-construct"),
  PRE_DESTROY("javax.annotation.PreDestroy", "pre-destroy"),
  POST_ACTIVATE("javax.ejb.PostActivate", "post-activate"),
  PRE_PASSIVATE("javax.ejb.PrePassivate", "pre-passivate");

  private final String myMethodAnnotation;
  private final String myTagName;

  InterceptorMethodType(String methodAnnotation, String tagName) {
    myMethodAnnotation = methodAnnotation;
    myTagName = tagName;
  }

  @NonNls
  public String getMethodAnnotation() {
    return myMethodAnnotation;
  }

  @NonNls
  public String getTagName() {
    return myTagName;
  }

  /** The annotation's short name, e.g. "PostConstruct". */
  @NonNls
  public String getTypeName() {
    // A name with no dot is returned whole, since lastIndexOf gives -1.
    return myMethodAnnotation.substring(myMethodAnnotation.lastIndexOf('.') + 1);
  }

  /**
   * The name the EJB 2 bean interfaces (javax.ejb.SessionBean) give this callback, e.g. "ejbCreate" for post-construct;
   * around-invoke has none there and keeps "aroundInvoke".
   */
  @NonNls
  public String getMethodStandardName() {
    switch (this) {
      case POST_CONSTRUCT: return "ejbCreate";
      case PRE_DESTROY: return "ejbRemove";
      case POST_ACTIVATE: return "ejbActivate";
      case PRE_PASSIVATE: return "ejbPassivate";
      // Only AROUND_INVOKE reaches here; a new constant would too unless given its own case.
      default: return "aroundInvoke";
    }
  }
}
