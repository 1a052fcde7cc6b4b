/*
 * Lists the resource kinds that ResourceLoader.load can be asked to read.
 */
package com.view.inject;

/**
 * The kinds of resource that ResourceLoader.load reads.
 */
public enum ResourceType {
    String, Boolean, Integer, StringArray, IntArray, Dimension, DimensionPixelOffset, DimensionPixelSize,
    Drawable, Movie, Color, ColorStateList, Animation, Xml, Text, TextArray
}
