/*
 * Stand-in for the maker's own crop library, which can't be had. It shows the image at
 * "image-path" with Crop and Cancel. Crop writes back the centred largest aspectX:aspectY region
 * (the whole picture when both are 0), scaled down to the screen when "scale" is set, and returns
 * RESULT_OK with "image-path"; Cancel returns RESULT_CANCELED and leaves the file alone.
 */
package image.rb.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes the file once in onCreate and crops that bitmap. For example, 16:9 on a 1000×1000 image
 * keeps width 1000, makes height 1000*9/16 = 562, and cuts from y = (1000-562)/2 = 219. An
 * undecodable image or a failed write also returns RESULT_CANCELED.
 */
public class CropImage extends Activity {

    private String path;
    private Bitmap image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("image-path");
        image = BitmapFactory.decodeFile(path);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(image);
        root.addView(preview, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(button("Crop", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        }));
        root.addView(button("Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }));
        setContentView(root);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void crop() {
        if (image == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int aspectX = getIntent().getIntExtra("aspectX", 0);
        int aspectY = getIntent().getIntExtra("aspectY", 0);
        int width = image.getWidth();
        int height = image.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            width = Math.min(width, image.getHeight() * aspectX / aspectY);
            height = width * aspectY / aspectX;
        }
        Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2,
                (image.getHeight() - height) / 2, width, height);
        DisplayMetrics screen = getResources().getDisplayMetrics();
        float scale = Math.min((float) screen.widthPixels / width, (float) screen.heightPixels / height);
        if (getIntent().getBooleanExtra("scale", false) && scale < 1) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.round(width * scale), Math.round(height * scale), true);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("image-path", path));
        finish();
    }
}
