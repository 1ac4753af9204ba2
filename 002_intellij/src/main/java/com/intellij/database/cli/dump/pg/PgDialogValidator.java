/*
 * Validates a PostgreSQL command-line dialog in stages and returns the first problem found, or
 * null. The base validator's checks run first, and only when they pass does it compare the output
 * path with the chosen format and then look for conflicting options in the command context. The
 * format is read from the first component whose argument is a file format or the directory format.
 * The path is read from the component bound to the subclass's path argument. Subclasses supply
 * that path argument and the directory error text, and may widen the file formats or the directory
 * rule.
 */
package com.intellij.database.cli.dump.pg;

import com.intellij.database.cli.CliComponent;
import com.intellij.database.cli.CliContextDescriptor;
import com.intellij.database.cli.CliModel;
import com.intellij.database.cli.SimpleCliDialogValidator;
import com.intellij.database.cli.argument.CliArgument;
import com.intellij.database.cli.argument.CommonPgArguments;
import com.intellij.database.cli.argument.CommonPgCliArguments;
import com.intellij.database.cli.argument.StringCliArgument;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Condition;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PgDialogValidator extends SimpleCliDialogValidator {
  private static final String INVALID_FILE = "Path must point on file";
  private static final String DATA_ONLY = "Options -c/--clean and -a/--data-only cannot be used together";
  private static final String IF_EXISTS = "Option --if-exists requires option -c/--clean";

  /**
   * Passes the shared FILE argument names and PASSWORD to the base validator.
   */
  public PgDialogValidator() {
    super(CommonPgArguments.FILE, CommonPgArguments.PASSWORD);
  }

  /**
   * Lets a subclass give its own file argument names in place of the shared FILE set.
   */
  protected PgDialogValidator(@NotNull String @NotNull [] fileArgs) {
    super(fileArgs, CommonPgArguments.PASSWORD);
  }

  @Override
  public @Nullable ValidationInfo createInfo(@NotNull CliModel model) {
    // A base result always wins, so the path and option checks run only when the base reports
    // nothing.
    ValidationInfo info = super.createInfo(model);
    return info == null ? createInfoInternal(model) : info;
  }

  private @Nullable ValidationInfo createInfoInternal(@NotNull CliModel model) {
    CliArgument argument = getFormatArgument(model.getCliComponents());
    CliComponent pathComponent = getPathComponent(model.getCliComponents());
    // The file check comes before the directory check. The assertNotNull cannot fail here because
    // a null component makes getText return null, which makes both checks return false.
    if (checkFileError(pathComponent, argument)) {
      return new ValidationInfo(INVALID_FILE, ObjectUtils.assertNotNull(pathComponent).getComponent());
    }
    if (checkDirError(pathComponent, argument)) {
      return new ValidationInfo(getInvalidDirectoryError(), ObjectUtils.assertNotNull(pathComponent).getComponent());
    }
    CliContextDescriptor cd = model.getContext();
    // When both option conflicts are present, only the data-only/clean conflict is reported. Both
    // messages attach to the command component, not a path field.
    return checkDataOnly(cd)
           ? new ValidationInfo(DATA_ONLY, model.getCommandComponent())
           : checkIfExists(cd) ? new ValidationInfo(IF_EXISTS, model.getCommandComponent()) : null;
  }

  protected abstract @NotNull String getInvalidDirectoryError();

  /**
   * These formats need the path to be a regular file rather than a directory.
   */
  protected @NotNull List<CliArgument> getFileArgs() {
    return ContainerUtil.list(CommonPgCliArguments.F_CUSTOM, CommonPgCliArguments.F_TAR);
  }

  /**
   * By default a directory target is wrong only when the path names an existing regular file.
   */
  protected boolean isDirectoryWrong(@NotNull File file) {
    return file.isFile();
  }

  protected abstract @NotNull StringCliArgument getPathArgument();

  private boolean checkDirError(@Nullable CliComponent component, @Nullable CliArgument argument) {
    String text = getText(component);
    if (text == null) return false;

    File file = new File(text);
    // Applies only to the directory format. For example, an existing file "/tmp/out.sql" combined
    // with F_DIRECTORY gives an error.
    return isDirectoryWrong(file) && argument == CommonPgCliArguments.F_DIRECTORY;
  }

  private @Nullable CliArgument getFormatArgument(@NotNull List<CliComponent> components) {
    // Arguments are matched by identity, and ContainerUtil.find returns the first matching
    // component.
    Condition<CliComponent> condition = candidate -> ContainerUtil.containsIdentity(getFileArgs(), candidate.getArgument()) || candidate.getArgument() == CommonPgCliArguments.F_DIRECTORY;
    CliComponent component = ContainerUtil.find(components, condition);
    return component == null ? null : component.getArgument();
  }

  private @Nullable CliComponent getPathComponent(List<CliComponent> components) {
    // The path argument is compared by identity against each component's argument.
    return ContainerUtil.find(components, component -> component.getArgument() == getPathArgument());
  }

  private boolean checkFileError(@Nullable CliComponent component, @Nullable CliArgument argument) {
    String text = getText(component);
    if (text == null) return false;

    File file = new File(text);
    // Flags a path that is an existing directory while a file format is chosen. For example, an
    // existing "/tmp" with F_TAR returns true.
    return file.isDirectory() && ContainerUtil.containsIdentity(getFileArgs(), argument);
  }

  private static @Nullable String getText(@Nullable CliComponent component) {
    if (component == null) {
      return null;
    }

    JComponent swingComponent = component.getComponent();
    // Any widget other than a TextFieldWithBrowseButton yields null, so both path checks are
    // skipped for it.
    if (!(swingComponent instanceof TextFieldWithBrowseButton)) {
      return null;
    }

    return ((TextFieldWithBrowseButton)swingComponent).getText();
  }

  private static boolean checkDataOnly(@NotNull CliContextDescriptor cd) {
    // True when some spelling of the data-only option and some spelling of the clean option both
    // appear in the context.
    return ContainerUtil.find(CommonPgArguments.DATA_ONLY, name -> cd.contains(name)) != null
           && ContainerUtil.find(CommonPgArguments.CLEAN_DATABASE, name -> cd.contains(name)) != null;
  }

  private static boolean checkIfExists(@NotNull CliContextDescriptor cd) {
    // Only the literal "--if-exists" spelling is checked. It counts as an error when no clean
    // spelling is present.
    return cd.contains("--if-exists") && ContainerUtil.find(CommonPgArguments.CLEAN_DATABASE, name -> cd.contains(name)) == null;
  }
}
