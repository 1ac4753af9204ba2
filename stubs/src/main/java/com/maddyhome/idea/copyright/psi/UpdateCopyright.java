// Stand-in for the Copyright plug-in: puts the profile's notice into one file.
package com.maddyhome.idea.copyright.psi;

public interface UpdateCopyright {
  /** Looks at the file and prepares the change. */
  void prepare();

  /** Makes the prepared change. */
  void complete() throws Exception;
}
