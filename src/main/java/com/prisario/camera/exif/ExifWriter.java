/*
 * Writes a JPEG file in two passes: writeExif first compresses the bitmap at quality 95 into the
 * path, then reopens that file with ExifInterface, adds the stored GPS position and label, and
 * rewrites it. The position and tag stay on the instance and apply to every later writeExif until
 * they are replaced.
 */
package com.prisario.camera.exif;

import android.graphics.Bitmap;
import android.support.media.ExifInterface;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a bitmap as a JPEG file with its EXIF data: the GPS position, when set, and one tag.
 */
public final class ExifWriter {
    /**
     * The label tag. Its callers don't say which EXIF tag holds the label; it is written as
     * Software (0x0131), a plain ASCII tag.
     */
    public static final int TAG_LABEL = 0x0131;

    private double[] gpsLocation;
    private Tag tag;

    public static final class Tag {
        final int id;
        final String value;

        Tag(int id, String value) {
            this.id = id;
            this.value = value;
        }
    }

    public void setGpsLocation(double latitude, double longitude) {
        gpsLocation = new double[] { latitude, longitude };
    }

    public Tag buildTag(int id, String value) {
        return new Tag(id, value);
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public void writeExif(Bitmap bitmap, String path) throws FileNotFoundException, IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } finally {
            out.close();
        }
        // The stream is closed first so ExifInterface reads the complete JPEG.
        ExifInterface exif = new ExifInterface(path);
        if (gpsLocation != null) {
            // setLatLong takes decimal degrees, such as 48.5 and -3.25, and stores them as EXIF
            // reference letters and rationals.
            exif.setLatLong(gpsLocation[0], gpsLocation[1]);
        }
        // A tag with any other id is ignored.
        if (tag != null && tag.id == TAG_LABEL) {
            exif.setAttribute(ExifInterface.TAG_SOFTWARE, tag.value);
        }
        exif.saveAttributes();
    }
}
