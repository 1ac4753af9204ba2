/*
 * Describes a downloadable Spring Security library whose available versions come from a bundled
 * XML resource. A library holding org.springframework.security.core.Authentication is detected as
 * this type.
 */
package com.intellij.spring.security.library;

import com.intellij.framework.library.DownloadableLibraryType;

import icons.SpringSecurityIcons;

import java.net.URL;

public class SpringSecurityLibraryType extends DownloadableLibraryType {

  public SpringSecurityLibraryType() {
    super("Spring security", "spring-security",
          "spring-security",
          SpringSecurityIcons.SpringSecurity,
          new URL[]{SpringSecurityLibraryType.class.getResource("/resources/versions/spring_security.xml")});
  }

  @Override
  public String[] getDetectionClassNames() {
    return new String[]{"org.springframework.security.core.Authentication"};
  }

}
