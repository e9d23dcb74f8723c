/*
 * Loads the painting cover from assets as a mutable bitmap and keeps the chosen fill colour from
 * the colour buttons. On each finger lift it maps the touch point to bitmap pixels and flood-fills
 * from there. picture is shared by fill, the touch listener and save. fill edits it in place and
 * the listener sets it on the view again to show the change, while save writes the current pixels
 * to a new PNG once the storage permission is granted.
 */
package com.sybevio.entertainment.mr_rooster.image_coloring;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sybevio.entertainment.mr_rooster.BaseActivity;
import com.sybevio.entertainment.mr_rooster.G;
import com.sybevio.entertainment.mr_rooster.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.UUID;

/**
 * Colouring page: the painting cover of PICID (asset image_painting/p_paint_PICID.png). A tap
 * fills the closed area of one colour under the finger with the chosen colour; save writes a PNG to
 * G.coloringDir on external storage.
 */
public class ColoringActivity extends BaseActivity {
    /**
     * Request code sent with the storage permission request.
     */
    public static final int PERMISSION_WRITE = 53;
    /**
     * Mutable ARGB_8888 copy of the asset; it stays null when loading fails, which the touch
     * listener checks.
     */
    Bitmap picture;
    ImageView pictureImage;
    /**
     * Red is used until a colour button is tapped.
     */
    int fillColor = Color.RED;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyFullScreenWindow();
        setContentView(R.layout.activity_coloring);
        pictureImage = (ImageView) findViewById(R.id.img_coloring);
        String picId = getIntent().getStringExtra("PICID");
        try {
            InputStream in = getAssets().open("image_painting/p_paint_" + picId + ".png");
            // The decoded bitmap is copied as mutable because fill writes into it with setPixels;
            // a missing asset lands in the catch and leaves picture null.
            picture = BitmapFactory.decodeStream(in).copy(Bitmap.Config.ARGB_8888, true);
            in.close();
            pictureImage.setImageBitmap(picture);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each colour button's tag is a colour string for Color.parseColor.
        ViewGroup colors = (ViewGroup) findViewById(R.id.lnr_colors);
        // Every child of the row gets this listener, so each must carry a colour string tag.
        for (int i = 0; i < colors.getChildCount(); i++) {
            colors.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillColor = Color.parseColor((String) v.getTag());
                }
            });
        }

        pictureImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger lift fills, so a drag fills once, at the point where it ends.
                if (event.getAction() == MotionEvent.ACTION_UP && picture != null) {
                    // View coordinates go back through the image matrix to the bitmap's pixels.
                    float[] point = {event.getX() - v.getPaddingLeft(), event.getY() - v.getPaddingTop()};
                    Matrix inverse = new Matrix();
                    pictureImage.getImageMatrix().invert(inverse);
                    // With the image scaled 2x and no offset, a touch at (200, 100) maps to pixel
                    // (100, 50).
                    inverse.mapPoints(point);
                    fill((int) point[0], (int) point[1], fillColor);
                    // Setting the same bitmap again makes the view draw the pixels fill changed.
                    pictureImage.setImageBitmap(picture);
                }
                // Consuming every event lets the later ACTION_UP reach this listener.
                return true;
            }
        });

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        actionButton = (Button) findViewById(R.id.btn_back);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** Flood fill: every pixel joined to (x, y) through pixels of its colour takes the new colour. */
    void fill(int x, int y, int color) {
        int w = picture.getWidth(), h = picture.getHeight();
        // Touches outside the bitmap, such as in a letterboxed margin, do nothing.
        if (x < 0 || y < 0 || x >= w || y >= h) return;
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        int target = pixels[y * w + x];
        // Needed to end the loop: if target equalled color, filled pixels would still match target
        // and be queued again forever.
        if (target == color) return;
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(y * w + x);
        // Each pixel is recoloured as it is queued, so it no longer matches target and cannot be
        // queued twice.
        pixels[y * w + x] = color;
        while (!queue.isEmpty()) {
            int p = queue.poll();
            // An index decodes to column p % w and row p / w; with w = 100, p = 250 is (50, 2).
            int px = p % w, py = p / w;
            // Left, right, up and down neighbours; -1 marks a side past the edge, so a row's ends
            // do not wrap into the next row.
            int[] next = {px > 0 ? p - 1 : -1, px < w - 1 ? p + 1 : -1, py > 0 ? p - w : -1, py < h - 1 ? p + w : -1};
            for (int n : next) {
                // Only exact colour matches spread, so a pixel of any other colour, even a near
                // shade, stops the fill.
                if (n >= 0 && pixels[n] == target) {
                    pixels[n] = color;
                    queue.add(n);
                }
            }
        }
        // The edited array is written back in one call.
        picture.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Asks for the storage permission when it is missing; the user taps save again after. */
    void save() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE);
            return;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), G.coloringDir);
        folder.mkdirs();
        try {
            // A random UUID name means each save creates a new file rather than replacing one.
            FileOutputStream out = new FileOutputStream(new File(folder, UUID.randomUUID().toString() + ".png"));
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Toast.makeText(this, " Saved in " + G.coloringDir, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "failed!", Toast.LENGTH_SHORT).show();
        }
    }
}
