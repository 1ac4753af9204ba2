// Stand-in for the Copyright plug-in: a copyright notice and the keyword that tells an existing notice.
package com.maddyhome.idea.copyright;

import org.jetbrains.annotations.NotNull;

public class CopyrightProfile {
  private String myName = "default";
  private String myNotice = "Copyright (c) $today.year";
  private String myKeyword = "Copyright";

  public CopyrightProfile() {
  }

  public CopyrightProfile(@NotNull String name, @NotNull String notice, @NotNull String keyword) {
    myName = name;
    myNotice = notice;
    myKeyword = keyword;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public String getNotice() {
    return myNotice;
  }

  public void setNotice(@NotNull String notice) {
    myNotice = notice;
  }

  @NotNull
  public String getKeyword() {
    return myKeyword;
  }

  public void setKeyword(@NotNull String keyword) {
    myKeyword = keyword;
  }
}
