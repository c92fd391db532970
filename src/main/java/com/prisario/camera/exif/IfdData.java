package com.prisario.camera.exif;

import java.util.HashMap;
import java.util.Map;

/**
 * EXIF IFD data container.
 */
final class IfdData {
  /**
   * Type of this IFD; addTag stamps it onto every tag stored here.
   */
  private final int ifdType;

  private final Map entries = (Map) new HashMap<>();

  private int rotation = 0;

  private static final int[] defaultOrder = new int[] { 0, 1, 2, 3, 4 };

  IfdData(int paramInt) {
    this.ifdType = paramInt;
  }

  protected static int[] getDefaultOrder() {
    return defaultOrder;
  }

  /**
   * Keys by tag id, so a tag with the same id replaces the earlier one, and the replaced tag is
   * returned (null if there was none).
   */
  protected final ExifTag addTag(ExifTag paramExifTag) {
    paramExifTag.setIfd(this.ifdType);
    return (ExifTag) this.entries.put(Short.valueOf(paramExifTag.getTagId()), paramExifTag);
  }

  protected final ExifTag getTag(short paramShort) {
    return (ExifTag) this.entries.get(Short.valueOf(paramShort));
  }

  protected final void setRotation(int paramInt) {
    this.rotation = paramInt;
  }

  protected final void removeTag(short paramShort) {
    this.entries.remove(Short.valueOf(paramShort));
  }

  /**
   * Order follows HashMap iteration, not tag id.
   */
  protected final ExifTag[] getTags() {
    ExifTag[] arrayOfExifTag = new ExifTag[this.entries.size()];
    return (ExifTag[]) this.entries.values().toArray((Object[]) arrayOfExifTag);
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

  /**
   * Equal when type and tag count match and every tag of the other, except ids ExifWriter ignores,
   * equals this one's tag with that id. Rotation is not compared.
   */
  public final boolean equals(Object paramObject) {
    if (this == paramObject)
      return true;
    if (paramObject == null)
      return false;
    if (paramObject instanceof IfdData) {
      IfdData other = (IfdData) paramObject;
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
