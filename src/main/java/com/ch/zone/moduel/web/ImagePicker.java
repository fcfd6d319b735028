/*
 * Runs the page's picture upload. pickImage starts the system picker for external images, and the
 * result must then be handed to onActivityResult. That method reads the picked content fully into
 * memory and gives ZoneJsObject the bytes as one unwrapped Base64 string. If reading fails,
 * ZoneJsObject gets code -2 with a message instead.
 */
package com.ch.zone.moduel.web;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks an image for the page's selectPic and hands its bytes, in Base64, to ZoneJsObject.
 */
public class ImagePicker {
    /**
     * Request code that tells this picker's result apart from ZoneWebView's REQUEST_FILE_CHOOSER.
     */
    static final int REQUEST_PICK_IMAGE = 0x2101;

    private final Activity activity;
    private final ZoneJsObject jsObject;

    public ImagePicker(Activity activity, ZoneJsObject jsObject) {
        this.activity = activity;
        this.jsObject = jsObject;
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * @return false when the pick was cancelled; another request's result leaves the pick waiting
     */
    public boolean onActivityResult(int requestCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE) {
            return true;
        }
        if (data == null || data.getData() == null) {
            return false;
        }
        try {
            InputStream in = activity.getContentResolver().openInputStream(data.getData());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read stops returning data; the finally block closes
                // the stream even when a read throws.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            jsObject.sendImageResult(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            jsObject.showPickerError(-2, "图片读取失败");
        }
        return true;
    }
}
