/*
 * Launches a stream in an external player app picked by package name, or opens that app's store
 * listing. Most players have an availability check, a play method and an install method. Every
 * play method funnels into play, which builds one ACTION_VIEW intent, and every install method
 * into openStore. play does not catch a missing app, so a caller must check availability first or
 * catch ActivityNotFoundException itself.
 */
package com.melmera.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * The external players, each by its package name: an installed one gets the stream by an
 * ACTION_VIEW intent with the title, and the user agent and token where the call passes them; one
 * that is not installed opens its store page.
 */
public final class PlayerManager {
    /**
     * Package names used both to address the intent and to build the store link; they must match
     * the installed apps exactly.
     */
    private static final String XVIDEO = "video.player.videoplayer";
    private static final String MX = "com.mxtech.videoplayer.ad";
    private static final String MX_PRO = "com.mxtech.videoplayer.pro";
    private static final String WUFFY = "com.wuffy.player";
    private static final String VLC = "org.videolan.vlc";
    private static final String WEB_VIDEO_CAST = "com.instantbits.cast.webvideo";
    private static final String LOCALCAST = "de.stefanpledl.localcast";
    private static final String BUBBLE_UPNP = "com.bubblesoft.android.bubbleupnp";

    private PlayerManager() {
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, so reaching the return
     * means it is installed; flags 0 asks for no extra package details.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** MX Player Pro where it is installed, else the free one. */
    public static String getMXPlayerPackage(Context context) {
        // Checked on every call, so installing or removing the Pro package takes effect without a
        // restart; with both installed, Pro wins.
        return isPackageInstalled(context, MX_PRO) ? MX_PRO : MX;
    }

    private static void play(Context context, String packageName, String title, String url, String agent, String token) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.setPackage(packageName);
        // Needed because context may be a non-activity context such as the application, from which
        // starting an activity without a new task fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        // A null or empty agent adds nothing; otherwise it goes both as its own extra and as a
        // name/value pair in a headers array, so players reading either form get it.
        if (agent != null && !agent.isEmpty()) {
            intent.putExtra("User-Agent", agent);
            intent.putExtra("headers", new String[]{"User-Agent", agent});
        }
        if (token != null && !token.isEmpty()) {
            intent.putExtra("token", token);
        }
        context.startActivity(intent);
    }

    private static void openStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static boolean isXVideoPalyerAvailable(Context context) {
        return isPackageInstalled(context, XVIDEO);
    }

    public static void XVideoPalyerPlayUri(Context context, String title, String url) {
        // Null agent and token mean neither extra is added for this player.
        play(context, XVIDEO, title, url, null, null);
    }

    public static void installXVideoPlayer(Context context) {
        openStore(context, XVIDEO);
    }

    public static void MXPlayerPlayUri(Context context, String title, String url, String agent, String token) {
        play(context, getMXPlayerPackage(context), title, url, agent, token);
    }

    public static void installMXPlayer(Context context) {
        // Always opens the free package's listing, even though playback prefers Pro when it is
        // installed.
        openStore(context, MX);
    }

    public static boolean isWuffylayerAvailable(Context context) {
        return isPackageInstalled(context, WUFFY);
    }

    public static void WuffyPlayerPlayUri(Context context, String title, String url, String agent) {
        // Passes the agent but never a token.
        play(context, WUFFY, title, url, agent, null);
    }

    public static void installWuffyPlayer(Context context) {
        openStore(context, WUFFY);
    }

    public static boolean isVLCPlayerAvailable(Context context) {
        return isPackageInstalled(context, VLC);
    }

    public static void PlayerVLCPlayUri(Context context, String title, String url, String agent) {
        play(context, VLC, title, url, agent, null);
    }

    public static void installVLCPlayer(Context context) {
        openStore(context, VLC);
    }

    public static boolean isWebVideoCastAvailable(Context context) {
        return isPackageInstalled(context, WEB_VIDEO_CAST);
    }

    public static void WebVideoCastPlayUri(Context context, String title, String url, String agent, String token) {
        play(context, WEB_VIDEO_CAST, title, url, agent, token);
    }

    public static void installWebVideoCast(Context context) {
        openStore(context, WEB_VIDEO_CAST);
    }

    public static boolean isLocalcastPlayerAvailable(Context context) {
        return isPackageInstalled(context, LOCALCAST);
    }

    public static void LocalcastPlayerPlayUri(Context context, String title, String url) {
        play(context, LOCALCAST, title, url, null, null);
    }

    public static void installLocalcast(Context context) {
        openStore(context, LOCALCAST);
    }

    public static boolean isBubbleUpnptAvailable(Context context) {
        return isPackageInstalled(context, BUBBLE_UPNP);
    }

    public static void BubbleUpnpPlayUri(Context context, String title, String url, String agent, String token) {
        play(context, BUBBLE_UPNP, title, url, agent, token);
    }

    public static void installBubbleUpnp(Context context) {
        openStore(context, BUBBLE_UPNP);
    }
}
