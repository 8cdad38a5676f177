/*
 * A report-type chip list is shown here, along with camera, gallery, video and audio buttons. The
 * camera and gallery results come back to the activity, while video and audio go through a
 * headless MediaFragment, and both routes reach onMediaResult. It adds picked images, videos and
 * recordings to its own lists, takes any returned "mediaList", and writes every path into one text
 * view. The static MediaUploadHelper.uploadType tells the permission callback whether to resume
 * audio recording.
 */
package com.drabetro.cloud.broken.activities;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabetro.cloud.adapters.FiveBrokeNewTypeAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.entities.AudioEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.helper.MediaUploadHelper;
import com.xjmty.fuyunxian.R;

import java.util.ArrayList;

/**
 * The broke (news report) screen: the report types as chips, one selected at a time, and the
 * camera, gallery, video and audio buttons, with the media taken so far listed below them.
 */
public class NewsBrokeActivity extends BaseActivity {

    /** MediaUploadHelper.uploadType of an audio request; its permission result resumes here. */
    private static final int TYPE_AUDIO = 2;

    /**
     * Image paths or content URIs from the camera and the gallery.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<VideoEntity> videos = new ArrayList<>();
    private final ArrayList<AudioEntity> audios = new ArrayList<>();
    /**
     * The media entries in the order they were added, replaced whenever a result carries
     * "mediaList".
     */
    private final ArrayList<BrokeMediaIndex> mediaList = new ArrayList<>();
    private final ArrayList<BrokeMenuEntity.BrokeMenuItem> types = new ArrayList<>();
    private TypeAdapter typeAdapter;
    private Fragment mediaFragment;
    private TextView mediaView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_broke;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each name in the broke_types array becomes an unselected chip.
        for (String name : getResources().getStringArray(R.array.broke_types)) {
            types.add(new BrokeMenuEntity.BrokeMenuItem(name));
        }
    }

    @Override
    protected void initView() {
        RecyclerView typeList = findView(R.id.broke_type_list);
        // Four chips per row.
        typeList.setLayoutManager(new GridLayoutManager(this, 4));
        typeAdapter = new TypeAdapter();
        typeAdapter.setList(types);
        typeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Keeps a single selection: the tapped chip is selected and all others are cleared,
            // then the whole list is redrawn.
            for (int i = 0; i < types.size(); i++) {
                types.get(i).setSelect(i == position);
            }
            adapter.notifyDataSetChanged();
        });
        typeList.setAdapter(typeAdapter);
        findView(R.id.broke_camera).setOnClickListener(this);
        findView(R.id.broke_gallery).setOnClickListener(this);
        findView(R.id.broke_video).setOnClickListener(this);
        findView(R.id.broke_audio).setOnClickListener(this);
        mediaView = findView(R.id.broke_media);
    }

    @Override
    protected void afterViewInit() {
        // The audio recorder and the video screen are started through a fragment.
        mediaFragment = getSupportFragmentManager().findFragmentByTag("media");
        if (mediaFragment == null) {
            mediaFragment = new MediaFragment();
            getSupportFragmentManager().beginTransaction().add(mediaFragment, "media").commitNow();
        }
        // The callback gets the denied permissions. When that list is empty and the pending
        // request was audio, recording starts, which resumes the audio tap that had to ask for
        // permission.
        MediaUploadHelper.requestPermissionWithCallback(this, paths, videos, true, deniedPermissions -> {
            if (deniedPermissions.isEmpty() && MediaUploadHelper.uploadType == TYPE_AUDIO) {
                startAudioRecord();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.broke_camera:
                // The boolean chooses the camera (true) or the gallery (false); both return to
                // this activity's onActivityResult.
                MediaUploadHelper.openCameraOrGallery(this, paths, true);
                break;
            case R.id.broke_gallery:
                MediaUploadHelper.openCameraOrGallery(this, paths, false);
                break;
            case R.id.broke_video:
                // Started through mediaFragment, so the result arrives in
                // MediaFragment.onActivityResult.
                MediaUploadHelper.requestVideoUpload(mediaFragment, videos, mediaList, true, true);
                break;
            case R.id.broke_audio:
                // uploadType is set before the check so the permission callback knows an audio
                // request is waiting; when checkPermissions returns true, recording starts at
                // once.
                MediaUploadHelper.uploadType = TYPE_AUDIO;
                if (MediaUploadHelper.checkPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO})) {
                    startAudioRecord();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens started by the activity itself, the camera and the gallery, arrive
        // here.
        onMediaResult(requestCode, resultCode, data);
    }

    /** Takes back MediaUploadHelper's results: video 101, audio 102, camera 103, gallery 104. */
    @SuppressWarnings("unchecked")
    void onMediaResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed screen changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 101:
                // The video list is replaced by the returned one, while images and audio are
                // appended.
                videos.clear();
                videos.addAll(data.<VideoEntity>getParcelableArrayListExtra("list"));
                break;
            case 102:
                audios.add((AudioEntity) data.getSerializableExtra("audio"));
                break;
            case 103:
                // The camera returns no path, so the path the helper stored before opening the
                // camera is used; data may be null here.
                paths.add(MediaUploadHelper.cameraFilePath);
                break;
            case 104:
                ClipData clip = data.getClipData();
                // A single pick may come only as getData, and several come as ClipData items, each
                // added as a URI string.
                if (clip == null) {
                    paths.add(data.getData().toString());
                } else {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        paths.add(clip.getItemAt(i).getUri().toString());
                    }
                }
                break;
            default:
                // Unknown request codes return before mediaList or the text is touched.
                return;
        }
        // The null check covers the camera result, which may carry no intent.
        if (data != null && data.hasExtra("mediaList")) {
            mediaList.clear();
            mediaList.addAll((ArrayList<BrokeMediaIndex>) data.getSerializableExtra("mediaList"));
        }
        // The text is rebuilt from all three lists; for example, paths [a.jpg], one video v.mp4
        // and one audio r.m4a give "a.jpg\nv.mp4\nr.m4a\n".
        StringBuilder text = new StringBuilder();
        for (String path : paths) {
            text.append(path).append('\n');
        }
        for (VideoEntity video : videos) {
            text.append(video.path).append('\n');
        }
        for (AudioEntity audio : audios) {
            text.append(audio.path).append('\n');
        }
        mediaView.setText(text);
    }

    /** Starts the video and audio screens, and hands their results to the broke screen. */
    public static class MediaFragment extends Fragment {
        /**
         * requireActivity is cast to NewsBrokeActivity, so this fragment works only inside that
         * screen.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            ((NewsBrokeActivity) requireActivity()).onMediaResult(requestCode, resultCode, data);
        }
    }

    private void startAudioRecord() {
        // Started through mediaFragment so the recorder's result reaches onMediaResult under
        // MediaFragment.
        MediaUploadHelper.startAudioRecord(mediaFragment, audios, mediaList, true);
    }

    /** The type chips, with their item layout. */
    private static class TypeAdapter extends FiveBrokeNewTypeAdapter {
        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return createBaseViewHolder(parent, R.layout.broke_type_item);
        }
    }
}
