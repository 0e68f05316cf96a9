/*
 * Runs a camera screen that shows a live preview under a selectable overlay image, captures a
 * photo, and combines it with the chosen overlay and a footer strip into a JPEG saved in the DCIM
 * folder before opening SendPhoto with its Uri. The camera is opened through establishCamera on
 * each resume and released on pause, and switchCamera cycles the camera index. cameraInfo, set
 * when a camera opens, later tells processBitmap whether to mirror. The left and right buttons,
 * the on-screen ImageView and onPictureTaken all share the overlay index action, so the saved
 * picture uses whatever overlay was showing when the shot was taken.
 */
package dddd.com.elacor.views;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import dddd.com.elacor.R;
import dddd.com.elacor.camera.CameraPreview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Acts as its own click listener for the four buttons and as the JPEG callback passed to
 * Camera.takePicture.
 */
public class FotoActivity extends Activity implements View.OnClickListener, Camera.PictureCallback {

    private final static String TAG = FotoActivity.class.getSimpleName();

    private final static int REQUEST_SEND_MESSAGE = 1;
    /**
     * Bundle key under which the camera index survives recreation of the activity.
     */
    private static final String STATE_CAM_INDEX = "STATE CAMERA INDEX";
    private final int drawableWith=500;
    private final int drawableHeight=500;


    /**
     * Null before establishCamera succeeds, after onPause and when opening fails; takepicture and
     * onPause test for null.
     */
    private Camera camera;
    private CameraPreview cameraPreview;
    /**
     * Info for the last camera that opened successfully; processBitmap reads its facing to decide
     * on mirroring.
     */
    private Camera.CameraInfo cameraInfo;
    private int currentCameraIndex;

    float mLastTouchX;
    float mLastTouchY;
    float mPosX;
    float mPosY;

    /**
     * The thirteen overlays the arrow buttons cycle through; action indexes this array.
     */
    private Integer[] mThumbIds = {R.drawable.overlay0,
            R.drawable.overlay1, R.drawable.overlay2,
            R.drawable.overlay3, R.drawable.overlay4,
            R.drawable.overlay5, R.drawable.overlay6,
            R.drawable.overlay7, R.drawable.overlay8,
            R.drawable.overlay9,R.drawable.overlaydez,R.drawable.overlayonze,
            R.drawable.overlaydoze
    };

    /**
     * Index of the overlay on screen, kept within 0 to mThumbIds.length - 1 by the wraparound in
     * the two showThumbnail methods with the step of 1 that onClick passes.
     */
    private int action= 0;
    final String path = Environment.getExternalStorageDirectory() + "/"
            + Environment.DIRECTORY_DCIM +"/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foto);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //GENERATE THE OVERLAY
        ImageView i = (ImageView)findViewById(R.id.overlay);
        i.setImageResource(mThumbIds[action]);


        if (savedInstanceState != null) {
            Log.e("CAM", "entrou no onCreate no Posta");
            // On recreation the camera chosen before is reused; the camera itself is only opened
            // later, in onResume.
            currentCameraIndex = savedInstanceState.getInt(STATE_CAM_INDEX);

        } else {
            currentCameraIndex = Camera.CameraInfo.CAMERA_FACING_BACK;

        }

        cameraPreview = new CameraPreview(this);
        FrameLayout cam = (FrameLayout) findViewById(R.id.cam);
        // Index 0 puts the preview beneath the other children of the frame, so the overlay and
        // buttons draw over it.
        cam.addView(cameraPreview, 0);


        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int largura = size.x;
        int altura = size.y;
        // Height of a 4:3 portrait frame for the screen width, divided first so it is a multiple
        // of 4: a 1080 px wide screen gives 360 * 4 = 1440.
        int alturafinal= (largura / 3) * 4;


        // A third of the leftover height goes above the frame: on a 1920 px tall screen, (1920 -
        // 1440) / 3 = 160 px.
        int margintop = (altura - alturafinal ) / 3;


        FrameLayout.LayoutParams newlayout = new FrameLayout.LayoutParams(largura, alturafinal);
        newlayout.setMargins(0, margintop, 0, 0);

        cameraPreview.setLayoutParams(newlayout);
        // Preview and overlay share one set of parameters, so the overlay covers exactly the
        // preview area.
        i.setLayoutParams(newlayout);




