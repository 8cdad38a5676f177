package com.drabetro.cloud.broken.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.activities.MainActivity;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.xjmty.fuyunxian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsBrokeActivityTest {

    private NewsBrokeActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.menu_list);
        menu.performItemClick(null, 8, 0);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(NewsBrokeActivity.class, intent).setup().get();
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, list.getMeasuredHeight());
    }

    private static TextView chip(RecyclerView list, int i) {
        return list.getChildAt(i).findViewById(R.id.tv_name);
    }

    @Test
    public void aTapSelectsOneType() {
        RecyclerView list = open().findViewById(R.id.broke_type_list);
        layout(list);
        assertEquals(4, list.getChildCount());
        assertEquals("突发", chip(list, 0).getText().toString());
        chip(list, 1).performClick();
        layout(list);
        for (int i = 0; i < 4; i++) {
            boolean selected = i == 1;
            assertEquals(selected ? Color.WHITE : Color.parseColor("#878B8F"), chip(list, i).getCurrentTextColor());
            assertEquals(selected ? R.drawable.broke_item_bg : R.drawable.broke_no_item_bg,
                    shadowOf(chip(list, i).getBackground()).getCreatedFromResId());
        }
    }

    /** Clicks the button, checks that only the permission request starts and answers it. */
    private static IntentForResult click(NewsBrokeActivity activity, int button, String permission, int result) {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permission);
        activity.findViewById(button).performClick();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static IntentForResult grant(NewsBrokeActivity activity, int button, String permission) {
        return click(activity, button, permission, PackageManager.PERMISSION_GRANTED);
    }

    @Test
    public void aGrantedPermissionResumesTheMediaScreens() {
        NewsBrokeActivity activity = open();
        IntentForResult video = grant(activity, R.id.broke_video, Manifest.permission.CAMERA);
        assertEquals(101, video.requestCode);
        assertEquals(VideoUploadActivity.class.getName(), video.intent.getComponent().getClassName());
        assertTrue(video.intent.getBooleanExtra("isRecord", false));
        assertTrue(video.intent.getBooleanExtra("isFromNewsBrokeEdit", false));
        assertNotNull(video.intent.getParcelableArrayListExtra("list"));

        // after a video request, the photo buttons resume their own screens
        IntentForResult camera = grant(activity, R.id.broke_camera, Manifest.permission.CAMERA);
        assertEquals(103, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        IntentForResult gallery = grant(activity, R.id.broke_gallery, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals(104, gallery.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

        IntentForResult audio = grant(activity, R.id.broke_audio, Manifest.permission.RECORD_AUDIO);
        assertEquals(BrokeAudioRecordActivity.class.getName(), audio.intent.getComponent().getClassName());
        assertTrue(audio.intent.getBooleanExtra("isFromNewsBrokeEdit", false));
        assertNotNull(audio.intent.getSerializableExtra("mediaList"));
    }

    @Test
    public void aDeniedPermissionShowsTheSettingsDialogOnlyWhenTheSystemWontAsk() {
        NewsBrokeActivity activity = open();
        String camera = Manifest.permission.CAMERA;
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
        assertNull(click(activity, R.id.broke_camera, camera, PackageManager.PERMISSION_DENIED));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(camera, false);
        assertNull(click(activity, R.id.broke_camera, camera, PackageManager.PERMISSION_DENIED));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.camera_perm_dialog_msg), shadowOf(dialog).getMessage().toString());
    }
}
