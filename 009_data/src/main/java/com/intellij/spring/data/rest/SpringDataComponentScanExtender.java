/*
 * Supplies Spring Data repositories as extra components for component scanning: it gathers the
 * repository beans found in the given scope for the base Repository interface and returns those
 * that are stereotype elements.
 */
package com.intellij.spring.data.rest;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.data.utils.model.RepositoriesSearchUtil;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.custom.ComponentScanExtender;
import com.intellij.spring.model.jam.stereotype.SpringStereotypeElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpringDataComponentScanExtender extends ComponentScanExtender {

  @NotNull
  @Override
  public Collection<SpringStereotypeElement> getComponents(@NotNull GlobalSearchScope scope, @NotNull Project project) {
    List<CommonSpringBean> repositories =
      RepositoriesSearchUtil.getAllRepositories(scope, project, "org.springframework.data.repository.Repository");
    // Beans that are not SpringStereotypeElement map to null, and mapNotNull drops them.
    return ContainerUtil.mapNotNull(repositories, bean -> bean instanceof SpringStereotypeElement ? (SpringStereotypeElement)bean : null);
  }
}
