// Stand-in for the host platform: CopyPasteManager (com.intellij.openapi.ide).
package com.intellij.openapi.ide;

public abstract class CopyPasteManager {
  private static final CopyPasteManager INSTANCE = new CopyPasteManager() {
    private java.awt.datatransfer.Transferable myContents;

    @Override
    public void setContents(@org.jetbrains.annotations.NotNull java.awt.datatransfer.Transferable content) {
      myContents = content;
      if (java.awt.GraphicsEnvironment.isHeadless()) {
        // without a display the copied text goes to the console
        String text = getContents(java.awt.datatransfer.DataFlavor.stringFlavor);
        if (text != null) System.out.println(text);
      }
      else {
        try {
          java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(content, null);
        }
        catch (IllegalStateException ignore) {
          // the system clipboard is busy; the contents stay here
        }
      }
    }

    @Override
    public java.awt.datatransfer.Transferable getContents() {
      return myContents;
    }
  };

  /** The clipboard: the contents are kept here and, with a display, given to the system clipboard too (else printed). */
  public static CopyPasteManager getInstance() {
    return INSTANCE;
  }

  public abstract void setContents(@org.jetbrains.annotations.NotNull java.awt.datatransfer.Transferable content);

  @org.jetbrains.annotations.Nullable
  public abstract java.awt.datatransfer.Transferable getContents();

  /** The clipboard contents in the flavor, or null. */
  @org.jetbrains.annotations.Nullable
  @SuppressWarnings("unchecked")
  public <T> T getContents(java.awt.datatransfer.DataFlavor flavor) {
    java.awt.datatransfer.Transferable contents = getContents();
    if (contents == null || !contents.isDataFlavorSupported(flavor)) return null;
    try {
      return (T)contents.getTransferData(flavor);
    }
    catch (Exception e) {
      return null;
    }
  }
}
