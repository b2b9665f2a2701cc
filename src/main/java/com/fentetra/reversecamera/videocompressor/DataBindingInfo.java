/*
 * Declares an empty public class with no fields or methods.
 */
package com.fentetra.reversecamera.videocompressor;

public class DataBindingInfo {
}
