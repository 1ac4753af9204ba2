package com.intellij.javaee.model.common.persistence.mapping;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The lifecycle callback kinds, each with its annotation and its orm.xml element.
 */
public enum EntityListenerMethodType {
  /**
   * Each constant pairs the annotation's qualified name with the orm.xml element of the same kind;
   * keep both in step when adding a kind.
   */
  PRE_PERSIST("javax.persistence.PrePersist", "pre-persist"),
  POST_PERSIST("javax.persistence.PostPersist", "post-persist"),
  PRE_REMOVE("javax.persistence.PreRemove", "pre-remove"),
  POST_REMOVE("javax.persistence.PostRemove", "post-remove"),
  PRE_UPDATE("javax.persistence.PreUpdate", "pre-update"),
  POST_UPDATE("javax.persistence.PostUpdate", "post-update"),
  POST_LOAD("javax.persistence.PostLoad", "post-load");

  private final String myMethodAnnotation;
  private final String myElementName;

  EntityListenerMethodType(@NonNls String methodAnnotation, @NonNls String elementName) {
    myMethodAnnotation = methodAnnotation;
    myElementName = elementName;
  }

  /**
   * The qualified name of the annotation that marks such a method.
   */
  @NotNull
  public String getMethodAnnotation() {
    return myMethodAnnotation;
  }

  /**
   * The orm.xml element that names such a method.
   */
  @NotNull
  public String getElementName() {
    return myElementName;
  }

  /**
   * The short annotation name shown to users: "@PrePersist".
   */
  @NotNull
  public String getTypeName() {
    // Takes the text after the last dot: "javax.persistence.PrePersist" gives "@PrePersist". A
    // name without a dot gives -1 + 1 = 0, so the whole name is kept.
    return "@" + myMethodAnnotation.substring(myMethodAnnotation.lastIndexOf('.') + 1);
  }
}
