package com.drabetro.cloud.broken.activities;

import static org.junit.Assert.*;
import static android.Manifest.permission.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.activities.*;
import com.drabetro.cloud.entities.VideoEntity;
import com.xjmty.fuyunxian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NewsBrokeActivityTest {

    private static final int GRANTED = 0, DENIED = -1;

    private NewsBrokeActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.menu_list)).performItemClick(null, 8, 0);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(NewsBrokeActivity.class, intent).setup().get();
    }

    private static TextView chip(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list.getChildAt(i).findViewById(R.id.tv_name);
    }

    @Test
    public void aTapSelectsOneType() {
        RecyclerView list = open().findViewById(R.id.broke_type_list);
        chip(list, 1).performClick();
        for (int i = 0; i < 4; i++) {
            boolean selected = i == 1;
            assertEquals(selected ? 0xFFFFFFFF : 0xFF878B8F, chip(list, i).getCurrentTextColor());
            assertEquals(selected ? R.drawable.broke_item_bg : R.drawable.broke_no_item_bg,
                    shadowOf(chip(list, i).getBackground()).getCreatedFromResId());
        }
    }

    // only the permission request starts; answers it
    private static IntentForResult click(Activity activity, int button, String permission, int result) {
        shadowOf(activity.getApplication()).denyPermissions(permission);
        activity.findViewById(button).performClick();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void aGrantedPermissionResumesTheMediaScreens() {
        NewsBrokeActivity activity = open();
        IntentForResult video = click(activity, R.id.broke_video, CAMERA, GRANTED);
        assertEquals(101, video.requestCode);
        assertTrue(video.intent.getBooleanExtra("isRecord", false));

        // after a video request the photo buttons resume their own screens
        IntentForResult camera = click(activity, R.id.broke_camera, CAMERA, GRANTED);
        assertEquals(103, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        IntentForResult gallery = click(activity, R.id.broke_gallery, READ_EXTERNAL_STORAGE, GRANTED);
        assertEquals(104, gallery.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

        IntentForResult audio = click(activity, R.id.broke_audio, RECORD_AUDIO, GRANTED);
        assertEquals(BrokeAudioRecordActivity.class.getName(), audio.intent.getComponent().getClassName());
    }

    @Test
    public void aDeniedPermissionShowsTheSettingsDialogWhenTheSystemWontAsk() {
        NewsBrokeActivity activity = open();
        for (boolean systemAsks : new boolean[]{true, false}) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, systemAsks);
            assertNull(click(activity, R.id.broke_camera, CAMERA, DENIED));
            assertEquals(systemAsks, ShadowAlertDialog.getLatestAlertDialog() == null);
        }
        assertEquals(activity.getString(R.string.camera_perm_dialog_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void captureScreensReturnWhatTheyMade() {
        Intent intent = new Intent().putExtra("isRecord", true).putExtra("mediaList", new ArrayList<>());
        VideoUploadActivity video = Robolectric.buildActivity(VideoUploadActivity.class, intent).setup().get();
        IntentForResult capture = shadowOf(video).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        shadowOf(video).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://v/1")));
        ArrayList<VideoEntity> list = shadowOf(video).getResultIntent().getParcelableArrayListExtra("list");
        assertEquals("content://v/1", list.get(0).path);

        BrokeAudioRecordActivity audio = Robolectric.buildActivity(BrokeAudioRecordActivity.class, intent).setup().get();
        View record = audio.findViewById(R.id.audio_record_btn);
        record.performClick();
        record.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(audio).getResultCode());
        assertNotNull(shadowOf(audio).getResultIntent().getSerializableExtra("audio"));
    }
}
