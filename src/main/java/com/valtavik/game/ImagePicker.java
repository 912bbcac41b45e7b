/*
 * Lets the game pick an avatar from the gallery or the camera, crop it square, and then read the
 * cropped bytes through getImageData(). startPick checks the camera permission, then shows a
 * chooser or starts a single source. Results return through onActivityResult by request code: 1
 * for gallery, 2 for camera, 3 for crop. Both sources end up as avatar.jpg in getImageDir(), which
 * launchCrop hands to ClipImageActivity to write avatarCrop.jpg. The game hears of the outcome
 * through GameEvent: 4 when the crop is in imageBuffer, 3 on cancel or failure. The fields carry
 * pick settings across the permission request, so a single instance must serve the whole flow.
 */
package com.valtavik.game;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.aus.fantasy.mycard.R;
import com.valtavik.texaspoker.GameActivity;
import com.githang.clipimage.ClipImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImagePicker implements GameActivity.ActivityResultListener, GameActivity.PermissionResultListener
{
    /**
     * Checked in onRequestPermissionsResult when pickSource is 0; cameraPermissions is requested
     * by startPick and checked for any other pickSource.
     */
    public static final String[] storagePermissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] cameraPermissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * 0 is gallery and 1 is camera. In the chooser it is set from the row index, so 2 means the
     * cancel row.
     */
    public int pickSource = 0;

    /** The sources that a pick waiting for the camera permission asked for. */
    public boolean pickPhoto;
    public boolean pickCamera;

    /**
     * Passed to the crop screen as maxWidth. startPick refuses values below 8.
     */
    public int imageSize;

    /**
     * Starting capacity of imageBuffer. It doubles each time compressing into the buffer throws
     * IndexOutOfBoundsException, for example from 65536 to 131072, and the larger size is kept for
     * later picks.
     */
    public int bufferSize = 64 * 1024;
    /**
     * Chosen on each pick in startPick from jpgFormat and used both by saveBitmap and for
     * imageBuffer.
     */
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    public ByteArrayOutputStream imageBuffer = new ByteArrayOutputStream(bufferSize);

    /**
     * Prefers the app's external Pictures directory and creates it if needed. It falls back to the
     * internal cache directory when that directory is null or can't be created. Every call repeats
     * the check.
     */
    public static String getImageDir()
    {
        File dir = GameActivity.application.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir != null && (dir.exists() || dir.mkdirs()))
        {
            Log.d("ImagePicker", "use ExternalFilesDir");
        }
        else
        {
            dir = GameActivity.application.getCacheDir();
            Log.w("ImagePicker", "use CacheDir");
        }

        return dir.getAbsolutePath();
    }

    /**
     * Writes bm to avatar.jpg in getImageDir(), replacing any earlier file, and returns its file
     * Uri. It returns null when opening or writing fails.
     */
    public final Uri saveBitmap(Bitmap bm)
    {
        Uri uri = null;
        try
        {
            File avatarFile = new File(getImageDir() + "/avatar.jpg");
            FileOutputStream outStream = new FileOutputStream(avatarFile);
            bm.compress(compressFormat, 100, outStream);
            outStream.flush();
            outStream.close();
            uri = Uri.fromFile(avatarFile);
        }
        catch (FileNotFoundException e)
        {
            Log.e("ImagePicker", e.toString());
        }
        catch (IOException e)
        {
            Log.e("ImagePicker", e.toString());
        }
        return uri;
    }

    /**
     * Both paths are fixed: the crop screen reads avatar.jpg and writes avatarCrop.jpg, with a 1:1
     * aspect and imageSize as the maximum width.
     */
    public final void launchCrop()
    {
        String path = ImagePicker.getImageDir() + "/avatar.jpg";
        String clipPath = ImagePicker.getImageDir() + "/avatarCrop.jpg";
        Activity activity = GameActivity.instance;
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("The input path could not be empty");
        } else if (TextUtils.isEmpty(clipPath)) {
            throw new IllegalArgumentException("The output path could not be empty");
        } else {
            Intent intent = new Intent(activity, ClipImageActivity.class);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("maxWidth", imageSize);
            intent.putExtra("tip", (String)null);
            intent.putExtra("inputPath", path);
            intent.putExtra("outputPath", clipPath);
            // Request code 3 routes the crop result to the crop branch of onActivityResult.
            activity.startActivityForResult(intent, 3);
        }
        GameActivity.instance.startActivityWithCallback(null, 3, this);
    }

    // Request codes: 1 = pick from gallery, 2 = camera capture, 3 = crop
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result other than OK ends the pick with event 3, whatever the request code.
        if (resultCode != Activity.RESULT_OK)
        {
            GameEvent.send(3);
        }
        else if (requestCode == 2)
        {
            // The camera already wrote to avatar.jpg through EXTRA_OUTPUT, so the crop can start
            // without decoding.
            launchCrop();
        }
        else if (requestCode == 1)
        {
            if (data == null)
            {
                GameEvent.send(3);
                return;
            }
            Uri uri = data.getData();
            InputStream fis;
            try
            {
                // The gallery image is decoded and saved again as avatar.jpg so the crop screen
                // can read it by path. A stream that can't be decoded gives a null bitmap and then
                // event 3.
                fis = GameActivity.instance.getContentResolver().openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                fis.close();
                uri = bitmap == null ? null : saveBitmap(bitmap);
            }
            catch (FileNotFoundException e)
            {
                Log.e("ImagePicker", e.toString());
                uri = null;
            }
            catch (IOException e)
            {
                Log.e("ImagePicker", e.toString());
                uri = null;
            }

            if (uri != null)
            {
                launchCrop();
            }
            else
            {
                GameEvent.send(3);
            }
        }
        else if (requestCode == 3)
        {
            if (data == null)
            {
                GameEvent.send(3);
                return;
            }
            // The cropped file path comes from ClipImageActivity's result data. A null path
            // returns without sending any event.
            String uri = ClipImageActivity.a_2.a(data).f;
            if (uri == null) return;
            Bitmap bm = BitmapFactory.decodeFile(uri);

            boolean resizing;
            // Compression is retried into a new, larger buffer until it fits. reset() at the start
            // of each try drops bytes from an earlier pick or from the failed try.
            do
            {
                resizing = false;
                try
                {
                    imageBuffer.reset();
                    bm.compress(compressFormat, 100, imageBuffer);
                }
                catch (IndexOutOfBoundsException e)
                {
                    resizing = true;
                    bufferSize *= 2;
                    Log.w("ImagePicker", "Buffer is not enough, resize to " + bufferSize);
                    imageBuffer = new ByteArrayOutputStream(bufferSize);
                }
            }
            while (resizing);
            // Event 4 tells the game that getImageData() now returns the cropped image.
            GameEvent.send(4);
        }
    }

    /**
     * Returns true once a chooser or a pick has started. It returns false when it stops for the
     * permission request, for a size below 8, or when no source is left.
     */
    public boolean startPick(boolean photo, boolean camera, int sm, boolean useFrontSide, boolean jpgFormat)
    {
        int grantedCamera = ContextCompat.checkSelfPermission(GameActivity.instance, Manifest.permission.CAMERA);
        if(grantedCamera != PackageManager.PERMISSION_GRANTED )
        {
            // Kept so that onRequestPermissionsResult can run this same pick once access is granted.
            pickPhoto = photo;
            pickCamera = camera;
            imageSize = sm;
            compressFormat = jpgFormat ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
            GameActivity.instance.permissionResultCallbacks.put(1, this);
            ActivityCompat.requestPermissions(GameActivity.instance, cameraPermissions, 1);
            return false;
        }

        imageSize = sm;
        if (imageSize < 8)
        {
            Log.w("ImagePicker", "Too small image size " + imageSize + ", can't pick!");
            return false;
        }

        if (camera)
        {
            // A requested camera is dropped on a device without one. A photo-and-camera request
            // then falls to the single-source branch with pickSource 0, the gallery.
            camera = GameActivity.application.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
            if (!camera) Log.w("ImagePicker", "No camera in this device!");
        }


        compressFormat = jpgFormat ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        if (photo && camera)
        {
            // Rows 0, 1 and 2 match the which values handled in the listener below.
            String[] items =
                    {
                            GameActivity.application.getResources().getString(R.string.photo),
                            GameActivity.application.getResources().getString(R.string.camera),
                            GameActivity.application.getResources().getString(R.string.cancel)
                    };
            final AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.instance)
                    .setTitle(R.string.choose)
                    .setItems(items, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            pickSource = which;
                            if (which == 0)
                            {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                GameActivity.instance.startActivityWithCallback(intent, 1, ImagePicker.this);

                            }
                            else if (which == 1)
                            {
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                                File avatarFile = new File(getImageDir() + "/avatar.jpg");

                                if (!avatarFile.exists())
                                {
                                    try
                                    {
                                        avatarFile.createNewFile();
                                    }
                                    catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }

                                Uri imageUri;
                                // Below API 24 a file Uri is passed. From API 24 a content Uri
                                // comes from the "<package>.fileprovider" authority, which must
                                // match a provider declared in the manifest.
                                if (Build.VERSION.SDK_INT < 24)
                                {
                                    imageUri = Uri.fromFile(avatarFile);
                                }
                                else
                                {
                                    imageUri = FileProvider.getUriForFile(GameActivity.instance, GameActivity.instance.getPackageName() + ".fileprovider", avatarFile);
                                }
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);


                                GameActivity.instance.startActivityWithCallback(intent, 2, ImagePicker.this);
                            }
                            else
                            {
                                GameEvent.send(3);
                            }
                        }
                    });
            // The dialog can't be cancelled, so the user must tap a row, and every row leads to a
            // pick or to event 3.
            builder.setCancelable(false);
            // The dialog is shown through a task posted to the activity's handler, so startPick
            // returns true before it appears.
            GameActivity.instance.handler.post(new DialogShowTask(builder, 0));
            return true;
        }
        else if (photo || camera)
        {
            // One source needs no chooser: it starts at once.
            pickSource = camera ? 1 : 0;
            update();
            return true;
        }

        return false;
    }

    /**
     * Returns a copy of the bytes from the last successful crop. The array is empty before the
     * first crop.
     */
    public byte[] getImageData()
    {
        return imageBuffer.toByteArray();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        String[] results;
        // The set that must be fully granted depends on pickSource from the previous pick, which
        // is 0 before any pick.
        if(pickSource == 0)
        {
            results = GameActivity.instance.filterUngrantedPermissions(GameActivity.application, storagePermissions);
        }
        else
        {
            results = GameActivity.instance.filterUngrantedPermissions(GameActivity.application, cameraPermissions);
        }

        if(results.length == 0)
        {
           // With the camera granted too, the waiting pick runs again from startPick, chooser and
           // size check included; a refusal there ends it with event 3.
           if (ContextCompat.checkSelfPermission(GameActivity.instance, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
           {
               // Without camera access, update() starts the source already held in pickSource,
               // with no chooser.
               update();
           }
           else if (!startPick(pickPhoto, pickCamera, imageSize, false, compressFormat == Bitmap.CompressFormat.JPEG))
           {
               GameEvent.send(3);
           }
        }
        else
        {
            // Any ungranted permission in the checked set ends the pick with event 3.
            GameEvent.send(3);
        }
    }

    /**
     * Starts the source in pickSource with no chooser. 0 opens the gallery under code 1, 1 opens
     * the camera under code 2 writing to avatar.jpg, and any other value starts nothing.
     */
    public void update()
    {
        if (pickSource == 0)
        {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            GameActivity.instance.startActivityWithCallback(intent, 1, this);
        }
        else if (pickSource == 1)
        {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File avatarFile = new File(getImageDir() + "/avatar.jpg");
            // From API 24 the camera gets a content Uri from the file provider, as in startPick.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT < 24 ? Uri.fromFile(avatarFile) : FileProvider.getUriForFile(GameActivity.instance, GameActivity.instance.getPackageName() + ".fileprovider", avatarFile));
            GameActivity.instance.startActivityWithCallback(intent, 2, this);
        }
    }
}
