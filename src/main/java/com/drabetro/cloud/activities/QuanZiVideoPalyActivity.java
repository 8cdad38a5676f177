/*
 * Plays one video from a URL passed in the launching intent, full screen with the navigation bar
 * hidden. The screen shows a loading panel until the player is prepared. Tapping the video area
 * toggles between play and pause through the shared isPlaying flag. While that flag is set, a
 * handler message with what 1 fires once a second to copy the player's position and length into
 * the two time labels and the seek bar. Dragging the bar seeks the player, and closing the screen
 * suspends it and drops any pending tick.
 */
package com.drabetro.cloud.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.xjmty.fuyunxian.R;

public class QuanZiVideoPalyActivity extends BaseActivity {

    private VideoView videoView;
    private ImageView playIcon;
    private ImageView backButton;
    private RelativeLayout clickLayout;
    /** loading_progress_layout */
    private LinearLayout loadingLayout;
    private String videoUrl;
    private String videoTitle;
    private String contentId;
    private String moduleName;
    /** 总时间 */
    private TextView totalTimeText;
    /** 当前时间 */
    private TextView playTimeText;
    /** 进度控制器 */
    private SeekBar seekBar;
    /** 播放时每秒刷新一次进度 */
    Handler playHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 is the progress tick. Pending copies are removed first, so starting
            // playback and preparation can both send one without leaving two loops running.
            if (msg.what == 1) {
                playHandler.removeMessages(1);
                updateProgress();
                // Pausing only clears the flag, so the loop ends after one last refresh instead of
                // being cancelled.
                if (isPlaying) {
                    playHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });


    /**
     * 标志位 是否在播放
     */
    private boolean isPlaying = false;

    @Override
    protected int getLayoutId() {
        return R.layout.vertical_video_xml;
    }

    @Override
    protected void initData(Bundle bundle) {
        videoUrl = getIntent().getStringExtra("url");
        videoTitle = getIntent().getStringExtra("title");
        contentId = getIntent().getStringExtra("contentId");
        moduleName = getIntent().getStringExtra("module");
        StatusBarHelper.setStatusBarColor(this, 0, true);
    }

    /** 当前播放的位置 */
    int currentPosition = 0;
    /** 当前播放的总时长 */
    int duration = 0;
    @Override
    protected void initView() {
        videoView = findView(R.id.video_view);
        playIcon = findView(R.id.iv_icon);
        backButton = findView(R.id.iv_videoback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clickLayout = findView(R.id.rl_click);
        loadingLayout = findView(R.id.loading_progress_layout);
        // Stays visible until onPrepared hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        videoView.setVideoPath(videoUrl);
        totalTimeText = findView(R.id.total_time);
        playTimeText = findView(R.id.play_time);
        seekBar = findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBar.setPressed(true);
        clickLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isPlaying){
                    pausePlayback();
                }else{
                    startPlayback();
                }

            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                loadingLayout.setVisibility(View.GONE);
                // The position is still 0 before the first tick, so this starts the tick loop on
                // the first preparation. Once a tick has stored a nonzero position, a later
                // preparation does not restart it here.
                if (currentPosition == 0) {
                    isPlaying = true;
                    playHandler.sendEmptyMessage(1);
                }
            }
        });
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Hides the system navigation bar for this window.
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(attributes);
    }

    @Override
    protected void afterViewInit() {
        // Called after initView. VideoView holds the start request until the path set there is
        // prepared.
        videoView.start();
    }

    @Override
    public void finish() {
        super.finish();
        // Releases the player's resources and ends the progress tick when the screen closes, so
        // neither goes on behind it.
        videoView.suspend();
        playHandler.removeMessages(1);
    }

    /** 开始播放 */
    private void startPlayback() {
        // The play icon is hidden and a tick is sent at once, so the labels refresh without
        // waiting a second.
        videoView.start();
        isPlaying = true;
        playIcon.setVisibility(View.GONE);
        playHandler.sendEmptyMessage(1);
    }

    /** 暂停播放 */
    private void pausePlayback() {
        videoView.pause();
        playIcon.setVisibility(View.VISIBLE);
        playIcon.setImageResource(R.drawable.video_play);
        isPlaying = false;
    }

    /** 更新当前时间，总时间, 和 SeekBar */
    private void updateProgress() {
        currentPosition = videoView.getCurrentPosition();
        // The length is unknown before preparation, so it is read on each tick until positive.
        // After that it is cached, and the bar's maximum is set once, in milliseconds, matching
        // the positions.
        if (duration <= 0) {
            duration = videoView.getDuration();
            seekBar.setMax(duration);
        }
        playTimeText.setText(formatTime(currentPosition));
        totalTimeText.setText(formatTime(duration));
        seekBar.setProgress(currentPosition);
    }

    /**
     * 拖动条图改变监听类
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek; the setProgress calls from updateProgress also fire this
            // listener and must not seek back into the video. The seek comes first, so the clock
            // and the bar show the new position, also while paused.
            if (fromUser) {
                videoView.seekTo(progress);
                updateProgress();
            }
        }
    };

    /** 将毫秒值，格式化为 时间 */
    private String formatTime(int time) {
        // Milliseconds become whole seconds, and any full hours are dropped by the modulo. For
        // example, 125000 gives 125 seconds, which is 2 minutes and 5 seconds, shown as "02:05".
        // An input of 3725000 gives 3725 seconds, leaving 125, which is also "02:05".
        int minute = time / 1000 % 3600 / 60;
        int second = time / 1000 % 3600 % 60;
        return twoDigits(minute) + ":" + twoDigits(second);
    }

    /** 保证时分秒为两位数 */
    private String twoDigits(int val) {
        // Only 0 to 9 get a leading zero. Larger or negative values are printed unchanged.
        return (0 <= val && val < 10) ? "0" + val : val + "";
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and closes the screen through finishActi, so the default
        // key handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActi(this, 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
