// Stand-in for the host platform: message dialogs. With no UI, a dialog is answered with the button the start picks
// (DialogBuilder.setAnswer), or the value set for tests (setTestDialogAnswer), else cancelled.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class Messages {
  public static final String OK_BUTTON = "OK";
  public static final String CANCEL_BUTTON = "Cancel";
  public static final int OK = 0;
  public static final int YES = 0;
  public static final int NO = 1;
  public static final int CANCEL = 2;

  private static volatile int ourTestAnswer = CANCEL;
  private static volatile String ourTestInput;

  public static void setTestDialogAnswer(int answer) {
    ourTestAnswer = answer;
  }

  /** The text an input dialog is answered with (null: cancelled). */
  public static void setTestInputDialog(@Nullable String input) {
    ourTestInput = input;
  }

  @Nullable
  public static Icon getQuestionIcon() {
    // Null in this stub; the platform returns its question icon.
    return null;
  }

  @Nullable
  public static Icon getErrorIcon() {
    // Null in this stub; the platform returns its error icon.
    return null;
  }

  @Nullable
  public static String showInputDialog(@Nullable Project project, String message, String title, @Nullable Icon icon) {
    return showInputDialog(project, message, title, icon, null, null);
  }

  /** Answers with the text set for tests, if the validator accepts and closes on it; else the dialog is cancelled. */
  @Nullable
  public static String showInputDialog(@Nullable Project project, String message, String title, @Nullable Icon icon,
                                       @Nullable String initialValue, @Nullable InputValidator validator) {
    String input = ourTestInput;
    if (input == null) return null;
    if (validator != null && !(validator.checkInput(input) && validator.canClose(input))) return null;
    return input;
  }

  public static int showYesNoCancelDialog(@Nullable Project project, String message, String title, String yes, String no, String cancel,
                                          @Nullable Icon icon) {
    String picked = DialogBuilder.getAnswer();
    // A label that matches no button falls back to the test answer, so an unset answer gives
    // CANCEL.
    return yes.equals(picked) ? YES : no.equals(picked) ? NO : cancel.equals(picked) ? CANCEL : ourTestAnswer;
  }

  public static int showYesNoCancelDialog(@Nullable Project project, String message, String title, @Nullable Icon icon) {
    return showYesNoCancelDialog(project, message, title, "Yes", "No", "Cancel", icon);
  }

  public static int showYesNoDialog(@Nullable Project project, String message, String title, @Nullable Icon icon) {
    // A cancelled test answer counts as No, so only YES or NO comes back, as from the platform's
    // Yes/No dialog.
    return ourTestAnswer == CANCEL ? NO : ourTestAnswer;
  }

  public static void showErrorDialog(String message, String title) {
    showErrorDialog((Project)null, message, title);
  }

  public static int showYesNoCancelDialog(String message, String title, @Nullable Icon icon) {
    return showYesNoCancelDialog((Project)null, message, title, icon);
  }

  public static int showYesNoDialog(String message, String title, @Nullable Icon icon) {
    return showYesNoDialog((Project)null, message, title, icon);
  }

  /** Without a UI the error goes to the console. */
  public static void showErrorDialog(@Nullable java.awt.Component component, String message, String title) {
    showErrorDialog((Project)null, message, title);
  }

  /** Without a UI the error goes to the console. */
  public static void showErrorDialog(@Nullable Project project, String message, String title) {
    System.err.println(title + ": " + message);
  }

  /** Without a UI the warning goes to the console. */
  public static void showWarningDialog(@Nullable Project project, String message, String title) {
    System.err.println(title + ": " + message);
  }

  /** Without a UI the message goes to the console. */
  public static void showMessageDialog(String message, String title, @Nullable Icon icon) {
    showMessageDialog((Project)null, message, title, icon);
  }

  public static void showMessageDialog(@Nullable Project project, String message, String title, @Nullable Icon icon) {
    System.out.println(title + ": " + message);
  }

  /** Without a UI the information goes to the console. */
  public static void showInfoMessage(@Nullable Project project, String message, String title) {
    System.out.println(title + ": " + message);
  }

  public static void showInfoMessage(String message, String title) {
    showInfoMessage((Project)null, message, title);
  }

  @Nullable
  public static Icon getWarningIcon() {
    // Null in this stub; the platform returns its warning icon.
    return null;
  }

  public static int showOkCancelDialog(@Nullable Project project, String message, String title, @Nullable Icon icon) {
    return showOkCancelDialog(project, message, title, OK_BUTTON, CANCEL_BUTTON, icon, null);
  }

  /** Answers OK when the test answer is OK or YES, else Cancel. */
  public static int showOkCancelDialog(@Nullable Project project, String message, String title, String okText, String cancelText,
                                       @Nullable Icon icon, @Nullable DialogWrapper.DoNotAskOption doNotAskOption) {
    return ourTestAnswer == OK ? OK : CANCEL;
  }

  /** Without a UI the message goes to the console and the default option is chosen. */
  public static int showIdeaMessageDialog(@Nullable Project project, String message, String title, String[] options, int defaultOptionIndex,
                                          @Nullable Icon icon, @Nullable DialogWrapper.DoNotAskOption doNotAskOption) {
    System.out.println(title + ": " + message);
    return defaultOptionIndex;
  }

  /** Without a UI the information goes to the console. */
  public static void showInfoMessage(@Nullable java.awt.Component component, String message, String title) {
    System.out.println(title + ": " + message);
  }
}
