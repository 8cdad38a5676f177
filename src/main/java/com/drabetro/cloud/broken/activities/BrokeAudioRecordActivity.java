/*
 * The click handler toggles between start and stop, using whether a recorder exists as the only
 * state. Starting writes an AAC/MPEG-4 file to the app's files directory. Stopping releases the
 * recorder, adds the file to the result and, when the caller sent a media list, appends an "audio"
 * entry to it. onDestroy releases a recorder still running.
 */
package com.drabetro.cloud.broken.activities;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.entities.AudioEntity;
import com.xjmty.fuyunxian.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Records audio with the platform recorder: the first tap starts, the second stops and returns
 * RESULT_OK with "audio" (AudioEntity), and the entry added to "mediaList" when one was sent.
 */
public class BrokeAudioRecordActivity extends BaseActivity {

    /**
     * Null when the caller did not send "mediaList"; then the result carries only "audio".
     */
    private ArrayList<BrokeMediaIndex> mediaList;
    /**
     * Non-null exactly while recording; onClick uses it to choose between start and stop.
     */
    private MediaRecorder recorder;
    private String path;
    private TextView recordBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.broke_audio_record;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData(Bundle savedInstanceState) {
        mediaList = (ArrayList<BrokeMediaIndex>) getIntent().getSerializableExtra("mediaList");
    }

    @Override
    protected void initView() {
        recordBtn = findView(R.id.audio_record_btn);
        recordBtn.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        if (recorder == null) {
            startRecord();
        } else {
            stopRecord();
        }
    }

    private void startRecord() {
        // A millisecond timestamp names each file, so each recording gets its own file.
        path = new File(getFilesDir(), System.currentTimeMillis() + ".m4a").getPath();
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, format, encoder and output file before prepare,
        // or it throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
        } catch (IOException e) {
            // On a failed prepare the recorder is released and cleared, so the button text stays
            // unchanged and the next tap tries again.
            recorder.release();
            recorder = null;
            return;
        }
        recorder.start();
        recordBtn.setText(R.string.audio_record_stop);
    }

    private void stopRecord() {
        // MediaRecorder.stop throws RuntimeException when no valid audio was recorded, for example
        // on a stop tapped right after start.
        recorder.stop();
        recorder.release();
        recorder = null;
        Intent result = new Intent().putExtra("audio", new AudioEntity(path));
        if (mediaList != null) {
            // The entry is appended to the list the caller sent, so the returned list keeps the
            // caller's earlier entries in order.
            mediaList.add(new BrokeMediaIndex("audio", path));
            result.putExtra("mediaList", mediaList);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Covers leaving the screen while still recording.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}
