/*
 * Tests the broke report screen: its type chips, the permission flow in front of each media
 * button, the results of the capture screens and how those results fill the screen's media list.
 * open reaches NewsBrokeActivity the way the app does, through the intent the main menu starts for
 * a result. click denies a permission, presses a button, answers the platform permission request
 * with a granted or denied result and returns whatever the screen started next. Results pass back
 * through parcelled, so their extras go through a real Parcel round trip, as a delivered Intent
 * would.
 */
package com.drabetro.cloud.broken.activities;

import static org.junit.Assert.*;
import static android.Manifest.permission.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.activities.*;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.entities.AudioEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.helper.MediaUploadHelper;
import com.xjmty.fuyunxian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NewsBrokeActivityTest {

    /**
     * These match PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED, the values the
     * permission result extra carries.
     */
    private static final int GRANTED = 0, DENIED = -1;

    private NewsBrokeActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.menu_list)).performItemClick(null, 8, 0);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(NewsBrokeActivity.class, intent).setup().get();
    }

    private static TextView chip(RecyclerView list, int i) {
        // A height spec of 0 is UNSPECIFIED, so the list lays out every chip at a fixed width of
        // 1000 px; laying out again before each read picks up the rebinds caused by a click.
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
            // Only chip 1 has white text and the selected background; the other three keep grey
            // text and the plain background.
            assertEquals(selected ? 0xFFFFFFFF : 0xFF878B8F, chip(list, i).getCurrentTextColor());
            assertEquals(selected ? R.drawable.broke_item_bg : R.drawable.broke_no_item_bg,
                    shadowOf(chip(list, i).getBackground()).getCreatedFromResId());
        }
    }

    // only the permission request starts; answers it
    private static IntentForResult click(Activity activity, int button, String permission, int result) {
        // Denying first makes the screen's check fail, so every click goes through a request even
        // after an earlier grant.
        shadowOf(activity.getApplication()).denyPermissions(permission);
        activity.findViewById(button).performClick();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The permission prompt shows up as a started-for-result intent with request code 100, and
        // nothing else may start before it is answered.
        assertEquals(100, request.requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The answer uses the platform's permission result extras, with one name and one result.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        // Null means the answer started nothing, as after a denial.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void aGrantedPermissionResumesTheMediaScreens() {
        NewsBrokeActivity activity = open();
        IntentForResult video = click(activity, R.id.broke_video, CAMERA, GRANTED);
        // A granted camera request for video goes on to the record screen with request code 101
        // and isRecord set.
        assertEquals(101, video.requestCode);
        assertTrue(video.intent.getBooleanExtra("isRecord", false));

        // after a video request the photo buttons resume their own screens
        IntentForResult camera = click(activity, R.id.broke_camera, CAMERA, GRANTED);
        assertEquals(103, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The photo capture gets an output uri, so its result needs no data intent.
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        IntentForResult gallery = click(activity, R.id.broke_gallery, READ_EXTERNAL_STORAGE, GRANTED);
        assertEquals(104, gallery.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

        IntentForResult audio = click(activity, R.id.broke_audio, RECORD_AUDIO, GRANTED);
        assertEquals(BrokeAudioRecordActivity.class.getName(), audio.intent.getComponent().getClassName());

        // each screen's result comes back, parcelled, into the broke screen's lists
        ArrayList<BrokeMediaIndex> media = new ArrayList<>(Collections.singletonList(new BrokeMediaIndex("audio", "a.m4a")));
        shadowOf(activity).receiveResult(video.intent, Activity.RESULT_OK, parcelled(new Intent()
                .putParcelableArrayListExtra("list", new ArrayList<>(Collections.singletonList(new VideoEntity("v.mp4"))))));
        // Null data is enough for the camera result, because the photo's path is
        // MediaUploadHelper.cameraFilePath.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent picked = new Intent();
        // The two picked images arrive as ClipData items: a raw uri clip starts the list and the
        // second image is added to it.
        picked.setClipData(ClipData.newRawUri("", Uri.parse("content://i/1")));
        picked.getClipData().addItem(new ClipData.Item(Uri.parse("content://i/2")));
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, picked);
        shadowOf(activity).receiveResult(audio.intent, Activity.RESULT_OK, parcelled(new Intent()
                .putExtra("audio", new AudioEntity("a.m4a")).putExtra("mediaList", media)));
        // Results arrive in the order video, camera, gallery, audio, yet the text lists the camera
        // file, the two gallery uris, the video and then the audio, one per line with a trailing
        // newline, so the order is by kind and not by arrival.
        assertEquals(MediaUploadHelper.cameraFilePath + "\ncontent://i/1\ncontent://i/2\nv.mp4\na.m4a\n",
                ((TextView) activity.findViewById(R.id.broke_media)).getText().toString());
        // The mediaList handed back by the audio screen shows up as the first entry of the
        // screen's private mediaList, which is read by reflection.
        assertEquals("a.m4a", ReflectionHelpers.<ArrayList<BrokeMediaIndex>>getField(activity, "mediaList").get(0).path);
    }

    private static Intent parcelled(Intent data) {
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // The position must be rewound to the start before the Intent can be read back from what
        // was just written.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void aDeniedPermissionShowsTheSettingsDialogWhenTheSystemWontAsk() {
        NewsBrokeActivity activity = open();
        // The loop runs first with the system still willing to ask, then with it refusing, as
        // after a never-ask-again denial.
        for (boolean systemAsks : new boolean[]{true, false}) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, systemAsks);
            // A denied camera answer starts no capture screen in either case.
            assertNull(click(activity, R.id.broke_camera, CAMERA, DENIED));
            // A settings dialog appears only when the system will not ask again.
            assertEquals(systemAsks, ShadowAlertDialog.getLatestAlertDialog() == null);
        }
        // The last dialog shown explains the camera permission.
        assertEquals(activity.getString(R.string.camera_perm_dialog_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void captureScreensReturnWhatTheyMade() {
        // isRecord makes the video screen start a capture at once; mediaList is passed in empty.
        Intent intent = new Intent().putExtra("isRecord", true).putExtra("mediaList", new ArrayList<>());
        VideoUploadActivity video = Robolectric.buildActivity(VideoUploadActivity.class, intent).setup().get();
        IntentForResult capture = shadowOf(video).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        shadowOf(video).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://v/1")));
        // The captured uri comes back as the path of the first VideoEntity in the list extra.
        ArrayList<VideoEntity> list = shadowOf(video).getResultIntent().getParcelableArrayListExtra("list");
        assertEquals("content://v/1", list.get(0).path);

        BrokeAudioRecordActivity audio = Robolectric.buildActivity(BrokeAudioRecordActivity.class, intent).setup().get();
        View record = audio.findViewById(R.id.audio_record_btn);
        // Two presses of the record button are enough for the screen to set RESULT_OK with an
        // audio extra.
        record.performClick();
        record.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(audio).getResultCode());
        assertNotNull(shadowOf(audio).getResultIntent().getSerializableExtra("audio"));
    }
}
