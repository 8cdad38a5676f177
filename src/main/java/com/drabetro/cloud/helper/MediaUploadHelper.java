/*
 * Starts photo, video and audio capture or selection screens for an upload form, asking for
 * runtime permissions first. The open and request entry points store the pending request in static
 * fields: uploadType (0 photo, 1 video), plus isCameraMode or isRecordMode. They then call
 * checkPermissions, which asks for any missing permission and stops there without launching. The
 * host BaseActivity or BaseFragmentActivity later reports the outcome through the callback
 * installed by requestPermissionWithCallback. onPermissionResult reads the stored fields to resume
 * the matching launch, or shows a permission dialog. Screens start for a result with their own
 * request codes: 101 video, 102 audio, 103 camera, 104 gallery, and 100 for the permission
 * request.
 */
package com.drabetro.cloud.helper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.broken.activities.BrokeAudioRecordActivity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.entities.AudioEntity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.xjmty.fuyunxian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体上传辅助类
 * 处理视频、音频、图片上传相关的通用逻辑
 */
public class MediaUploadHelper {

    // 通用静态字段
    public static ArrayList<UploadFileEntity> uploadFiles = new ArrayList<>();
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    public static ArrayList<FileEntity> selectedFiles = new ArrayList<>();
    /**
     * Last photo mode asked for (camera or gallery); onPermissionResult reads it to resume after a
     * grant.
     */
    public static boolean isCameraMode;
    /**
     * File name of the latest camera shot, overwritten by every camera launch.
     */
    public static String cameraFilePath;
    /**
     * 0 for photo, 1 for video. For any other value, onPermissionResult launches nothing.
     */
    public static int uploadType;
    /**
     * Whether the last video request was for recording; onPermissionResult reads it when resuming.
     */
    public static boolean isRecordMode;

