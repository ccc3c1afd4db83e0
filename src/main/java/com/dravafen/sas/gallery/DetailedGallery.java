/*
 * Shows the images of one category, or a single image, read from the images table, in a horizontal
 * gallery with a position label and previous/next buttons, and an ImageView, toggled in by a
 * ViewSwitcher, on which touches drag and pinch-zoom the drawable. onCreate reads the intent
 * extras and may look up the category of a linked image. getImages then fills imageList and
 * installs ImageListAdapter, which decodes each bitmap from the assets folder named by
 * selectedImageDir and keeps it in arrGalleryImgs until onDestroy recycles them. Selecting an item
 * updates currentPosition, and clicking one opens ImageZoomActivity. On the zoom view, onTouch
 * rebuilds matrix from savedMatrix on every move and clamps its translation.
 */
package com.dravafen.sas.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dravafen.sas.BaseActivity;
import com.dravafen.sas.CommonKeys;
import com.dravafen.sas.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DetailedGallery extends BaseActivity implements View.OnTouchListener {

    // These matrices will be used to scale points of the image
    Matrix matrix = new Matrix();
    Matrix defMatrix = new Matrix();
    /**
     * savedMatrix holds a copy of matrix taken at ACTION_DOWN or at a pinch start; each move
     * rebuilds matrix from it plus the total travel since, so steps never accumulate.
     */
    Matrix savedMatrix = new Matrix();

    // The 3 states (events) which the user is trying to perform
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * mode decides what ACTION_MOVE does and drops to NONE when any finger lifts, so after one
     * finger of a pinch lifts, the remaining finger moves nothing until a new ACTION_DOWN.
     */
    int mode = NONE;

    // these PointF objects are used to record the point(s) the user is touching
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist;
    /**
     * Finger position at ACTION_DOWN; a drag translates by the current position minus this point.
     */
    float startx, starty;
    private static final String TAG = "Touch";
    /**
     * Down and up positions, compared by checkClick to tell a tap from a drag.
     */
    private PointF downPosition = new PointF();
    private PointF releasePosition = new PointF();
    /**
     * Set to the mode of each ACTION_MOVE and never put back to NONE, so it records the kind of
     * the most recent gesture that moved; the up handler tests for a tap only when that was a drag
     * or nothing.
     */
    int prevMode = NONE;
    private LinearLayout llControls;

    // Current Position selected
    int currentPosition = 0;

    /**
     * Display size in pixels, read once in onCreate; the adapter uses screenWidth to size
     * captions.
     */
    private int screenWidth, screenHeight;

    // Category Id selected
    int categoryId;

    // ImageId selected
    int imageId;

    ViewSwitcher viewGallery;

    MyCustomGallery gallery;
    TextView txtLabel;
    ImageView btnNext, btnPrevious;
    ImageView imgView;

    private File cachedir;
    /**
     * Starts as the app cache directory, but onCreate replaces it with the private directory for
     * selectedImageDir before it is passed to ImageZoomActivity.
     */
    private String cachedirpath;
    View.OnTouchListener thisObj;

    public String selectedImageDir;

    /**
     * Id of an image linked from content, or -1; getImages selects its row when that row appears
     * in the loaded list.
     */
    public int selectedImageFromContent = -1;

    protected Context thisContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.detailgallery);
        thisContext = mContext;

        llControls = (LinearLayout) findViewById(R.id.llControls);

        thisObj = this;

        if (CommonKeys.IsLite) {
            LinearLayout adLayout = (LinearLayout) findViewById(R.id.ll_detailedgalleryad);
        }
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        cachedir = mContext.getCacheDir();
        cachedirpath = cachedir.getAbsolutePath();

        btnNext = (ImageView) findViewById(R.id.btnNext);
        btnPrevious = (ImageView) findViewById(R.id.btnPrev);
        txtLabel = (TextView) findViewById(R.id.txtCount);
        imgView = (ImageView) findViewById(R.id.ivGallery);
        // MATRIX scale type makes the ImageView draw with the matrix that onTouch sets rather than
        // a fitted layout.
        imgView.setScaleType(ImageView.ScaleType.MATRIX);
        imgView.setOnTouchListener(this);

        imgView.computeScroll();
        defMatrix = imgView.getImageMatrix();

        viewGallery = (ViewSwitcher) findViewById(R.id.viewGallery);
        gallery = (MyCustomGallery) findViewById(R.id.imgGallery);

        Intent i = getIntent();
        // -1 marks a missing id; getImages uses these two values to choose its query.
        imageId = i.getIntExtra("imageId", -1);
        categoryId = i.getIntExtra("categoryId", -1);

        selectedImageFromContent = i.getIntExtra("SelectedPhotoId", -1);
        selectedImageDir = i.getStringExtra("SelectedImageDir");
        // getDir creates the app-private directory of this name if absent; its path replaces the
        // cache path taken above.
        File tempimagedir = getDir(selectedImageDir, MODE_PRIVATE);
        cachedirpath = tempimagedir.getAbsolutePath();

        // A linked image with a non-zero category opens its whole category, and getImages then
        // selects that image; a category of 0 opens that image alone through imageId. If no row is
        // found, the intent's ids stay as they were.
        if (selectedImageFromContent != -1) {
            // this is for image which need to view when press text to image link
            // so get the categoryid using imageid.
            Cursor c = this.getSelectedEntries("images", "ImageID =" + selectedImageFromContent, new String[]{"CategoryID"});
            if (c.moveToFirst()) {
                int categoryid = c.getInt(c.getColumnIndex("CategoryID"));
                if (categoryid != 0) {
                    categoryId = categoryid;
                } else {
                    imageId = selectedImageFromContent;
                }
            }
            c.close();
        }

        /**
         * Item selected listener
         */
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parentView, View childView, int position, long id) {

                currentPosition = position;
                // The label is 1-based: the third of ten images shows 3/10.
                txtLabel.setText((currentPosition + 1) + "/" + imageList.size());
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        /**
         * Next Button click
         */
        btnNext.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                goToItem("right");
            }
        });
        /**
         * Previous Button click
         */
        btnPrevious.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                goToItem("prev");
            }
        });
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // A tap on a gallery item opens ImageZoomActivity for that entry.
                showBigImage(imageList.get(position));
            }
        });

        imgView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showGallery();
            }
        });

        this.getImages();
    }

    /**
     * Set the background pattern
     */
    private void setBackgroundPattern() {
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_pattern);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        LinearLayout linerContainer = (LinearLayout) findViewById(R.id.llMain);
        linerContainer.setBackgroundDrawable(bitmapDrawable);
    }

    /**
     * Change the gallery image
     *
     * @param _direction
     */
    private void goToItem(String _direction) {

        // Only the string "right" moves forward; any other value, such as "prev", moves back.
        // Forward stops at the last index and back stops at 0, and the selection listener then
        // updates currentPosition and the label.
        if (_direction.equals("right")) {
            if ((currentPosition + 1) < imageList.size()) {
                gallery.setSelection(currentPosition + 1, true);
            }
        } else {
            if (currentPosition != 0) {
                gallery.setSelection(currentPosition - 1, true);
            }
        }
    }

    /**
     * Show the gallery
     */
    private void showGallery() {
        // ViewSwitcher.showNext swaps to its other child, so the same call toggles between the
        // gallery and the zoom view; the control bar is made INVISIBLE, so it still takes its
        // space.
        viewGallery.showNext();
        llControls.setVisibility(View.INVISIBLE);
    }

    /**
     * Show big image
     *
     * @param item
     */
    private void showBigImage(ImageList item) {
        // The zoom screen receives the raw imageUrl together with both directory values.
        Intent i = new Intent(this, ImageZoomActivity.class);
        i.putExtra("imgurl", item.imageUrl);
        i.putExtra("cachedirpath", cachedirpath);
        i.putExtra("selectedImageDir", selectedImageDir);
        this.startActivity(i);
    }

    ArrayList<ImageList> imageList = new ArrayList<ImageList>();

    /**
     * Gallery Image list
     */
    class ImageList {
        /**
         * Plain holder for one row of the images table; it does not override equals, so list
         * lookups match by identity.
         */
        public int imageId;
        public int categoryId;
        public String imageUrl;
        public int imageHeight;
        public int imageWidth;
        public String imageCaption;

        /**
         * Empty Constructor
         */
        public ImageList() {
        }

        /**
         * @param _imageid
         * @param _categoryid
         * @param _imageurl
         * @param _imageheight
         * @param _imagewidth
         * @param _imagecaption
         */
        public ImageList(int _imageid, int _categoryid, String _imageurl,
                         int _imageheight, int _imagewidth, String _imagecaption) {
            this.imageId = _imageid;
            this.categoryId = _categoryid;
            this.imageUrl = _imageurl;
            this.imageHeight = _imageheight;
            this.imageWidth = _imagewidth;
            this.imageCaption = _imagecaption;
        }
    }

    /**
     * Get the image from the database
     */
    private void getImages() {

        // imageId takes precedence over categoryId; with both at -1 the method returns before an
        // adapter is set, leaving the gallery empty and the label untouched.
        String sql = "";

        if (this.imageId != -1) {
            sql = "SELECT * from images WHERE ImageID=" + this.imageId;
        } else if (this.categoryId != -1) {
            sql = "SELECT * from images WHERE CategoryID=" + this.categoryId;
        } else {
            return;
        }

        Cursor c = executeQuery(sql);

        if (c.moveToFirst()) {

            do {

                int imageId = c.getInt(c.getColumnIndex("ImageID"));
                int categoryId = c.getInt(c.getColumnIndex("CategoryID"));
                String imageUrl = c.getString(c.getColumnIndex("ImageURL"));
                int imageHeight = c.getInt(c.getColumnIndex("ImageHeight"));
                int imageWidth = c.getInt(c.getColumnIndex("ImageWidth"));

                String imageCaption = c.getString(c.getColumnIndex("Caption"));

                ImageList ilitem = new ImageList(imageId, categoryId, imageUrl, imageHeight, imageWidth, imageCaption);
                imageList.add(ilitem);

                // ilitem was just appended and is matched by identity, so this is the last index,
                // e.g. 4 for the fifth row; if several rows match, the last one wins.
                if (imageId == selectedImageFromContent) {
                    currentPosition = imageList.indexOf(ilitem);
                }


            } while (c.moveToNext());
        }

        c.close();

        // The adapter is given imageList itself, so the count label and the adapter read the same
        // list.
        gallery.setAdapter(new ImageListAdapter(mContext, R.layout.galleryimageitem, imageList));

        // Selects the linked image, or the first item when none matched, since currentPosition
        // starts at 0.
        gallery.setSelection(currentPosition);
    }

    /**
     * The image listing Adapter
     *
     * @see android.widget.ArrayAdapter
     */
    class ImageListAdapter extends ArrayAdapter<ImageList> {

        LayoutInflater inflater;

        int resourceid;

        /**
         * Constructor
         *
         * @param context
         * @param _resourceid
         * @param objects
         */
        public ImageListAdapter(Context context, int _resourceid, List<ImageList> objects) {
            super(context, _resourceid, objects);

            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.resourceid = _resourceid;

        }

        /**
         * @see android.widget.ArrayAdapter#getView(int, View,
         * ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row view keeps its old caption layout and image until they are
            // overwritten below.
            View view = convertView;

            // Check if we can use a previously inflated view from
            // convertView.
            // If not then inflate a new view
            if (view == null) {
                view = inflater.inflate(this.resourceid, null);
            }

            // Synchronize on the view so that only one image can be loaded
            // per
            // View
            synchronized (view) {

                TextView txtTitle = (TextView) view.findViewById(R.id.txtCaption);

                ImageList item = getItem(position);

                // Caption width is the screen width less 20 px, e.g. 460 on a 480-px screen;
                // height wraps the text.
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(screenWidth - 20,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                txtTitle.setLayoutParams(p);

                ImageView ivImage = (ImageView) view.findViewById(R.id.ivImage);
                // CENTER_INSIDE shrinks a larger bitmap to fit the cell and never enlarges a
                // smaller one.
                ivImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                // Loading the image
                try {

                    // Each bitmap is decoded on first display and kept until onDestroy, at its
                    // position's index, whatever order positions come in. A failed decode stores
                    // null, and that position stays blank until it is tried again.
                    while (position >= arrGalleryImgs.size())
                        arrGalleryImgs.add(null);
                    if (arrGalleryImgs.get(position) == null) {
                        Log.d("Adding", "Adding");
                        // The decode runs inside getView on the UI thread, so the first display of
                        // each position waits for the full decode.
                        arrGalleryImgs.set(position, getBitmapFromAsset(item.imageUrl));
                    }

                    // A null entry clears any image the recycled view was still showing.
                    ivImage.setImageBitmap(arrGalleryImgs.get(position));

                } catch (IOException e) {
                    e.printStackTrace();
                }

                txtTitle.setText(item.imageCaption);

            }

            return view;

        }
    }

    private ArrayList<Bitmap> arrGalleryImgs = new ArrayList<Bitmap>();

    /**
     * Release the allocated resources
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Each cached bitmap is recycled once and the list is emptied, so no entry still points at
        // a recycled bitmap.
        super.onDestroy();

        for (int i = 0; i < arrGalleryImgs.size(); i++) {
            Bitmap bmp = arrGalleryImgs.get(i);
            if (bmp != null) {
                bmp.recycle();
            }
        }
        arrGalleryImgs.clear();
    }


    /**
     * Keeps one segment of imageUrl and opens it under selectedImageDir in the assets:
     * "images/a.jpg" and "x/images/a.jpg" both give "a.jpg", and "a/b/c/d.jpg" gives "c". A URL
     * with no slash fails on index 1, and the catch turns that, like any open or decode failure,
     * into a null return.
     */
    protected Bitmap getBitmapFromAsset(String imageUrl) throws IOException {
        Bitmap bitmap = null;
        try {

            AssetManager assetManager = mContext.getAssets();
            String[] imageurlvalues = imageUrl.split("/");
            String image = imageurlvalues[1];
            if (imageurlvalues.length > 2) {
                image = imageurlvalues[2];
            }
            InputStream istr =
                    assetManager.open(selectedImageDir + "/" + image);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Find the touch events
     */
    public boolean onTouch(View v, MotionEvent event) {

        ImageView view = (ImageView) v;

        float[] oldMatrixValues = new float[9];
        float[] newMatrixValues = new float[9];
        // ACTION_MASK drops the pointer index bits, so the second finger's down and up events
        // match POINTER_DOWN and POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // Snapshot the current transform; every move in this gesture is applied to this
                // copy.
                savedMatrix.set(matrix);
                startx = event.getX();
                starty = event.getY();
                downPosition.set(startx, starty);
                mode = DRAG;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // A second finger counts as a pinch only when the two are more than 10 px apart;
                // mid is fixed here as the zoom centre for the whole pinch.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    mid = midPoint(event);
                    mode = ZOOM;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    prevMode = DRAG;
                    //:Drag
                    Drawable drw = view.getDrawable();
                    Rect rec = drw.getBounds();

                    //Current Image Position
                    final float currX, currY;

                    StringBuilder st = new StringBuilder();
                    // Reset to the snapshot, then translate by the total travel since ACTION_DOWN;
                    // oldMatrixValues keeps the snapshot's scale, and only its translation is
                    // replaced below.
                    matrix.set(savedMatrix);
                    matrix.getValues(oldMatrixValues);
                    matrix.postTranslate(event.getX() - startx, event.getY() - starty);
                    matrix.getValues(newMatrixValues);
                    currX = newMatrixValues[Matrix.MTRANS_X];
                    currY = newMatrixValues[Matrix.MTRANS_Y];

                    // Variables to store new verson of image positon and size
                    float newX;
                    float newY;
                    float newImageWidth;
                    float newImageHeight;

                    // Both sizes use the X scale because the zoom branch writes the same value to
                    // the X and Y scale.
                    newImageWidth = (rec.width() * newMatrixValues[Matrix.MSCALE_X]);
                    newImageHeight = (rec.height() * newMatrixValues[Matrix.MSCALE_X]);

                    //Set the new position of the image
                    newX = currX;
                    newY = currY;

                    //Set position if the image when the left edge is pulled right
                    if (currX > 0) {
                        newX = 0;
                    }

                    //Set position if the image when the top edge is pulled down
                    if (currY > 0) {
                        newY = 0;
                    }

                    //Set position if the image when the right edge is pulled left
                    if (currX < (view.getWidth() - newImageWidth)) {
                        newX = view.getWidth() - newImageWidth;
                    }

                    //Set position if the image when the bottom edge is pulled up
                    if (currY < (view.getHeight() - newImageHeight)) {
                        newY = view.getHeight() - newImageHeight;
                    }

                    oldMatrixValues[Matrix.MTRANS_X] = newX;
                    oldMatrixValues[Matrix.MTRANS_Y] = newY;
                    matrix.setValues(oldMatrixValues);

                    st.append("\n Matrix: " + matrix.toString());

                } else if (mode == ZOOM) {

                    prevMode = ZOOM;
                    // : Zoom
                    float newDist = spacing(event);
                    // Pinches narrower than 7 px are ignored and leave matrix as it was.
                    if (newDist > 7f) {
                        matrix.set(savedMatrix);

                        matrix.getValues(oldMatrixValues);

                        // Scale is relative to the finger spacing at pinch start, e.g. 100 px then
                        // 150 px gives 1.5, applied to the snapshot about mid.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);

                        matrix.getValues(newMatrixValues);
                        float currX = newMatrixValues[Matrix.MTRANS_X];
                        float currY = newMatrixValues[Matrix.MTRANS_Y];

                        Drawable drw = view.getDrawable();
                        Rect rec = drw.getBounds();
                        final float currXScale = newMatrixValues[Matrix.MSCALE_X];
                        float newXScale;
                        float newX;
                        float newY;
                        float newImageWidth;
                        float newImageHeight;

                        // Set new image size here; keep the old scale if the image would get narrower than the view.
                        newXScale = currXScale;
                        if ((rec.width() * currXScale) < view.getWidth()) {
                            // e.g. a 400-px-wide drawable at scale 1.1 is 440 px, under a 480-px
                            // view, so the snapshot's scale stays; the translation from the
                            // rejected scale is still clamped below.
                            newXScale = oldMatrixValues[Matrix.MSCALE_X];
                        }

                        newImageWidth = (rec.width() * newXScale);
                        newImageHeight = (rec.height() * newXScale);

                        //Set the new position of the image
                        newX = currX;
                        newY = currY;

                        //Set position if the image when the left edge is pulled right
                        if (currX > 0) {
                            newX = 0;
                        }

                        //Set position if the image when the top edge is pulled down
                        if (currY > 0) {
                            newY = 0;
                        }

                        //Set position if the image when the right edge is pulled left
                        if (currX < (view.getWidth() - newImageWidth)) {
                            newX = view.getWidth() - newImageWidth;
                        }

                        //Set position if the image when the bottom edge is pulled up
                        if (currY < (view.getHeight() - newImageHeight)) {
                            newY = view.getHeight() - newImageHeight;
                        }

                        // Scale and translation are written into the snapshot's values, so its
                        // other entries are kept.
                        oldMatrixValues[Matrix.MSCALE_X] = newXScale;
                        oldMatrixValues[Matrix.MSCALE_Y] = newXScale;

                        oldMatrixValues[Matrix.MTRANS_X] = newX;
                        oldMatrixValues[Matrix.MTRANS_Y] = newY;
                        matrix.setValues(oldMatrixValues);

                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:

                // Any finger lifting ends the gesture; the tap test compares against the position
                // of the last ACTION_DOWN.
                mode = NONE;
                if ((prevMode == DRAG) || (prevMode == NONE)) {
                    releasePosition.set(event.getX(), event.getY());
                    if (checkClick(downPosition, releasePosition)) {
                        showGallery();
                    }
                }
                break;
        }

        // Perform the transformation
        view.setImageMatrix(matrix);

        // Consuming every event keeps the view sending the move and up events of the gesture to
        // this listener.
        return true;
    }

    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {

        // Distance between pointers 0 and 1, e.g. 30 px apart horizontally and 40 px vertically
        // gives 50; it needs two pointers down, which holds at POINTER_DOWN and in ZOOM mode.
        float tempSpacing = 0.0f;

        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        tempSpacing = (float) Math.sqrt((x * x) + (y * y));
        return tempSpacing;
    }

    /**
     * Check for the click event
     *
     * @param Position1
     * @param Position2
     * @return
     */
    private boolean checkClick(PointF Position1, PointF Position2) {

        boolean isClick;
        // Both axes must differ by under 5 px: a 4-px shift is a tap, a 5-px shift is not.
        if ((Math.abs(Position1.x - Position2.x)) < 5) {

            if ((Math.abs(Position1.y - Position2.y)) < 5)
                isClick = true;
            else
                isClick = false;
        } else {
            isClick = false;
        }
        return isClick;
    }

    /**
     * Calculate the mid point of the first two fingers
     */
    private PointF midPoint(MotionEvent event) {

        // Average of the two pointer positions; a new PointF is returned each time, so mid never
        // shares an object with another field.
        PointF pnt = new PointF();
        float pntX = event.getX(0) + event.getX(1);
        float pntY = event.getY(0) + event.getY(1);
        pnt.set(pntX / 2, pntY / 2);

        return pnt;
    }

}
