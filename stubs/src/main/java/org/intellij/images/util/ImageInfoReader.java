// Stand-in for the host's Images plug-in: reads the size and colour depth of image data (the formats ImageIO reads).
package org.intellij.images.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class ImageInfoReader {
  private ImageInfoReader() {
  }

  public static final class Info {
    public final int width;
    public final int height;
    public final int bpp;

    public Info(int width, int height, int bpp) {
      this.width = width;
      this.height = height;
      this.bpp = bpp;
    }
  }

  @Nullable
  public static Info getInfo(@NotNull byte[] data) {
    try {
      BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
      if (image == null) return null;
      return new Info(image.getWidth(), image.getHeight(), image.getColorModel().getPixelSize());
    }
    catch (IOException e) {
      return null;
    }
  }
}
