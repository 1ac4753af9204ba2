/*
 * Adapts the pg dump dialog validator to restore. The path argument is PgRestoreCliArguments.PATH,
 * and the path field is the first CliPathTextField among the model's components. The file-path
 * check depends on the context holding at least one unnamed argument. A directory also counts as
 * wrong when it does not exist.
 */
package com.intellij.database.cli.restore.pg;

import com.intellij.database.cli.CliComponent;
import com.intellij.database.cli.CliModel;
import com.intellij.database.cli.argument.StringCliArgument;
import com.intellij.database.cli.component.CliPathTextField;
import com.intellij.database.cli.dump.pg.PgDialogValidator;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.JBIterable;

import java.io.File;
import java.util.List;
import java.util.Optional;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PgRestoreDialogValidator extends PgDialogValidator {
  public PgRestoreDialogValidator() {
    super(ArrayUtil.EMPTY_STRING_ARRAY);
  }

  @Override
  protected boolean checkFilePath(@NotNull CliModel settings) {
    // True once the context holds one or more unnamed arguments. Zero unnamed arguments gives
    // false.
    return settings.getContext().getNoNamedCount() >= 1;
  }

  @Override
  protected @Nullable JComponent findPathComponent(@NotNull CliModel settings) {
    List<CliComponent> components = settings.getCliComponents();
    // Returns null when the model has no path text field.
    return Optional
      .ofNullable(JBIterable.of(components).filter(CliPathTextField.class).first())
      .map(CliComponent::getComponent)
      .orElse(null);
  }

  @Override
  protected @NotNull StringCliArgument getPathArgument() {
    return PgRestoreCliArguments.PATH;
  }

  @Override
  protected boolean isDirectoryWrong(@NotNull File file) {
    // Adds an existence check to the base test. A missing path is wrong even if the base check
    // accepts it.
    return super.isDirectoryWrong(file) || !file.exists();
  }

  @Override
  protected @NotNull String getInvalidDirectoryError() {
    return "Path must point to an existing directory";
  }
}
