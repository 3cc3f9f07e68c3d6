/*
 * Image and stream helpers, plus static fields that any class in the process can read and write.
 * getResizedBitmap decodes a file twice: once for its bounds and once subsampled. It then scales
 * the result to fit a square. blur runs a RenderScript blur on a mutable copy of a bitmap.
 * copyStream moves bytes between two streams that the caller opens and closes.
 */
package com.obmetra.globle.photomusicplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppHelper extends Activity {

    /**
     * These static fields hold their initial values when the class loads. Any class can overwrite
     * them, and the new values last for the rest of the process.
     */
    public static String SelectedAlbum="";
    public static String SelectedAlbumId="";
    public static String SelectedArtist="";
    public static String SelectedTrackName="";
    public static String SelectedTrackDuration="";
    public static String SelectedTrackPath="";
    public static Boolean updatelist=false;
    /**
     * HomeActivity sets this at startup. On first run it holds the decoded launcher icon; on later
     * runs it holds the saved copy resized to the screen width.
     */
    public static Bitmap orignalbitmap;
    public static String foldername="My Photo Music Player";
    /**
     * Radius passed to the blur script; 25 is the largest radius ScriptIntrinsicBlur accepts.
     */
    private static final float BLUR_RADIUS = 25f;

    public static Bitmap getResizedBitmap(String fullfileName, int size){

        Bitmap bitmap = null;
        BitmapFactory.Options options;
        int orignal_height=0,orignal_width=0;
        try {

            InputStream strem= new FileInputStream(fullfileName);
            options = new BitmapFactory.Options();
            // This first pass reads only width and height and allocates no pixels. It consumes the
            // stream, so a new stream is opened for the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(strem,null,options);
            strem.close();
            orignal_width=options.outWidth;
            orignal_height=options.outHeight;
            strem=new FileInputStream(fullfileName);
            options=new BitmapFactory.Options();
            // The subsampling factor comes from the larger ratio: 4000x3000 with size 1000 gives
            // max(4,3)=4. A ratio below one gives 0, which the decoder treats as 1, and the
            // decoder may round the factor down to a power of two.
            options.inSampleSize = Math.max(orignal_width/size,orignal_height/size);

            Bitmap decoded=BitmapFactory.decodeStream(strem,null,options);
            strem.close();
            // A CENTER fit into a size-by-size square gives one uniform scale, read from the x
            // (values[0]) and y (values[4]) scale entries. For example, 1000x750 into 1080 scales
            // by 1.08 to 1080x810.
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0,0,decoded.getWidth(),decoded.getHeight()),
                    new RectF(0, 0, size, size),
                    Matrix.ScaleToFit.CENTER);
            float[] values = new float[9];
            matrix.getValues(values);
            bitmap=Bitmap.createScaledBitmap(decoded,
                    (int)(decoded.getWidth()*values[0]),(int)(decoded.getHeight()*values[4]),true);

        } catch( Exception e ) {
        }
        // Any failure, such as a missing file or a failed decode, is swallowed and the method
        // returns null.
        return bitmap;
    }
    public static Bitmap blur(Context context, Bitmap sourceBitmap) {
        if (sourceBitmap == null) {
            return null;
        }
        // The copy is mutable so the blurred pixels can be written into it; the source bitmap is
        // not changed.
        Bitmap bitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, sourceBitmap);
        Allocation output = Allocation.createFromBitmap(rs, bitmap);
        // The script works on four 8-bit channels per pixel, which matches ARGB_8888 bitmaps.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        scriptIntrinsicBlur.setRadius(BLUR_RADIUS);
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.forEach(output);
        output.copyTo(bitmap);
        // The RenderScript objects are destroyed only after output has been copied back into the
        // bitmap.
        input.destroy();
        output.destroy();
        scriptIntrinsicBlur.destroy();
        rs.destroy();
        return bitmap;
    }
    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is flushed or closed here,
     * so the caller owns both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int byteCount;
        while ((byteCount = input.read(buffer)) != -1) {
            output.write(buffer, 0, byteCount);
        }
    }
}
