/*
 * Describes the downloadable Spring Data JPA library, whose versions are listed in a bundled XML
 * resource. The library is detected on a classpath by the presence of its Query annotation class.
 */
package com.intellij.spring.data.jpa.library;

import com.intellij.framework.library.DownloadableLibraryType;

import icons.SpringDataIcons;

import java.net.URL;

public class SpringDataJpaLibraryType extends DownloadableLibraryType {
  public SpringDataJpaLibraryType() {
    super("Spring Data JPA", "spring-data-jpa", "spring-data-jpa", SpringDataIcons.SpringData,
          new URL[]{SpringDataJpaLibraryType.class.getResource("/resources/versions/spring_data-jpa.xml")});
  }

  public String[] getDetectionClassNames() {
    return new String[]{"org.springframework.data.jpa.repository.Query"};
  }
}
