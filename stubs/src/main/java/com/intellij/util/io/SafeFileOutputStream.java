// Stand-in for the host platform: SafeFileOutputStream, writes to a temporary file and moves it over the target on close.
package com.intellij.util.io;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class SafeFileOutputStream extends OutputStream {
  private final File myTarget;
  private final File myTemp;
  private final OutputStream myOut;

  public SafeFileOutputStream(File target) throws IOException {
    myTarget = target;
    File dir = target.getAbsoluteFile().getParentFile();
    if (dir != null) dir.mkdirs();
    myTemp = new File(dir, target.getName() + ".tmp");
    myOut = Files.newOutputStream(myTemp.toPath());
  }

  @Override public void write(int b) throws IOException { myOut.write(b); }
  @Override public void write(byte[] b, int off, int len) throws IOException { myOut.write(b, off, len); }
  @Override public void flush() throws IOException { myOut.flush(); }

  @Override public void close() throws IOException {
    myOut.close();
    Files.move(myTemp.toPath(), myTarget.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }
}
