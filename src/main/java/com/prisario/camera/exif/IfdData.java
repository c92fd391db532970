/*
 * Holds the tags of one EXIF IFD, one per tag id, and stamps each added tag with that IFD's type.
 * Tags are keyed by their id as a Short, so adding a tag with an existing id replaces the old one.
 * equals compares type, tag count and each tag, skipping ids that ExifWriter.isIgnoredTag reports.
 */
package com.prisario.camera.exif;

import java.util.HashMap;
import java.util.Map;

/**
 * EXIF IFD data container.
 */
final class IfdData {
  private final int ifdType;

  private final Map entries = new HashMap<>();

  private int rotation = 0;

  /**
   * getDefaultOrder returns this same array on every call.
   */
  private static final int[] defaultOrder = new int[] { 0, 1, 2, 3, 4 };

  IfdData(int ifdType) {
    this.ifdType = ifdType;
  }

  protected static int[] getDefaultOrder() {
    return defaultOrder;
  }

  protected final ExifTag addTag(ExifTag tag) {
    tag.setIfd(this.ifdType);
    // Returns the replaced tag, or null if the id was new.
    return (ExifTag) this.entries.put(Short.valueOf(tag.getTagId()), tag);
  }

  protected final ExifTag getTag(short tagId) {
    return (ExifTag) this.entries.get(Short.valueOf(tagId));
  }

  protected final void setRotation(int rotation) {
    this.rotation = rotation;
  }

  protected final void removeTag(short tagId) {
    this.entries.remove(Short.valueOf(tagId));
  }

  /**
   * Order follows the HashMap, not tag id or insertion order.
   */
  protected final ExifTag[] getTags() {
    ExifTag[] tags = new ExifTag[this.entries.size()];
    return (ExifTag[]) this.entries.values().toArray(tags);
  }

  protected final int getType() {
    return this.ifdType;
  }

  protected final int getTagCount() {
    return this.entries.size();
  }

  protected final int getRotation() {
    return this.rotation;
  }

  public final boolean equals(Object object) {
    if (this == object)
      return true;
    if (object == null)
      return false;
    if (object instanceof IfdData) {
      IfdData other = (IfdData) object;
      // Rotation is not compared. The counts must match, and each non-ignored tag of the other
      // must equal this IFD's tag with the same id, so IFDs that differ only in ignored tags
      // compare equal.
      if (other.ifdType == this.ifdType && other
        .getTagCount() == getTagCount()) {
        for (ExifTag exifTag : other.getTags()) {
          if (!ExifWriter.isIgnoredTag(exifTag.getTagId()) && !exifTag
            .equals(this.entries.get(Short.valueOf(exifTag.getTagId()))))
            return false;
        }
        return true;
      }
    }
    return false;
  }
}
