/*
 * A finger-painting screen. The colouring-page image from the assets is shown in coverImage, which
 * receives the touches. Strokes are drawn into the offscreen drawBitmap through drawCanvas, and
 * each update is pushed to drawingImage. Every finished stroke is stored as a StrokeRecord. Undo
 * and redo wipe the canvas and replay the first historyIndex records. Pen buttons, the colour
 * picker, the brush-size dialog and the eraser all change the one shared Paint, which later
 * strokes use. The canvas is created 500 ms after onCreate, and touches before that are ignored.
 * Saving captures drawingLayout as a PNG in external storage once the write permission is held.
 */
package com.sybevio.entertainment.mr_rooster.image_painting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.sybevio.entertainment.mr_rooster.G;
import com.sybevio.entertainment.mr_rooster.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

public class ActivityPainting extends AppCompatActivity {
    /**
     * Request code given to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int PERMISSION_WRITE = 52;
    /**
     * Intent extra key. Its value is placed into the asset name image_painting/p_paint_<id>.png.
     */
    public static final String PARAM_PIC_ID = "PICID";
    Bitmap drawBitmap;
    Canvas drawCanvas;
    Path currentPath;
    Paint paint;
    ImageView drawingImage;
    ImageView coverImage;
    RelativeLayout drawingLayout;
    ImageView undoButton;
    ImageView redoButton;
    ImageView brushButton;
    ImageView colorPickerButton;
    ImageView saveButton;


    Button  penButton1;
    Button  penButton2;
    Button  penButton3;
    Button  penButton4;
    Button  penButton5;
    Button  penButton6;
    Button  penButton7;
    Button  penButton8;
    Button  penButton9;
    Button  eraserButton;

    Button backButton;

    String picId;
    String saveDir;
    boolean eraserMode;
    /**
     * undoStack holds the strokes currently on the canvas, oldest first. redoStack is a copy of
     * undoStack taken when the last stroke was finished, so it still holds any strokes undone
     * since then.
     */
    ArrayList<StrokeRecord> undoStack = new ArrayList<StrokeRecord>();
    ArrayList<StrokeRecord> redoStack = new ArrayList<StrokeRecord>();
    /**
     * historyIndex counts the strokes currently drawn and stays equal to undoStack.size().
     * historySize is the length of redoStack. Redo is possible while historyIndex < historySize.
     */
    int historyIndex = 0;
    int historySize = 0;
    /**
     * Only used with PorterDuff CLEAR, which turns pixels transparent whatever the colour.
     */
    int backgroundColor = 0x00000000;
    /**
     * Stroke width in pixels. It also sets the starting position of the brush-size seekbar.
     */
    int brushSize = 30;
    int penColor = 0xFFFF00BA;
    /**
     * The nine pens and the eraser, so pens_click can reset all of their offsets before marking
     * the selected one.
     */
    ArrayList<View> penButtons=new ArrayList<>();
    private ProgressDialog progressDialog;


