package com.intellij.javaee;

import com.intellij.javaee.model.xml.ejb.EntityBean;
import org.jetbrains.annotations.Nullable;

/**
 * Answers the questions EJB editing asks, such as the name of a new primary key class.
 */
public interface EjbUserResponse extends UserResponse {
  /** The qualified name for a new primary key class of the bean, or null when the user cancels. */
  @Nullable
  String getNewPKClassName(EntityBean trigger);
}
