/*
 * Holds a single public constant, _all, set to zero.
 */
package com.fentetra.reversecamera.videocompressor;

public class BR {
  public static final int _all = 0;
}