        findViewById(R.id.swithCamera).setOnClickListener(this);
        findViewById(R.id.takepicture).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.takepicture) {
            takepicture();
        }
        else if(id ==R.id.swithCamera) {
            switchCamera();
        }
        else if (id== R.id.btn_right){
            showThumbnailRight(1);
        }
        else if (id== R.id.btn_left){
            showThumbnailLeft(1);
        }
    }

    private void showThumbnailRight(int d){

        // Wraps from the last overlay back to the first; otherwise steps forward by d.
        if(action== mThumbIds.length-1){
            action=0;
            ImageView i = (ImageView)findViewById(R.id.overlay);
            i.setImageResource(mThumbIds[action]);
        }
        else{
            action+=d;
            ImageView i = (ImageView)findViewById(R.id.overlay);
            i.setImageResource(mThumbIds[action]);
        }

    }

    private void showThumbnailLeft(int d){
        // Wraps from the first overlay to the last; otherwise steps back by d.
        if(action== 0){
            action=mThumbIds.length-1;
            ImageView i = (ImageView)findViewById(R.id.overlay);
            i.setImageResource(mThumbIds[action]);
        }
        else{
            action-=d;
            ImageView i = (ImageView)findViewById(R.id.overlay);
            i.setImageResource(mThumbIds[action]);
        }

    }


    private void switchCamera() {
        // Steps to the next index and wraps to CAMERA_FACING_BACK, which is 0, once past the last
        // camera; with two cameras the index goes 0, 1, 0.
        currentCameraIndex =
                currentCameraIndex + 1 < Camera.getNumberOfCameras() ? currentCameraIndex + 1 : Camera.CameraInfo.CAMERA_FACING_BACK;
        establishCamera();
    }

    private void takepicture() {
        // The result arrives in onPictureTaken, as this activity is the JPEG callback. Without an
        // open camera (establishCamera failed) the tap does nothing.
        if (camera != null) {
            camera.takePicture(null, null, FotoActivity.this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // After onPause the camera is already null; this makes establishCamera only open, with
        // nothing to release.
        camera = null;
        establishCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            /*
             * Important: Call release() to release the camera for use by other
             * applications. Applications should release the camera immediately
             * during onPause() and re-open() it during onResume()).
             */
            cameraPreview.setCamera(null, null);
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the camera index is saved; the overlay index is not, so it restarts at 0.
        outState.putInt(STATE_CAM_INDEX, currentCameraIndex);

    }


    private void establishCamera() {

        // release the camera currently in use before opening another one
        if (camera != null) {
            // The preview drops its camera before release, the same order as in onPause.
            cameraPreview.setCamera(null, null);
            camera.release();
            camera = null;
        }

        try {
            // If opening throws, the catch leaves camera null and cameraInfo at its earlier value.
            camera = Camera.open(currentCameraIndex);

        }catch (Exception e) {
            Toast.makeText(this, "Erro ao tentar estabelecer ligacao com a Camera", Toast.LENGTH_SHORT).show();
            return;
        }

        cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(currentCameraIndex, cameraInfo);
        cameraPreview.setCamera(camera, cameraInfo);

    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int largura = size.x;
        int altura = size.y;




        // Returns the photo scaled, mirrored for the front camera and turned to portrait; its size
        // sets the size of everything drawn below.
        Bitmap imagem = processBitmap(data);
        int wid = imagem.getWidth();
        int hgt = imagem.getHeight();
        // A fresh mutable bitmap is used because a Canvas needs one, and the bitmap createBitmap
        // returns with a matrix is immutable.
        Bitmap newImage = Bitmap.createBitmap(wid, hgt, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newImage);
        canvas.drawBitmap(imagem, 0f,0f, null);


        //DESENHAR TUNA
        Drawable d1 = getResources().getDrawable(mThumbIds[action]);

        // The overlay is stretched to the full photo size, so its aspect ratio follows the photo,
        // not the drawable.
        Bitmap tuna =drawableToBitmap(d1,wid, hgt);

        canvas.drawBitmap(tuna, 0f,0f, null);



        //DESENHAR FOOTER
        Drawable d3 = getResources().getDrawable(R.drawable.footer);

        Bitmap footer = drawableToBitmap(d3,wid, 122);

        // The footer, 122 px tall at full width, is drawn last, over the overlay, flush with the
        // bottom edge.
        canvas.drawBitmap(footer, 0f,hgt-122, null);



        //CONVERTER PARA JPEG
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        newImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);



        Long tsLong = System.currentTimeMillis()/1000;
        String ts = tsLong.toString();
        // The name is the seconds since the epoch, with no extension; two shots in the same second
        // get the same name, and the later one overwrites the file.
        File file = new File(path,"poca" + ts);

        //GUARDAR IMAGEM
        try (FileOutputStream fout = new FileOutputStream(file)) {
            fout.write(baos.toByteArray());
        } catch (Exception e) {
            Log.e(TAG, "nao consigo guardar a imagem", e);
            Toast.makeText(FotoActivity.this, "não foi possivel criar a sua imagem!", Toast.LENGTH_SHORT).show();
            // takePicture has stopped the preview of the current camera, so it is reopened before
            // returning and another shot can be taken.
            establishCamera();
            return;
        }
        Log.e("PIC",""+file);

        Intent intent = new Intent(FotoActivity.this, SendPhoto.class);
        intent.putExtra(SendPhoto.EXTRA_IMAGE_PATH, Uri.fromFile(file));
        // SendPhoto's result comes back through onActivityResult under REQUEST_SEND_MESSAGE.
        startActivityForResult(intent, REQUEST_SEND_MESSAGE);

        // Its pixels were already drawn into newImage, so the source can be recycled here.
        imagem.recycle();

    }

    /**
     * Sets the drawable's bounds to the whole new largura by altura bitmap, which stretches it to
     * fill that box.
     */
    public Bitmap drawableToBitmap(Drawable drawable, int largura, int altura) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int largura2 = size.x;
        int altura2 = size.y;

        Bitmap bitmap = Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);


        drawable.setBounds(0, 0, largura, altura);
        drawable.draw(canvas);


        return bitmap;
    }

    private Bitmap processBitmap(byte[] data) {

        //OBTER DIMENSOES DO ECRA
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int largura = size.x;
        int altura = size.y;


        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Log.e("Original W",""+bitmap.getWidth());
        Log.e("Original H",""+bitmap.getHeight());
        int MAX = 1280;
        Log.e("MAX",""+MAX);


            //CACULAR A ALTURA NOVA PROPORCIONAL AO WIDTH
            float bitmapWith = bitmap.getWidth();
            float bitmapHeight = bitmap.getHeight();
            float ratio = bitmapHeight / bitmapWith;
            // scale maps the decoded width to MAX, so finalWith comes to 1280 and finalHeight to
            // 1280 * width / height.
            float scale = MAX/bitmapWith;


            int finalWith = (int)(bitmap.getWidth() * scale);
            int finalHeight = (int)(finalWith/ratio);

            // The sizes go in as finalHeight then finalWith, so the result is finalHeight wide and
            // 1280 tall, keeping the aspect ratio: a 1600 x 1200 capture gives ratio 0.75,
            // finalWith 1280 and finalHeight 1706, hence 1706 x 1280.
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, finalHeight, finalWith,
                    false);
            // createScaledBitmap can return the same object when no scaling is needed, and
            // recycling that would destroy the result.
            if (newBitmap != bitmap) {
            bitmap.recycle();
            bitmap = newBitmap;
            }


        Matrix matrix = new Matrix();

        //SE A CAMERA ESTIVER A SER USADA É A CAMERA FRONTAL PRECISA DE UM MIRROR
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            Matrix matrixMirror = new Matrix();
            // This matrix negates x, flipping the image left to right.
            float[] mirrorY = { -1, 0, 0, 0, 1, 0, 0, 0, 1 };
            matrixMirror.setValues(mirrorY);
            matrix.postConcat(matrixMirror);
        }

        // The 90 degree turn is applied after the mirror, whatever the camera's reported
        // orientation, so the 1706 x 1280 example comes out as 1280 x 1706.
        matrix.postRotate(90);

        // The source region finalHeight by finalWith is the whole scaled bitmap; filter true
        // smooths the transformed pixels.
        Bitmap processeBitmap = Bitmap.createBitmap(bitmap, 0, 0, finalHeight, finalWith, matrix, true);
        if(bitmap != processeBitmap){
            bitmap.recycle();
        }

       return processeBitmap;


    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SEND_MESSAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful send is passed up as this activity's own RESULT_OK; any other
                // result leaves it unchanged.
                setResult(RESULT_OK);
            }
        }

    }
}
