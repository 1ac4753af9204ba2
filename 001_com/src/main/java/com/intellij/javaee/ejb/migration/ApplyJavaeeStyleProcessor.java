package com.intellij.javaee.ejb.migration;

import com.intellij.javaee.J2EEBundle;
import com.intellij.openapi.project.Project;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

/**
 * The refactoring that moves the configured beans and interceptors to Java EE 5 style, driving JavaeeStyleEngine: the
 * usages shown are computed by an engine of their own, and performing the refactoring computes and applies them anew.
 */
public class ApplyJavaeeStyleProcessor extends BaseRefactoringProcessor {
  /**
   * Both engines below are built from this one configuration, so the usages shown and the
   * migration performed come from the same settings.
   */
  private final ApplyJavaeeStyleConfiguration myConfiguration;

  public ApplyJavaeeStyleProcessor(@NotNull Project project, @NotNull ApplyJavaeeStyleConfiguration configuration) {
    super(project);
    myConfiguration = configuration;
  }

  @NotNull
  @Override
  protected UsageViewDescriptor createUsageViewDescriptor(@NotNull UsageInfo[] usages) {
    return new UsageViewDescriptor() {
    };
  }

  @NotNull
  @Override
  protected UsageInfo[] findUsages() {
    try {
      // A new engine for each search: no state is kept between finding usages and performing the
      // refactoring.
      return new JavaeeStyleEngine(myConfiguration).calculateUsages();
    }
    catch (Exception e) {
      // Any failure, checked or not, is rethrown wrapped, with the original exception as its
      // cause.
      throw new IncorrectOperationException(e);
    }
  }

  @Override
  protected void performRefactoring(@NotNull UsageInfo[] usages) {
    try {
      // The usages passed in are not read here; the migration is driven by the configuration
      // alone.
      new JavaeeStyleEngine(myConfiguration).performMigration();
    }
    catch (Exception e) {
      throw new IncorrectOperationException(e);
    }
  }

  @NotNull
  @Override
  protected String getCommandName() {
    return J2EEBundle.message("apply.javaee.style.title.migrate");
  }
}
