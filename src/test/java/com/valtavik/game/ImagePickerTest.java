/*
 * Drives the avatar picker through its real screens. A chooser dialog offers gallery, camera or
 * cancel; a source screen returns an image; a crop screen with request code 3 returns the cropped
 * image; the picker then sends event 4 and holds the compressed bytes. Every cancel, refusal or
 * unreadable image sends event 3. Permissions are requested with code 1, and after the test
 * answers that screen the picker checks what has been granted, so a grant made before the answer
 * is seen.
 */
package com.valtavik.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.githang.clipimage.ClipImageActivity;
import com.valtavik.GameHarness;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Native graphics make compress and decode work on real pixels, so encoded sizes and decoded
 * dimensions are real.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerTest extends GameHarness {
    /**
     * One picker per test, since JUnit builds a new test instance for each method.
     */
    private final ImagePicker picker = new ImagePicker();
    private ShadowActivity screen;

    @Before
    public void deviceWithCamera() throws Exception {
        // Reports a camera, so the camera path can be offered and started.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        screen = shadowOf(activity);
        // FileProvider keeps its roots in a static cache, but each test has its own files dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    private static void writeImage(OutputStream out) throws Exception {
        // A 400 by 300 source is not square, so a 200 by 200 result shows the crop and scale were
        // applied.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private AlertDialog chooser() {
        grant(ImagePicker.cameraPermissions);
        // Returns true only because the permissions are already granted; it returns false while
        // permissions still need asking.
        assertTrue(picker.startPick(true, true, 200, false, true));
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Answers the gallery or camera with OK, then runs the crop screen and hands back its result. */
    private void cropAfter(IntentForResult source, Intent data) {
        screen.receiveResult(source.intent, Activity.RESULT_OK, data);
        // The picker starts the crop screen itself once the source answers OK.
        IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        // Runs the crop activity for real from the picker's intent, then hands its result code and
        // data back as the system would.
        Activity clip = Robolectric.buildActivity(ClipImageActivity.class, crop.intent).setup().get();
        screen.receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
    }

    @Test
    public void galleryImageIsCroppedAndCompressed() throws Exception {
        AlertDialog dialog = chooser();
        assertEquals("Choose an avatar", shadowOf(dialog).getTitle().toString());
        assertEquals(Arrays.asList("Photo", "Camera", "Cancel"), Arrays.asList(shadowOf(dialog).getItems()).stream().map(Object::toString).collect(java.util.stream.Collectors.toList()));
        // Item 0, Photo, starts ACTION_PICK.
        shadowOf(dialog).clickOnItem(0);
        IntentForResult gallery = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File image = new File(activity.getCacheDir(), "gallery.png");
        writeImage(new FileOutputStream(image));

        // The gallery answer carries the file Uri in its data.
        cropAfter(gallery, new Intent().setData(Uri.fromFile(image)));
        // Exactly one event 4 and nothing else.
        assertEquals(Collections.singletonList("global onGameEvent 4"), bridge());
        byte[] data = picker.getImageData();
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(data, 2));
        // Decoding the bytes proves they form an image: the 400 by 300 source comes back as 200 by
        // 200, the size passed to startPick.
        Bitmap avatar = BitmapFactory.decodeByteArray(data, 0, data.length);
        assertEquals(200, avatar.getWidth());
        assertEquals(200, avatar.getHeight());
    }

    @Test
    public void cameraWritesThroughTheFileProvider() throws Exception {
        // Item 1, Camera, starts image capture with an output Uri.
        shadowOf(chooser()).clickOnItem(1);
        IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a content Uri under the app's fileprovider authority, path
        // pictures/avatar.jpg, not a file Uri.
        assertEquals("content://com.aus.fantasy.mycard.fileprovider/pictures/avatar.jpg", output.toString());
        // The test writes through the content resolver, where a camera app would write.
        writeImage(activity.getContentResolver().openOutputStream(output));

        // The camera answers with no data, so the picker reads the file it chose itself.
        cropAfter(camera, null);
        assertEquals(Collections.singletonList("global onGameEvent 4"), bridge());
        assertEquals(200, BitmapFactory.decodeByteArray(picker.getImageData(), 0, picker.getImageData().length).getWidth());
    }

    @Test
    public void cancelACancelledStepOrAnUnreadableImageSendsEvent3() throws Exception {
        File text = new File(activity.getCacheDir(), "note.txt");
        Files.write(text.toPath(), "not an image".getBytes());
        shadowOf(chooser()).clickOnItem(0);
        // A text file from the gallery answers OK but cannot be decoded, so no crop starts and
        // event 3 is sent.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        // Item 2, Cancel, also sends event 3.
        shadowOf(chooser()).clickOnItem(2);
        shadowOf(chooser()).clickOnItem(0);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // launchCrop can be called directly; a cancelled crop sends event 3 like a cancelled
        // source.
        picker.launchCrop();
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Four steps, four event 3 lines, in order and with nothing else.
        assertEquals(Collections.nCopies(4, "global onGameEvent 3"), bridge());
    }

    /** Answers the permission screen that startPick opened; the picker rechecks what is granted. */
    private void answerPermissions() {
        IntentForResult request = screen.getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        screen.receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void missingCameraPermissionIsAskedThenTheSourceStarts() {
        // Nothing is granted, so startPick returns false and asks for the camera permissions with
        // code 1.
        assertFalse(picker.startPick(true, true, 200, false, true));
        ShadowActivity.PermissionsRequest request = screen.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(ImagePicker.cameraPermissions, request.requestedPermissions);
        // Answered without a grant, so the recheck fails and event 3 is sent.
        answerPermissions();
        assertEquals(Collections.singletonList("global onGameEvent 3"), bridge());

        assertFalse(picker.startPick(true, true, 200, false, true));
        // Storage is granted before the answer, so the recheck passes and the next screen is
        // started with request code 1.
        grant(ImagePicker.storagePermissions);
        answerPermissions();
        assertEquals(1, screen.getNextStartedActivityForResult().requestCode);

        // With the first flag false and CAMERA granted, the recheck leads straight to image
        // capture.
        assertFalse(picker.startPick(false, true, 200, false, true));
        grant(Manifest.permission.CAMERA);
        answerPermissions();
        IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals("content", camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getScheme());
    }

    @Test
    public void tooSmallSizeOrNoSourceIsRefused() {
        grant(Manifest.permission.CAMERA);
        // Size 7 is refused even with the camera granted.
        assertFalse(picker.startPick(true, true, 7, false, true));
        // Both source flags false: no source is available, so the pick is refused.
        assertFalse(picker.startPick(false, false, 200, false, true));
    }
}
