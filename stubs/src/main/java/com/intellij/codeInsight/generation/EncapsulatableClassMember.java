// Stand-in for the host platform: a member for which getters and setters can be generated.
package com.intellij.codeInsight.generation;

import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.Nullable;

public interface EncapsulatableClassMember extends ClassMember {
  @Nullable
  GenerationInfo generateGetter() throws IncorrectOperationException;

  @Nullable
  GenerationInfo generateSetter() throws IncorrectOperationException;
}
