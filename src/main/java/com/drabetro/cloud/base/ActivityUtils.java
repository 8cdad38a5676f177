/*
 * Shared helpers for screens. Three getters read flags and the theme color from the app settings
 * that AppData loads. The start methods fill the caller's Intent and Bundle and launch a news or
 * video screen, or the login screen. The rest set a menu icon by drawable name, show an OK/Cancel
 * permission dialog, and open the system image picker for an activity or a fragment.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.cmstopcloud.librarys.utils.DialogUtils;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.activities.TikTokVideoActivity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.LoginType;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {

    public static boolean isCanComment(Context context) {
        // getSplashStartEntity returns null when the settings asset could not be read or no
        // context was given, and then this dereference throws, so the settings must have loaded.
        return AppData.getInstance().getSplashStartEntity(context).config.can_comment;
    }

    public static boolean isOpenSysComment(Context context) {
        return AppData.getInstance().getSplashStartEntity(context).config.sys_comment;
    }

    public static int getThemeColor(Context context) {
        // Color.parseColor takes "#RRGGBB" or "#AARRGGBB" (and some color names); for example
        // "#FF0000" gives 0xFFFF0000, and an unparseable value throws IllegalArgumentException.
        return Color.parseColor(AppData.getInstance().getSplashStartEntity(context).config.theme_color);
    }

    /**
     * Sends the item to NewsDetailActivity under "newItem"; the caller's bundle and intent are
     * filled and reused.
     */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem item, boolean anim) {
        start(context, intent, bundle, item, NewsDetailActivity.class);
    }

    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem item,
                                               List<NewItem> list, boolean anim, int position) {
        // The list is copied into an ArrayList so that a Serializable collection is stored,
        // whatever List type the caller passed; every NewItem in it must serialize too.
        bundle.putSerializable("list", new ArrayList<>(list));
        bundle.putInt("position", position);
        start(context, intent, bundle, item, TikTokVideoActivity.class);
    }

    /**
     * Mutates the caller's bundle and intent. "newItem" must be put before putExtras, because
     * putExtras copies the bundle's entries at that moment; setClass replaces any target component
     * already on the intent.
     */
    private static void start(Context context, Intent intent, Bundle bundle, NewItem item, Class<?> screen) {
        bundle.putSerializable("newItem", item);
        intent.putExtras(bundle);
        intent.setClass(context, screen);
        context.startActivity(intent);
    }

    public static void startLoginActivity(Context context, LoginType loginType) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("loginType", loginType);
        context.startActivity(intent);
    }

    public static void setMenuIcon(ImageView imageView, MenuEntity entity) {
        Context context = imageView.getContext();
        // getIdentifier looks up a drawable by its resource name, so an icon of "menu_home"
        // resolves to R.drawable.menu_home; when no drawable has that name it returns 0.
        imageView.setImageResource(context.getResources().getIdentifier(entity.icon, "drawable", context.getPackageName()));
    }

    public static void showPermDialog(Activity activity, int msgRes, DialogUtils.OnAlertDialogListener listener) {
        // One listener serves both buttons; which is BUTTON_POSITIVE for OK and BUTTON_NEGATIVE
        // for Cancel, and the cast to AlertDialog holds because the dialog comes from
        // AlertDialog.Builder.
        DialogInterface.OnClickListener onClick = (dialog, which) -> {
            Dialog d = (Dialog) dialog;
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onPositiveClick(d, ((AlertDialog) d).getButton(which));
            } else {
                listener.onNegativeClick(d, ((AlertDialog) d).getButton(which));
            }
        };
        new AlertDialog.Builder(activity).setMessage(msgRes)
                .setPositiveButton(android.R.string.ok, onClick)
                .setNegativeButton(android.R.string.cancel, onClick)
                .show();
    }

    private static Intent imagePicker() {
        // With multiple selection allowed, a picker returns several images as ClipData and may
        // return a single one only through getData; NewsBrokeActivity reads both forms.
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
    }

    public static void startSelectImageActivity(Activity activity, ArrayList<String> paths, int requestCode) {
        // The result comes back to the activity's onActivityResult under requestCode.
        activity.startActivityForResult(imagePicker(), requestCode);
    }

    public static void startSelectImageActivity(Fragment fragment, ArrayList<String> paths,
                                                ArrayList<BrokeMediaIndex> mediaIndexList, int requestCode) {
        // Started from the fragment, so the result arrives in the fragment's onActivityResult, not
        // the activity's.
        fragment.startActivityForResult(imagePicker(), requestCode);
    }
}
