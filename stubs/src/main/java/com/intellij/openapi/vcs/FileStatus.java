// Stand-in for the host platform: FileStatus, the version-control state of a file.
package com.intellij.openapi.vcs;

import java.awt.Color;

/**
 * Offers only three statuses, unlike the platform's FileStatus, which also defines ADDED, DELETED
 * and others.
 */
public interface FileStatus {
  FileStatus NOT_CHANGED = new Simple("NOT_CHANGED", "Up to date", null);
  FileStatus MODIFIED = new Simple("MODIFIED", "Modified", new Color(0x6897BB));
  FileStatus UNKNOWN = new Simple("UNKNOWN", "Unknown", new Color(0x993300));

  String getText();

  Color getColor();

  String getId();

  final class Simple implements FileStatus {
    private final String myId;
    private final String myText;
    private final Color myColor;

    public Simple(String id, String text, Color color) {
      myId = id;
      myText = text;
      myColor = color;
    }

    @Override public String getText() { return myText; }
    @Override public Color getColor() { return myColor; }
    @Override public String getId() { return myId; }
    @Override public String toString() { return myId; }
  }
}
