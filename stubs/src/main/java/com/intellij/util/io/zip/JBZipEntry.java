// Stand-in for the host platform: JBZipEntry, one entry of a JBZipFile.
package com.intellij.util.io.zip;

public class JBZipEntry {
  private final JBZipFile myFile;
  private final String myName;
  private byte[] myData;
  private long myTime = -1;
  private String myComment;

  JBZipEntry(JBZipFile file, String name) {
    myFile = file;
    myName = name;
  }

  void load(byte[] data, long time, String comment) {
    myData = data;
    myTime = time;
    myComment = comment;
  }

  public String getName() { return myName; }

  public boolean isDirectory() { return myName.endsWith("/"); }

  public long getTime() { return myTime; }

  public long getSize() { return myData == null ? -1 : myData.length; }

  public String getComment() { return myComment; }

  public void setComment(String comment) {
    if (comment != null && comment.length() > 0xFFFF) throw new IllegalArgumentException("Comment too long");
    myComment = comment;
    myFile.myModified = true;
  }

  public byte[] getData() throws java.io.IOException { return myData == null ? null : myData.clone(); }

  public void setData(byte[] data, long timestamp) {
    myData = data.clone();
    myTime = timestamp;
    myFile.myModified = true;
  }

  public void erase() { myFile.erase(this); }
}