    /**
     * 检查权限是否已授予
     * @param context 上下文
     * @param permissions 需要检查的权限列表
     * @return true 如果所有权限都已授予，false 否则
     */
    public static boolean checkPermissions(Activity context, String[] permissions) {
        // Below API 23, permissions are granted at install, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (permissionList.size() > 0) {
            // Asks for the whole array, not just the missing entries, with code 100. The answer
            // arrives later through the activity, so false means "wait for the result", not
            // "denied".
            ActivityCompat.requestPermissions(context, permissions, 100);
            return false;
        }
        return true;
    }

    /**
     * 检查权限并在回调中执行操作（视频模式，带VideoEntity）
     * @param activity 活动
     * @param paths 路径列表
     * @param videos 视频列表
     * @param isFromNewsBrokeEdit 是否来自新闻编辑
     * @param callback 权限结果回调
     */
    public static void requestPermissionWithCallback(Activity activity, ArrayList<String> paths, ArrayList<VideoEntity> videos,
                                                      boolean isFromNewsBrokeEdit, PermissionResultCallback callback) {
        // BaseActivity is tested first. An activity of neither type gets no callback, so its
        // permission result is never routed to onPermissionResult.
        if (activity instanceof BaseActivity) {
            BaseFragmentActivity.PermissionCallback permissionCallback = new BaseFragmentActivity.PermissionCallback() {
                @Override
                public void noPermission(List<String> deniedPermissions) {
                    // The arguments are captured now and used when the result arrives; each call
                    // replaces the activity's previous callback.
                    onPermissionResult(deniedPermissions, activity, paths, videos, isFromNewsBrokeEdit, callback);
                }
            };
            ((BaseActivity) activity).setPermissionCallback(permissionCallback);
        } else if (activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity.PermissionCallback permissionCallback = new BaseFragmentActivity.PermissionCallback() {
                @Override
                public void noPermission(List<String> deniedPermissions) {
                    onPermissionResult(deniedPermissions, activity, paths, videos, isFromNewsBrokeEdit, callback);
                }
            };
            ((BaseFragmentActivity) activity).setPermissionCallback(permissionCallback);
        }
    }

    /**
     * 检查权限并在回调中执行操作（照片模式，不带VideoEntity）
     * @param activity 活动
     * @param paths 路径列表
     * @param isFromNewsBrokeEdit 是否来自新闻编辑
     * @param callback 权限结果回调
     */
    public static void requestPermission(Activity activity, ArrayList<String> paths,
                                          boolean isFromNewsBrokeEdit, PermissionResultCallback callback) {
        // Passes null videos, so a video resume after this call starts VideoUploadActivity with a
        // null list extra.
        requestPermissionWithCallback(activity, paths, null, isFromNewsBrokeEdit, callback);
    }

    /**
     * 权限结果回调接口
     */
    public interface PermissionResultCallback {
        /**
         * onPermissionResult calls this only when nothing was denied, passing that empty list,
         * after the launch has started.
         */
        void noPermission(List<String> deniedPermissions);
    }

    /**
     * Reached from the callbacks installed by requestPermissionWithCallback once the permission
     * outcome is known.
     */
    public static void onPermissionResult(List<String> deniedPermissions, Activity activity,
                                            ArrayList<String> paths, ArrayList<VideoEntity> videos,
                                            boolean isFromNewsBrokeEdit, PermissionResultCallback callback) {
        // An empty denied list means every requested permission was granted.
        if (deniedPermissions.size() == 0) {
            if (uploadType == 0) {
                // Resumes through the Activity-based launcher, using the mode saved by the last
                // open call.
                launchCameraOrSelect(activity, paths, isCameraMode);
            } else if (uploadType == 1) {
                startVideoUploadActivity(activity, videos, isRecordMode, isFromNewsBrokeEdit);
            }
            if (callback != null) {
                callback.noPermission(deniedPermissions);
            }
        } else {
            // The else branch holds at least one entry, and only the first denied permission is
            // tested. The dialog appears when shouldShowRequestPermissionRationale is false for
            // it, in which case the system will not show its own prompt again.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, deniedPermissions.get(0))) {
                ActivityUtils.showPermDialog(activity, R.string.camera_perm_dialog_msg, new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        // The positive button only closes the dialog; the negative one does
                        // nothing.
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                    }
                });
            }
        }
    }

    /**
     * 启动音频录制
     * @param fragment 当前 Fragment
     * @param audios 音频列表
     * @param mediaIndexList 媒体索引列表
     * @param isFromNewsBrokeEdit 是否来自新闻编辑
     */
    public static void startAudioRecord(Fragment fragment,
                                         List<AudioEntity> audios,
                                         ArrayList<BrokeMediaIndex> mediaIndexList,
                                         boolean isFromNewsBrokeEdit) {
        // Started from the fragment, so code 102 returns to the fragment's onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), BrokeAudioRecordActivity.class);
        intent.putExtra("isFromNewsBrokeEdit", isFromNewsBrokeEdit);
        intent.putExtra("mediaList", mediaIndexList);
        fragment.startActivityForResult(intent, 102);
        AnimationUtil.setActivityAnimation(fragment.getActivity(), 0);
    }

    /**
     * 打开相机或图片选择
     * @param activity 活动
     * @param paths 已选择的路径列表
     * @param isCamera 是否相机模式
     */
    public static void openCameraOrGallery(Activity activity, ArrayList<String> paths, boolean isCamera) {
        // A photo request resets uploadType, so a granted permission resumes the camera or
        // gallery and not the screen of an earlier video request.
        uploadType = 0;
        isCameraMode = isCamera;
        // Camera mode needs CAMERA and gallery mode needs READ_EXTERNAL_STORAGE.
        String[] permissions = isCamera ? new String[]{Manifest.permission.CAMERA} : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        // When this returns false, the launch waits for onPermissionResult.
        if (checkPermissions(activity, permissions)) {
            launchCameraOrSelect(activity, paths, isCamera);
        }
    }

    /**
     * 从 Fragment 打开相机或图片选择
     * @param fragment 当前 Fragment
     * @param paths 已选择的路径列表
     * @param mediaIndexList 媒体索引列表
     * @param isCamera 是否相机模式
     */
    public static void openCameraFragment(Fragment fragment, ArrayList<String> paths,
                                           ArrayList<BrokeMediaIndex> mediaIndexList, boolean isCamera) {
        // Stores the same state as openCameraOrGallery, so a later grant resumes photo mode.
        uploadType = 0;
        isCameraMode = isCamera;
        String[] permissions = isCamera ? new String[]{Manifest.permission.CAMERA} : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        if (checkPermissions(fragment.getActivity(), permissions)) {
            launchCameraOrSelectFragment(fragment, paths, mediaIndexList, isCamera);
        }
    }

    /**
     * Launches without any permission check. In this class it is reached only after
     * checkPermissions passes or a grant is reported.
     */
    public static void launchCameraOrSelect(Activity activity, ArrayList<String> paths, boolean isCamera) {
        if (isCamera) {
            // The name is the current time in milliseconds plus ".jpg", e.g. 5000 gives
            // "5000.jpg". It is stored in cameraFilePath and passed to the camera with code 103.
            cameraFilePath = System.currentTimeMillis() + ".jpg";
            MediaUtils.startCamera(activity, 103, cameraFilePath);
        } else {
            // The already chosen paths go to the picker, which returns on code 104.
            ActivityUtils.startSelectImageActivity(activity, paths, 104);
        }
    }

    public static void launchCameraOrSelectFragment(Fragment fragment, ArrayList<String> paths,
                                                      ArrayList<BrokeMediaIndex> mediaIndexList, boolean isCamera) {
        if (isCamera) {
            cameraFilePath = System.currentTimeMillis() + ".jpg";
            // Same naming as launchCameraOrSelect, but the result returns to the fragment.
            MediaUtils.startCamera(fragment, 103, cameraFilePath);
        } else {
            ActivityUtils.startSelectImageActivity(fragment, paths, mediaIndexList, 104);
        }
    }

    /**
     * 打开视频上传
     * @param fragment 当前 Fragment
     * @param videos 视频列表
     * @param mediaIndexList 媒体索引列表
     * @param isRecord 是否录制模式
     * @param isFromNewsBrokeEdit 是否来自新闻编辑
     */
    public static void requestVideoUpload(Fragment fragment, ArrayList<VideoEntity> videos,
                                           ArrayList<BrokeMediaIndex> mediaIndexList,
                                           boolean isRecord, boolean isFromNewsBrokeEdit) {
        // Marks the pending request as video, so a grant resumes VideoUploadActivity.
        uploadType = 1;
        isRecordMode = isRecord;
        // Only CAMERA is checked, for recording and picking alike.
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        if (checkPermissions(fragment.getActivity(), permissions)) {
            startVideoUploadFromFragment(fragment, videos, mediaIndexList, isRecord, isFromNewsBrokeEdit);
        }
    }

    /**
     * 启动视频上传界面（Activity版本）
     * @param activity 活动
     * @param videos 视频列表
     * @param isRecord 是否录制模式
     * @param isFromNewsBrokeEdit 是否来自新闻编辑
     */
    public static void startVideoUploadActivity(Activity activity, ArrayList<VideoEntity> videos,
                                                 boolean isRecord, boolean isFromNewsBrokeEdit) {
        // Unlike the fragment version, no mediaList extra is sent, and code 101 returns to the
        // activity.
        Intent intent = new Intent(activity, VideoUploadActivity.class);
        intent.putExtra("isRecord", isRecord);
        intent.putExtra("isFromNewsBrokeEdit", isFromNewsBrokeEdit);
        intent.putParcelableArrayListExtra("list", videos);
        activity.startActivityForResult(intent, 101);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /**
     * 启动视频上传界面（Fragment版本）
     * @param fragment 当前 Fragment
     * @param videos 视频列表
     * @param mediaIndexList 媒体索引列表
     * @param isRecord 是否录制模式
     * @param isFromNewsBrokeEdit 是否来自新闻编辑
     */
    public static void startVideoUploadFromFragment(Fragment fragment, ArrayList<VideoEntity> videos,
                                                     ArrayList<BrokeMediaIndex> mediaIndexList,
                                                     boolean isRecord, boolean isFromNewsBrokeEdit) {
        Intent intent = new Intent(fragment.getActivity(), VideoUploadActivity.class);
        intent.putExtra("isRecord", isRecord);
        intent.putExtra("isFromNewsBrokeEdit", isFromNewsBrokeEdit);
        intent.putParcelableArrayListExtra("list", videos);
        // The media index list travels with the videos, and code 101 returns to the fragment.
        intent.putExtra("mediaList", mediaIndexList);
        fragment.startActivityForResult(intent, 101);
        AnimationUtil.setActivityAnimation(fragment.getActivity(), 0);
    }
}
