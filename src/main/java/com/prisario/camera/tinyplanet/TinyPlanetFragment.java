/*
 * Builds the dialog in onCreateDialog: loadBitmap decodes the image at half size, toTinyPlanet
 * maps it into a 512-pixel square, and the result fills an ImageView under the given title. Both
 * steps run on the main thread, and a failed load still shows the dialog, with an empty view.
 */
package com.prisario.camera.tinyplanet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the image at the "uri" argument as a tiny planet, titled with the "title" argument: the
 * panorama is wrapped around a circle, its bottom edge at the centre and its top edge on the rim.
 */
public class TinyPlanetFragment extends DialogFragment {
    private static final int SIZE = 512;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ImageView view = new ImageView(getActivity());
        Bitmap source = loadBitmap(Uri.parse(getArguments().getString("uri")));
        if (source != null) {
            view.setImageBitmap(toTinyPlanet(source, SIZE));
        }
        return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getString("title")).setView(view)
                .setPositiveButton(android.R.string.ok, null).create();
    }

    private Bitmap loadBitmap(Uri uri) {
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Sample size 2 halves each side, so 4000x2000 decodes to 2000x1000, a quarter of
                // the pixels.
                options.inSampleSize = 2;
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Any read or decode failure yields null.
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Polar projection: the angle around the centre picks the source column, the distance from
     * the centre the source row.
     */
    static Bitmap toTinyPlanet(Bitmap source, int size) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        source.getPixels(in, 0, width, 0, 0, width, height);
        int[] out = new int[size * size];
        float radius = size / 2F;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                float dx = x - radius;
                float dy = y - radius;
                // r runs from 0 at the centre to 1 at the rim; the corners beyond it stay 0, which
                // is fully transparent.
                double r = Math.sqrt(dx * dx + dy * dy) / radius;
                if (r > 1) {
                    continue;
                }
                // atan2 gives -π to π, and adding π makes that 0 to 2π. With size 512 and a
                // 2000x1000 source, pixel (384, 256) has r = 0.5 and angle π, which gives column
                // 1000 and row 499.
                double angle = Math.atan2(dy, dx) + Math.PI;
                // At pixel (0, 256) the angle is exactly 2π and the column would equal width; the
                // min keeps it at width - 1.
                int column = Math.min(width - 1, (int) (angle / (2 * Math.PI) * width));
                int row = (int) ((1 - r) * (height - 1));
                out[y * size + x] = in[row * width + column];
            }
        }
        return Bitmap.createBitmap(out, size, size, Bitmap.Config.ARGB_8888);
    }
}
