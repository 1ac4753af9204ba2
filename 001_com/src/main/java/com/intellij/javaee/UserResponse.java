package com.intellij.javaee;

import com.intellij.jam.view.JamUserResponse;

/**
 * Answers the questions Java EE model editing asks (whether to go on, new names...).
 */
public interface UserResponse extends JamUserResponse {
  /** Asks nothing: every question is answered yes. */
  UserResponse QUIET = (message, title, icon) -> 0;

  /** Whether the user agrees to the action (a yes/no question). */
  default boolean askUser(String title, String message) {
    // The dialog answers 0 for yes, so QUIET, which always returns 0, always agrees.
    return showYesNoDialog(message, title, null) == 0;
  }
}
