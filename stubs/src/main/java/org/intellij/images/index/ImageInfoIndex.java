// Stand-in for the host's Images plug-in: the size of image files. The stand-in keeps no index: the file is read when
// asked.
package org.intellij.images.index;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.indexing.FileBasedIndex;
import org.intellij.images.util.ImageInfoReader;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;

public final class ImageInfoIndex {
  private ImageInfoIndex() {
  }

  public static final class ImageInfo {
    public final int width;
    public final int height;
    public final int bpp;

    public ImageInfo(int width, int height, int bpp) {
      this.width = width;
      this.height = height;
      this.bpp = bpp;
    }
  }

  /** Gives the processor the size of the image file, when it can be read. */
  public static void processValues(@NotNull VirtualFile file, @NotNull FileBasedIndex.ValueProcessor<ImageInfo> processor, @NotNull Project project) {
    try {
      ImageInfoReader.Info info = ImageInfoReader.getInfo(file.contentsToByteArray());
      if (info != null) processor.process(file, new ImageInfo(info.width, info.height, info.bpp));
    }
    catch (IOException ignored) {
    }
  }
}
