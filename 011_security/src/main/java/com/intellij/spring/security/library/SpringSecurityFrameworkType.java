/*
 * Declares the "spring-security" library framework type, bound to SpringSecurityLibraryType and
 * shown to users as "Spring Security".
 */
package com.intellij.spring.security.library;

import com.intellij.spring.facet.SpringLibraryFrameworkType;

import org.jetbrains.annotations.NotNull;

public class SpringSecurityFrameworkType extends SpringLibraryFrameworkType {

  public SpringSecurityFrameworkType() {
    super("spring-security", SpringSecurityLibraryType.class);
  }

  @Override
  @NotNull
  public String getPresentableName() {
    return "Spring Security";
  }

}
