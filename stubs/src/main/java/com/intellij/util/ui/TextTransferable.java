// Stand-in for the host platform: clipboard contents holding one text (plain string flavor).
package com.intellij.util.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import org.jetbrains.annotations.NotNull;

/**
 * Offers the text only in the plain string flavor, while the platform class also offers HTML
 * flavors.
 */
public class TextTransferable implements Transferable {
  private final String myText;

  public TextTransferable(@NotNull String text) {
    myText = text;
  }

  @Override
  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[]{DataFlavor.stringFlavor};
  }

  @Override
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return DataFlavor.stringFlavor.equals(flavor);
  }

  @NotNull
  @Override
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
    if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
    return myText;
  }
}