    /**
     * Each seekbar move changes the shared paint's width immediately. Recorded strokes keep their
     * own Paint copies, so only strokes drawn afterwards change.
     */
    private void showBrushSizeDialog() {
        final Dialog dialogBottom = new Dialog(ActivityPainting.this);
        dialogBottom.setCancelable(true);
        dialogBottom.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBottom.setContentView(R.layout.coloring_bottom_sheet_paint);
        dialogBottom.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogBottom.show();
        Button btnClose = (Button) dialogBottom.findViewById(R.id.btn_close);

        final IndicatorSeekBar seekbarBrushSize = (IndicatorSeekBar) dialogBottom.findViewById(R.id.seekbar_brushsize);
        seekbarBrushSize.setProgress(brushSize);
        seekbarBrushSize.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                brushSize = seekParams.progress;
                paint.setStrokeWidth(brushSize);

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBottom.dismiss();

            }
        });
    }


    @SuppressLint("ClickableViewAccessibility")
    private void setupDrawingTouch(final boolean eraserMode) {
        coverImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches before the delayed setup in onCreate has made drawCanvas are not taken.
                if (drawCanvas == null) return false;

                float x = event.getX();
                float y = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Starts a new contour at the finger position. The path is reset only
                        // after a recorded stroke.
                        currentPath.moveTo(x, y);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {

                        // The path grows with each move, and the whole path so far is redrawn.
                        // drawingImage is then given the bitmap again so it shows the change.
                        if (!ActivityPainting.this.eraserMode ||
                                undoStack.size() != 0) {
                            currentPath.lineTo(x, y);
                            drawCanvas.drawPath(currentPath, paint);
                            drawingImage.setImageBitmap(drawBitmap);
                        }

                        break;
                    }

                    case MotionEvent.ACTION_UP: {

                        // A copy of the stroke is recorded with the paint as it is at this moment.
                        // redoStack then becomes a copy of undoStack, which drops any undone
                        // strokes. For example, after drawing A, B and C and undoing twice,
                        // drawing D leaves both lists as [A, D] and sets historyIndex to 2 and
                        // historySize to 2, so B and C can no longer be redone.
                        if (!ActivityPainting.this.eraserMode ||
                                undoStack.size() != 0) {
                            undoButton.setImageResource(R.drawable.undo_enable);
                            undoStack.add(new StrokeRecord(currentPath, paint));
                            historySize = undoStack.size();
                            ++historyIndex;
                            redoStack.clear();
                            redoStack.addAll(undoStack);
                            currentPath.reset();
                        }


                        break;
                    }
                    // Other actions are not consumed.
                    default:
                        return false;
                }
                return true;
            }
        });

    }

    /**
     * Round joins and caps give strokes rounded ends. This must run before any touch or button
     * handler uses paint or currentPath.
     */
    private void initPaint() {
        paint = new Paint();
        currentPath = new Path();

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(penColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(brushSize);
    }

    /**
     * CLEAR sets every pixel of drawBitmap to transparent. Callers depend on drawCanvas having
     * been created by the delayed step in onCreate.
     */
    public void clearCanvas() {
        drawCanvas.drawColor(backgroundColor, PorterDuff.Mode.CLEAR);
        drawingImage.setImageBitmap(drawBitmap);
    }

    protected void hideProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public void onPermissionGranted(boolean didGrant, String permisson) {
    }

    /**
     * Returns the current permission state. When the permission is not held, it starts the system
     * request and returns false, so the save is skipped this time and the user must tap save again
     * after granting.
     */
    public boolean checkPermission(String permission) {
        boolean granted = ContextCompat.checkSelfPermission(ActivityPainting.this,
                permission) == PackageManager.PERMISSION_GRANTED;
        if (!granted)
            ActivityCompat.requestPermissions(ActivityPainting.this, new String[]{permission}, PERMISSION_WRITE);
        return granted;
    }

    /**
     * Files go to <external storage root>/<G.paintingDir>/<random UUID>.png. The random name means
     * a save never overwrites an earlier one. The progress dialog is shown and hidden within this
     * call, on the UI thread.
     */
    public void saveBitmap(Bitmap bitmap) {
        if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showProgress("Saving...");
            File file;
            saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + G.paintingDir + "/";
            File folder = new File(saveDir);
            folder.mkdirs();
            String fileName = UUID.randomUUID().toString() + ".png";
            file = new File(folder, fileName);
            if (file.exists()) file.delete();

            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                hideProgress();
                showMessage(" Saved in " + G.paintingDir);

            } catch (Exception e) {
                e.printStackTrace();
                hideProgress();
                showMessage("failed!");
            }
        }
    }

    public void showSaveDialog() {
        final Dialog dialog = new Dialog(ActivityPainting.this);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message_confirm_cancel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView text_title=(TextView)dialog.findViewById(R.id.txtExplain);
        Button btnYes=(Button)dialog.findViewById(R.id.btnOk);
        Button btnNo=(Button)dialog.findViewById(R.id.btnCancel);
        ImageView headerImage=(ImageView)dialog.findViewById(R.id.imgHeaderDialog);
        headerImage.setImageResource(R.drawable.icon_dialog_header);

        text_title.setTypeface(G.boldFont);
        btnYes.setTypeface(G.boldFont);
        btnNo.setTypeface(G.boldFont);

        text_title.setText(G.resources.getString(R.string.u_wanna_save_paint));
        btnYes.setText(G.resources.getString(R.string.save_yes));
        btnNo.setText(G.resources.getString(R.string.no));



        // The drawing cache holds drawingLayout as currently rendered, cover image included. It is
        // destroyed only after saveBitmap returns, because the bitmap being compressed is the
        // cache itself.
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingLayout.setDrawingCacheEnabled(true);
                saveBitmap(drawingLayout.getDrawingCache());
                drawingLayout.destroyDrawingCache();
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

    }

    /**
     * CLEAR makes strokes erase drawBitmap back to transparency, and the cover image is not
     * affected. Setting null restores normal painting. StrokeRecord copies the Paint along with
     * this mode, so eraser strokes erase again when undo or redo replays them.
     */
    public void setEraserMode(boolean mode) {
        this.eraserMode = mode;
        paint.setXfermode(mode ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    /**
     * The dialog cannot be cancelled, and each call replaces the reference that hideProgress
     * dismisses.
     */
    protected void showProgress(String msg) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Uses a Snackbar on the content view and falls back to a Toast when that view cannot be
     * found.
     */
    protected void showMessage(String msg) {
        View view = findViewById(android.R.id.content);
        if (view != null) {
            Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_painting);


        drawingLayout = (RelativeLayout) findViewById(R.id.drawing);
        drawingImage = (ImageView) findViewById(R.id.img);
        undoButton = (ImageView) findViewById(R.id.img_undo);
        redoButton = (ImageView) findViewById(R.id.img_redo);
        penButton1 = (Button) findViewById(R.id.btn_pen_1);
        penButton2 = (Button) findViewById(R.id.btn_pen_2);
        penButton3 = (Button) findViewById(R.id.btn_pen_3);
        penButton4 = (Button) findViewById(R.id.btn_pen_4);
        penButton5 = (Button) findViewById(R.id.btn_pen_5);
        penButton6 = (Button) findViewById(R.id.btn_pen_6);
        penButton7 = (Button) findViewById(R.id.btn_pen_7);
        penButton8 = (Button) findViewById(R.id.btn_pen_8);
        penButton9 = (Button) findViewById(R.id.btn_pen_9);
        eraserButton = (Button) findViewById(R.id.btn_eraser);
        colorPickerButton = (ImageView) findViewById(R.id.img_colorpicker);
        saveButton = (ImageView) findViewById(R.id.img_save);
        brushButton = (ImageView) findViewById(R.id.img_brush);
        coverImage = (ImageView) findViewById(R.id.img_cover);

        backButton = (Button) findViewById(R.id.btn_back);
        penButtons.add(penButton1);
        penButtons.add(penButton2);
        penButtons.add(penButton3);
        penButtons.add(penButton4);
        penButtons.add(penButton5);
        penButtons.add(penButton6);
        penButtons.add(penButton7);
        penButtons.add(penButton8);
        penButtons.add(penButton9);
        penButtons.add(eraserButton);
        // The launching intent must carry extras, or getExtras() returns null here.
        picId = getIntent().getExtras().getString(PARAM_PIC_ID);

        // The paint and path must exist before the touch listener and the button handlers can run.
        initPaint();


        setupDrawingTouch(true);


        // The delay gives layout time to size drawingImage, since createBitmap rejects a width or
        // height of 0.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AssetManager mngr = getAssets();
                InputStream in = null;
                try {
                    in = mngr.open("image_painting/p_paint_"+picId+".png");
                    try {
                        Bitmap bm = BitmapFactory.decodeStream(in);
                        coverImage.setImageBitmap(bm);
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (Throwable ignore) {
                            }
                        }

                    }
                } catch (IOException e) {


                }

                // ARGB_8888 keeps an alpha channel, so erased pixels stay transparent.
                drawBitmap = Bitmap.createBitmap(drawingImage.getWidth(), drawingImage.getHeight(), Bitmap.Config.ARGB_8888);
                drawCanvas = new Canvas(drawBitmap);
            }
        }, 500);


        colorPickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on a fixed colour, not on penColor. Only the confirm
                // button applies the choice: it stores the colour, sets it on the paint and turns
                // the eraser off.
                ColorPickerDialogBuilder
                        .with(ActivityPainting.this)
                        .setTitle("Choose one of the colors")
                        .initialColor(0xFFFF2317)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(15)
                        .lightnessSliderOnly()
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton("confirm", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                                penColor = selectedColor;
                                paint.setColor(selectedColor);
                                setEraserMode(false);
                            }
                        })
                        .setNegativeButton("close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               showSaveDialog();
            }
        });

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undo_click(v);
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redo_click(v);
            }
        });

        brushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBrushSizeDialog();

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_WRITE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // Only the first result is passed on. A cancelled request gives empty arrays
                    // and is ignored.
                    onPermissionGranted(grantResults[0] == PackageManager.PERMISSION_GRANTED,permissions[0]);
                }
                return;
            }
        }
    }

    /**
     * Every button except the eraser carries its colour as a string tag, which Color.parseColor
     * reads, for example "#FF0000".
     */
    public void pens_click(View v) {
        String color = (String) v.getTag();
        if (v.getId() == R.id.btn_eraser)
            setEraserMode(true);
        else {
            setEraserMode(false);
            penColor = Color.parseColor(color);
            paint.setColor(penColor);
        }


        // All buttons are reset to offset 0 first, so only one appears shifted. The selected
        // button then moves left by a fifth of its width using integer division, so a width of 104
        // gives an offset of -20.
        for (View pb : penButtons){
            pb.setTranslationX(0);
        }

        v.setTranslationX ( v.getTranslationX() - v.getWidth() / 5);
    }

    /**
     * Re-adds the next stroke from redoStack and repaints from scratch. For example, after drawing
     * A, B and C and undoing twice, undoStack is [A] and historyIndex is 1. Redo adds
     * redoStack.get(1), which is B, sets historyIndex to 2 and replays A then B.
     */
    public void redo_click(View v) {
        if (historyIndex == historySize) {
            redoButton.setImageResource(R.drawable.redo_disable);
            return;
        }
        undoButton.setImageResource(R.drawable.undo_enable);
        clearCanvas();

        // Stored as a new copy, so the undo and redo lists never share StrokeRecord objects.
        undoStack.add(new StrokeRecord(redoStack.get(historyIndex).getPath(), redoStack.get(historyIndex).getPaint()));

        ++historyIndex;
        for (int i = 0; i < historyIndex; i++) {
            drawCanvas.drawPath(undoStack.get(i).getPath(), undoStack.get(i).getPaint());
            drawingImage.setImageBitmap(drawBitmap);
        }

        if (        historyIndex == historySize) {
            redoButton.setImageResource(R.drawable.redo_disable);
        }
    }

    /**
     * A bitmap cannot have strokes subtracted from it, and eraser strokes cannot be reversed. So
     * this removes the last stroke (index historyIndex-1) and redraws the remaining ones onto a
     * cleared canvas. For example, with A, B and C drawn, undo removes C and replays A and B.
     */
    public void undo_click(View v) {
        if (historyIndex == 0) {
            undoButton.setImageResource(R.drawable.undo_disable);
            return;
        }
        redoButton.setImageResource(R.drawable.redo_enable);
        clearCanvas();
        --historyIndex;
        undoStack.remove(historyIndex);

        for (int i = 0; i < historyIndex; i++) {
            drawCanvas.drawPath(undoStack.get(i).getPath(), undoStack.get(i).getPaint());
            drawingImage.setImageBitmap(drawBitmap);
        }
        if (        historyIndex == 0) {
            undoButton.setImageResource(R.drawable.undo_disable);
        }

    }

    /**
     * The constructor copies both the path and the paint. Because of this, currentPath.reset() and
     * later changes to the shared paint leave recorded strokes unchanged.
     */
    private class StrokeRecord {
        private Paint paint;
        private Path path;

        StrokeRecord(Path path, Paint paint) {
            this.paint = new Paint(paint);
            this.path = new Path(path);
        }

        Paint getPaint() {
            return this.paint;
        }

        Path getPath() {
            return this.path;
        }
    }

}
