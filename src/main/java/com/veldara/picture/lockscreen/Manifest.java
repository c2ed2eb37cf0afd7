/*
 * Holds one permission-name string, built on this app's package name.
 */
package com.veldara.picture.lockscreen;

public final class Manifest {
  public static final class permission {
        public static final String C2D_MESSAGE="com.veldara.picture.lockscreen.permission.C2D_MESSAGE";
  }
}
