// Stand-in for the maker's utility library (com.cmstopcloud.librarys), which is not served: the camera start only.
package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

public class MediaUtils {

    public static void startCamera(Activity activity, int requestCode, String fileName) {
        activity.startActivityForResult(cameraIntent(activity, fileName), requestCode);
    }

    public static void startCamera(Fragment fragment, int requestCode, String fileName) {
        fragment.startActivityForResult(cameraIntent(fragment.requireContext(), fileName), requestCode);
    }

    /** The platform camera, writing its picture to a new image named fileName in the media store. */
    private static Intent cameraIntent(Context context, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
    }
}
