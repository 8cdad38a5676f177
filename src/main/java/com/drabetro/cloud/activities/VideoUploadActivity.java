/*
 * Has no layout of its own: onCreate starts the platform's video recorder or video picker, and
 * onActivityResult adds the chosen video to the lists it was given and finishes. The lists arrive
 * as "list" and "mediaList" extras and go back under the same keys with the new entry at the end.
 * A cancelled pick, or one without a uri, finishes without setting a result.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.entities.VideoEntity;

import java.util.ArrayList;

/**
 * Records ("isRecord") or picks a video through the platform and returns RESULT_OK with it added
 * to "list", and to "mediaList" when one was sent.
 */
public class VideoUploadActivity extends Activity {

    private ArrayList<VideoEntity> list;
    private ArrayList<BrokeMediaIndex> mediaList;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        list = intent.getParcelableArrayListExtra("list");
        mediaList = (ArrayList<BrokeMediaIndex>) intent.getSerializableExtra("mediaList");
        // Only the first creation starts the recorder or picker; a recreated activity waits for
        // the result already pending.
        if (savedInstanceState == null) {
            startActivityForResult(intent.getBooleanExtra("isRecord", false)
                    ? new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    : new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The content uri is stored as its string form, in both the VideoEntity and the media
            // index.
            String path = data.getData().toString();
            // A caller that sent no list gets back a new list holding just this video.
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(new VideoEntity(path));
            Intent result = new Intent().putParcelableArrayListExtra("list", list);
            // The media index is only returned when the caller sent one.
            if (mediaList != null) {
                mediaList.add(new BrokeMediaIndex("video", path));
                result.putExtra("mediaList", mediaList);
            }
            setResult(RESULT_OK, result);
        }
        // Runs whether or not a video came back, so this screen never stays visible.
        finish();
    }
}
