/*
 * Stand-in for ycupdatelib's UpdateFragment (com.ycbjie.ycupdatelib), written for this project.
 * Only the members the app calls, written from its callers: a dialog that shows the update's
 * description and, on confirm, downloads the apk with OkHttp to
 * <external storage>/<AppUpdateUtils.APP_UPDATE_DOWN_APK_PATH>/<apkFileName>.apk, checks its MD5
 * against the one given, and hands it to the package installer. A mismatch shows a toast and
 * installs nothing.
 */
package com.ycbjie.ycupdatelib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateFragment extends DialogFragment {

    /** Version text of the offered update, shown in the dialog's title; callers set it first. */
    public static String versionLabel;

    private static final String TAG = "UpdateFragment";
    private static final String ARG_FORCE = "isForceUpdate";
    private static final String ARG_URL = "apkUrl";
    private static final String ARG_FILE = "apkFileName";
    private static final String ARG_DESC = "desc";
    private static final String ARG_PACKAGE = "packageName";
    private static final String ARG_MD5 = "md5";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ProgressBar progressBar;
    private TextView statusView;
    private Button updateButton;
    private boolean downloading;

    /**
     * Shows the update dialog over the activity. With isForceUpdate the dialog cannot be
     * cancelled and has no "later" button.
     */
    public static void showFragment(FragmentActivity activity, boolean isForceUpdate, String apkUrl,
            String apkFileName, String desc, String packageName, String md5) {
        UpdateFragment fragment = new UpdateFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FORCE, isForceUpdate);
        args.putString(ARG_URL, apkUrl);
        args.putString(ARG_FILE, apkFileName);
        args.putString(ARG_DESC, desc);
        args.putString(ARG_PACKAGE, packageName);
        args.putString(ARG_MD5, md5);
        fragment.setArguments(args);
        fragment.setCancelable(!isForceUpdate);
        // Shown from handler callbacks, possibly after the activity saved its state.
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is part of the content view.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText(versionLabel != null ? "New version " + versionLabel : "New version");
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(title);

        ScrollView scroll = new ScrollView(context);
        TextView desc = new TextView(context);
        desc.setText(args.getString(ARG_DESC));
        desc.setPadding(0, pad / 2, 0, pad / 2);
        scroll.addView(desc);
        root.addView(scroll, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        statusView = new TextView(context);
        statusView.setVisibility(View.GONE);
        root.addView(statusView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);

        if (!args.getBoolean(ARG_FORCE)) {
            Button later = new Button(context);
            later.setText("Later");
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
            buttons.addView(later);
        }

        updateButton = new Button(context);
        updateButton.setText("Update");
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUpdate();
            }
        });
        buttons.addView(updateButton);
        root.addView(buttons);
        return root;
    }

    private void startUpdate() {
        if (downloading) {
            return;
        }
        final Bundle args = getArguments();
        final Context appContext = PermissionUtils.getContext() != null
                ? PermissionUtils.getContext() : getActivity().getApplicationContext();
        final File apk = apkFile(args.getString(ARG_FILE));
        final String expectedMd5 = args.getString(ARG_MD5);

        // An earlier complete download of the same file is installed without fetching it again.
        if (apk.exists() && md5Matches(apk, expectedMd5)) {
            finish(appContext, apk, args.getString(ARG_PACKAGE), expectedMd5);
            return;
        }

        downloading = true;
        updateButton.setEnabled(false);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.VISIBLE);
        statusView.setText("Downloading…");

        final String url = args.getString(ARG_URL);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(url, apk);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        if (ok) {
                            finish(appContext, apk, args.getString(ARG_PACKAGE), expectedMd5);
                        } else {
                            Toast.makeText(appContext, "Download of the update failed",
                                    Toast.LENGTH_SHORT).show();
                            resetViews();
                        }
                    }
                });
            }
        }, "UpdateDownload").start();
    }

    /** Installs the apk when its MD5 matches; otherwise deletes it and shows a toast. */
    private void finish(Context appContext, File apk, String packageName, String expectedMd5) {
        if (!md5Matches(apk, expectedMd5)) {
            apk.delete();
            Toast.makeText(appContext, "The downloaded update is damaged (MD5 mismatch); not installed",
                    Toast.LENGTH_LONG).show();
            resetViews();
            return;
        }
        install(appContext, apk, packageName);
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    private void resetViews() {
        if (isAdded() && updateButton != null) {
            updateButton.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
        }
    }

    private static File apkFile(String apkFileName) {
        File dir = new File(Environment.getExternalStorageDirectory(),
                AppUpdateUtils.APP_UPDATE_DOWN_APK_PATH);
        return new File(dir, apkFileName + ".apk");
    }

    /** Fetches url into apk (through a .tmp file), posting the progress; false on any failure. */
    private boolean download(String url, File apk) {
        File dir = apk.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File tmp = new File(dir, apk.getName() + ".tmp");
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        final int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postProgress(percent);
                        }
                    }
                }
            }
            if (apk.exists()) {
                apk.delete();
            }
            return tmp.renameTo(apk);
        } catch (IOException | IllegalArgumentException e) {
            tmp.delete();
            return false;
        }
    }

    private void postProgress(final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && progressBar != null) {
                    progressBar.setProgress(percent);
                    statusView.setText("Downloading… " + percent + "%");
                }
            }
        });
    }

    private static boolean md5Matches(File file, String expectedMd5) {
        if (expectedMd5 == null) {
            return false;
        }
        String actual = md5Of(file);
        return actual != null && actual.equalsIgnoreCase(expectedMd5.trim());
    }

    private static String md5Of(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Opens the package installer on the apk. From Android 7 a content:// uri from the FileProvider
     * "<packageName>.provider" is needed; without that provider a file:// uri is used.
     */
    private static void install(Context context, File apk, String packageName) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, packageName + ".provider", apk);
            } catch (IllegalArgumentException | NullPointerException e) {
                // No such provider in the manifest.
                uri = Uri.fromFile(apk);
            }
        } else {
            uri = Uri.fromFile(apk);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
