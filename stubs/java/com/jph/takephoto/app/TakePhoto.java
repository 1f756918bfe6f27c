/*
 * Small replacement for the photo library's TakePhoto: the camera (ACTION_IMAGE_CAPTURE) and the
 * system image picker (ACTION_GET_CONTENT image/*), one image at a time. The camera writes into a
 * MediaStore entry made for it (no file:// Uri is exposed; without a MediaStore entry the camera's
 * small preview bitmap is used), and the photo is then copied to the file the caller asked for, or
 * to <cacheDir>/takephoto when that file can't be written; a picked image is copied there too.
 * The result goes to the owning TakePhotoActivity's takeSuccess / takeFail / takeCancel.
 * Compression settings are accepted but not applied.
 */
package com.jph.takephoto.app;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhoto {
    private static final int REQ_CAPTURE = 0x7A31;
    private static final int REQ_PICK = 0x7A32;
    private static final int REQ_CAMERA_PERMISSION = 0x7A33;
    private static final String KEY_CAPTURE_URI = "takephoto.captureUri";
    private static final String KEY_TARGET = "takephoto.target";

    private final TakePhotoActivity activity;
    private Uri captureUri;
    private String targetPath;

    TakePhoto(TakePhotoActivity activity) {
        this.activity = activity;
    }

    /** Accepted and ignored: this stand-in never compresses (the app runs Luban on the result). */
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    /** Takes a photo with the camera app; a file:// outPutUri names where the photo should end up. */
    public void onPickFromCapture(Uri outPutUri) {
        targetPath = outPutUri != null && "file".equals(outPutUri.getScheme()) ? outPutUri.getPath() : null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[] {Manifest.permission.CAMERA}, REQ_CAMERA_PERMISSION);
            return;
        }
        startCapture();
    }

    /** Opens the system image picker; only one image is returned whatever the limit. */
    public void onPickMultiple(int limit) {
        targetPath = null;
        Intent get = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(get, REQ_PICK);
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivityForResult(
                        new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_PICK);
            } catch (ActivityNotFoundException e2) {
                activity.takeFail(new TResult(null), "no app can pick an image");
            }
        }
    }

    private void startCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureUri = null;
        try {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DISPLAY_NAME, "capture_" + System.currentTimeMillis() + ".jpg");
            v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            captureUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        } catch (RuntimeException e) {
            captureUri = null; // e.g. no storage permission before Android 10: fall back to the preview bitmap
        }
        if (captureUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            activity.startActivityForResult(intent, REQ_CAPTURE);
        } catch (ActivityNotFoundException | SecurityException e) {
            dropCaptureEntry();
            activity.takeFail(new TResult(null), "cannot start the camera: " + e);
        }
    }

    void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQ_CAMERA_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCapture();
        } else {
            activity.takeFail(new TResult(null), "camera permission denied");
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_CAPTURE && requestCode != REQ_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            dropCaptureEntry();
            activity.takeCancel();
            return;
        }
        try {
            File out;
            if (requestCode == REQ_CAPTURE) {
                Object thumb = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
                try {
                    if (captureUri == null) {
                        throw new IOException("the camera returned no image");
                    }
                    out = copy(captureUri, "capture_");
                } catch (IOException e) {
                    if (!(thumb instanceof Bitmap)) {
                        throw e;
                    }
                    out = writeBitmap((Bitmap) thumb); // only the camera's small preview came back
                }
                dropCaptureEntry();
            } else {
                Uri picked = data == null ? null : data.getData();
                if (picked == null && data != null && data.getClipData() != null
                        && data.getClipData().getItemCount() > 0) {
                    picked = data.getClipData().getItemAt(0).getUri();
                }
                if (picked == null) {
                    throw new IOException("the picker returned no image");
                }
                out = copy(picked, "pick_");
            }
            activity.takeSuccess(new TResult(new TImage(out.getPath())));
        } catch (IOException | RuntimeException e) {
            dropCaptureEntry();
            activity.takeFail(new TResult(null), e.toString());
        }
    }

    void save(Bundle out) {
        out.putParcelable(KEY_CAPTURE_URI, captureUri);
        out.putString(KEY_TARGET, targetPath);
    }

    void restore(Bundle in) {
        captureUri = in.getParcelable(KEY_CAPTURE_URI);
        targetPath = in.getString(KEY_TARGET);
    }

    private void dropCaptureEntry() {
        if (captureUri != null) {
            try {
                activity.getContentResolver().delete(captureUri, null, null);
            } catch (RuntimeException ignored) {
                // the entry stays in the gallery
            }
            captureUri = null;
        }
    }

    /** Opens the caller's target file if it can be written, else a new file in the cache folder. */
    private File openOutput(String prefix, OutputStream[] os) throws IOException {
        if (targetPath != null) {
            File f = new File(targetPath);
            File parent = f.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try {
                os[0] = new FileOutputStream(f);
                return f;
            } catch (IOException | SecurityException ignored) {
                // not writable: use the cache folder
            }
        }
        File dir = new File(activity.getCacheDir(), "takephoto");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File f = new File(dir, prefix + System.currentTimeMillis() + ".jpg");
        os[0] = new FileOutputStream(f);
        return f;
    }

    private File copy(Uri from, String prefix) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(from);
        if (in == null) {
            throw new IOException("cannot open " + from);
        }
        OutputStream[] os = new OutputStream[1];
        try {
            File out = openOutput(prefix, os);
            byte[] buf = new byte[16384];
            int n;
            long total = 0;
            while ((n = in.read(buf)) != -1) {
                os[0].write(buf, 0, n);
                total += n;
            }
            if (total == 0) {
                throw new IOException("empty image from " + from);
            }
            return out;
        } finally {
            in.close();
            if (os[0] != null) {
                os[0].close();
            }
        }
    }

    private File writeBitmap(Bitmap bmp) throws IOException {
        OutputStream[] os = new OutputStream[1];
        try {
            File out = openOutput("capture_", os);
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 95, os[0])) {
                throw new IOException("JPEG encoding failed");
            }
            return out;
        } finally {
            if (os[0] != null) {
                os[0].close();
            }
        }
    }
}
