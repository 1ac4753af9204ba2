// Stand-in for the host platform: answers the questions model editing asks the user (yes/no, by button index: 0 = yes).
package com.intellij.jam.view;

import javax.swing.Icon;

public interface JamUserResponse {
  int showYesNoDialog(String message, String title, Icon icon);
}
