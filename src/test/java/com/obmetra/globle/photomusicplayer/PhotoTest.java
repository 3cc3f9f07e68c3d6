/*
 * Tests choosing a gallery photo, cropping it with CropImage, and using the result as the
 * background, and also tests blur. cropAndPress drives the crop screen by its button positions and
 * returns its result intent. The test then hands that intent back to MusicActivity through
 * receiveResult, as the platform would. descriptorsOpenOn checks that no descriptor stays open on
 * the temporary crop file after cropping.
 */
package com.obmetra.globle.photomusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;

import com.obmetra.globle.photomusicplayer.utils.PlayerConstants;
import com.obmetra.globle.photomusicplayer.utils.SongService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Stream;

import image.rb.crop.CropImage;

public class PhotoTest extends AppTestBase {

    /** Opens the crop screen of this request and presses its Crop or its Cancel button. */
    private Intent cropAndPress(Intent request, boolean crop) {
        CropImage cropper = start(CropImage.class, request);
        // The first child of the content view is the crop layout's root; its child 1 is taken as
        // Crop and child 2 as Cancel.
        ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(crop ? 1 : 2).performClick();
        assertTrue(cropper.isFinishing());
        assertEquals(crop ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
        return shadowOf(cropper).getResultIntent();
    }

    /** How many of this process's file descriptors are open on the file. */
    private static long descriptorsOpenOn(File file) throws IOException {
        Path target = file.toPath().toRealPath();
        // Each entry in /proc/self/fd is a symbolic link to the file it has open, so this check
        // only works on Linux.
        try (Stream<Path> descriptors = Files.list(Paths.get("/proc/self/fd"))) {
            return descriptors.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(target);
                } catch (IOException gone) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void aPickedAndCroppedPhotoBecomesTheBackground() throws Exception {
        addSongs(1);
        home();
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class).setup();
        MusicActivity music = controller.get();
        tapSong(0);
        runService();
        controller.pause().resume();

        music.findViewById(R.id.menu_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(music).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        File picked = new File(app.getCacheDir(), "picked.png");
        // A 200 by 100 image, which is twice as wide as it is tall.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(200, 100, 1), "png", picked);
        shadowOf(music).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(music).getNextStartedActivityForResult().intent;
        // The crop request carries the path of HomeActivity.mFileTemp in its "image-path" extra.
        assertEquals(HomeActivity.mFileTemp.getPath(), crop.getStringExtra("image-path"));

        // The picked image is copied byte for byte into mFileTemp before cropping.
        byte[] copied = Files.readAllBytes(HomeActivity.mFileTemp.toPath());
        assertTrue(Arrays.equals(Files.readAllBytes(picked.toPath()), copied));
        // Cancel leaves the temporary file and the 96-pixel background unchanged.
        shadowOf(music).receiveResult(crop, Activity.RESULT_CANCELED, cropAndPress(crop, false));
        assertTrue(Arrays.equals(copied, Files.readAllBytes(HomeActivity.mFileTemp.toPath())));
        assertEquals(96, AppHelper.orignalbitmap.getWidth());

        shadowOf(music).receiveResult(crop, Activity.RESULT_OK, cropAndPress(crop, true));
        assertEquals(0, descriptorsOpenOn(HomeActivity.mFileTemp));
        // The new bitmap is read back after the resume that follows. It is HomeActivity.width wide
        // and half that tall, the 2:1 shape of the 200 by 100 picture, and it is saved as the
        // original photo.
        controller.pause().resume();
        assertEquals(HomeActivity.width, AppHelper.orignalbitmap.getWidth());
        assertEquals(HomeActivity.width / 2, AppHelper.orignalbitmap.getHeight());
        assertEquals(AppHelper.orignalbitmap,
                ((BitmapDrawable) music.findViewById(R.id.main_layout_musiclist).getBackground()).getBitmap());
        File saved = new File(HomeActivity.save_location, "Original photo.png");
        assertEquals(HomeActivity.width, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        // Applying a photo leaves playback paused and stops SongService.
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void blurWorksOnACopyOfTheSource() {
        Bitmap source = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // blur returns a different Bitmap object from the one it is given.
        assertNotSame(source, AppHelper.blur(app, source));
    }
}
