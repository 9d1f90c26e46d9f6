/*
 * Main screen of an Instagram post downloader: it takes a post link from the paste button, a share
 * intent or the clipboard, and saves the post's media to device storage. The link is rewritten
 * into a JSON request URL and passed to Globals.checkUrlExistence, which answers through this
 * class's PostInterface callbacks. One callback shows a post already stored under that URL; the
 * other fetches the JSON with Volley, stores profile, post and media rows through InstaRepository,
 * and downloads the files one at a time through chained AsyncTasks. Those tasks share
 * downloadList, recursiveInt, the progress counters and the static appFilepath and filePath, so
 * only one file may download at a time. The same screen lists stored posts with popup actions
 * (repost, share, wallpaper, copy caption, delete, view), posts a notification when a post link is
 * copied, and drives the MoPub banner, native, interstitial and rate-us prompts.
 */
package com.alrezo.insta.photo.video.downloader.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.alrezo.insta.photo.video.downloader.R;
import com.alrezo.insta.photo.video.downloader.RoomDatabase.InstaRepository;
import com.alrezo.insta.photo.video.downloader.RoomDatabase.MediaDataBase;
import com.alrezo.insta.photo.video.downloader.RoomDatabase.PostDatabase;
import com.alrezo.insta.photo.video.downloader.RoomDatabase.ProfileDatabase;
import com.alrezo.insta.photo.video.downloader.adapters.Download_expanable_Adapter;
import com.alrezo.insta.photo.video.downloader.adapters.Freq_Visited_Recyler_Adapter;
import com.alrezo.insta.photo.video.downloader.utils.DataModel;
import com.alrezo.insta.photo.video.downloader.utils.FullScreenAdds;
import com.alrezo.insta.photo.video.downloader.utils.Globals;
import com.alrezo.insta.photo.video.downloader.utils.PostInterface;
import com.alrezo.insta.photo.video.downloader.utils.SharedPrefUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for banner ads, clipboard changes, link-check results and interstitial
 * ads. Most ad callbacks are left empty; only a banner failure and an interstitial dismissal
 * trigger any action.
 */
public class MainActivity extends BaseActivity implements MoPubView.BannerAdListener, ClipboardManager.OnPrimaryClipChangedListener, PostInterface, MoPubInterstitial.InterstitialAdListener {

    private RelativeLayout homeLayout, moreAppsLayout, rateusLayout, downloadLayout;
    private LinearLayout  homeContainer;
    private RelativeLayout  downloadContainer;
    private EditText editText;
    private Button dowloadbtn, pastebtn;
    private RecyclerView recyclerView;
    private ImageView previewImage, playbtn, profile_pic, recylerChange;
    private TextView headerText, profile_name, captionText, percentageText;
    /**
     * insta_link holds the rewritten request URL. The Volley request, the stored post_url, the
     * lookup in alreadyDownloadedPost and the retry after login all reuse this same string.
     * caption is the caption of the post currently on screen, which the post detail screen
     * receives.
     */
    private String caption = "", insta_link = "";
    /**
     * The last link taken from the paste field, a share intent or the clipboard. It is kept in a
     * field so that a permission grant can retry downloadPressed with the same text.
     */
    private String clipString = "";
    private ProgressDialog dialog;
    /**
     * The queue of files for the post being downloaded, in this order: the profile picture, the
     * preview image, then each media file. downloadAllFiles walks it by recursiveInt, and the
     * overall progress divides by its size.
     */
    private ArrayList<DataModel> downloadList = new ArrayList<>();
    private RelativeLayout postDetailLayout;
    private Download_expanable_Adapter download_recyler_adapter;
    private ProgressBar progressBar, loader;
    private RelativeLayout freqvisitLayout, progressbarlayout;
    private RecyclerView freq_recyclerView;
    private MoPubNative mMoPubNative;
    /**
     * The id and shortcode of the post on screen. They are set both by the JSON parse and by
     * setNewPostDetail, and are passed on when the post detail layout is tapped.
     */
    private String downloaded_post_id;
    private String shortcode;

    /**
     * A fixed id, so createNotification's cancel and notify calls always target the same single
     * notification instead of stacking new ones.
     */
    private int notificationId = 12;
    /**
     * The backing list of the gallery adapter, newest first. The adapter is built over this very
     * list object, so every update mutates it in place (clear, addAll, add, remove) rather than
     * assigning a new list.
     */
    private List<PostDatabase> postDatabases = new ArrayList<>();
    /**
     * This id is used both by the notification builder and by the channel created on Android O and
     * later; the two must match for the notification to appear there.
     */
    private String NOTIFICATION_CHANNEL_ID = "insta_id";
    /**
     * Created in init and used for every post JSON request, so it must exist before
     * downloadRequestVolley runs.
     */
    public static RequestQueue requestQueue;
    private FirebaseAnalytics mFirebaseAnalytics;
    private MoPubView rectangleAdview, bannerad, dialog_ad;
    private ClipboardManager clipboard;
    /**
     * adView holds the native ad from the first native request; showBackPressdialog moves it into
     * the exit dialog. It stays null until that ad loads. blurView is shown behind both custom
     * dialogs, in place of the window dimming they turn off.
     */
    private View adView, blurView;
    private Dialog backdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_drawer);
        // Ad views are not touched here. Banner, native and full-screen ads are created only in
        // initSdkListener once the SDK reports that it is ready, so ads never load before
        // initialization.
        MoPub.initializeSdk(this, new SdkConfiguration.Builder(getString(R.string.mopub_banner_add)).withLegitimateInterestAllowed(false).build(), initSdkListener());

        // init has to run after setContentView, because every view it looks up comes from that
        // layout.
        init();
    }

    private void init() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        recylerChange = findViewById(R.id.recylerChange);
        freqvisitLayout = findViewById(R.id.freqvisitLayout);
        freq_recyclerView = findViewById(R.id.recyler_view);
        rateusLayout = findViewById(R.id.rateusLayout);
        moreAppsLayout = findViewById(R.id.moreAppsLayout);
        downloadLayout = findViewById(R.id.downloadLayout);
        homeLayout = findViewById(R.id.homeLayout);
        homeContainer = findViewById(R.id.homeContainer);
        downloadContainer = findViewById(R.id.downloadContainer);
        editText = findViewById(R.id.editText);
        dowloadbtn = findViewById(R.id.dowloadbtn);
        pastebtn = findViewById(R.id.pastebtn);
        previewImage = findViewById(R.id.previewImage);
        playbtn = findViewById(R.id.playbtn);
        headerText = findViewById(R.id.headerText);
        profile_pic = findViewById(R.id.profile_pic);
        percentageText = findViewById(R.id.percentageText);
        profile_name = findViewById(R.id.profile_name);
        recyclerView = findViewById(R.id.recylerview);
        captionText = findViewById(R.id.captionText);
        postDetailLayout = findViewById(R.id.postDetailLayout);
        progressbarlayout = findViewById(R.id.progressbarlayout);
        progressBar = findViewById(R.id.progressBar);
        loader = findViewById(R.id.loader);
        blurView = findViewById(R.id.blurView);


        // Frequently visited profiles are shown as a four-column grid; downloaded posts are shown
        // as a vertical list.
        freq_recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // The listener makes every clipboard change call onPrimaryClipChanged. getClipBoardString
        // reads this same field; if it is null, the call inside the try throws, the exception is
        // caught, and an empty string comes back.
        clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        if(clipboard != null)
            clipboard.addPrimaryClipChangedListener(this);

        requestQueue = Volley.newRequestQueue(this);
        // selectHome shows the last post only if postDatabases already has entries. At this point
        // the list is still empty; it is filled by the observer that loadDownloadData registers at
        // the end of init.
        selectHome();
        // Each call registers another observer on the frequent-profiles LiveData.
        // downloadCompleted calls this method again after every download.
        getFrequentVisitedProfiles();
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectHome();
            }
        });

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The interstitial counter runs before the tab switch, so the ad, when shown,
                // appears together with the gallery.
                showInsteritial();
                selectdownload();
            }
        });

        moreAppsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMoreApps();
            }
        });

        rateusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               selectRateUs();
            }
        });

        pastebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Non-Instagram text is still pasted, only shown in the accent color, so the user
                // can see and edit what was copied.
                String clipBoardString = getClipBoardString();
                if (clipBoardString.isEmpty()) {
                    Toast.makeText(MainActivity.this, "Clipboard is empty", Toast.LENGTH_LONG).show();
                } else {

                    editText.setText(clipBoardString);
                    if (!clipBoardString.contains("www.instagram.com"))
                        editText.setTextColor(getResources().getColor(R.color.colorAccent));
                }
            }
        });

        dowloadbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only check on the link is that it contains the host text; any deeper
                // validation happens in Globals.checkUrlExistence and in the JSON request.
                if (editText.getText().toString().isEmpty()) {
                    Toast.makeText(MainActivity.this, "Please paste the Insatgram link first", Toast.LENGTH_LONG).show();
                } else if (!editText.getText().toString().contains("www.instagram.com")) {

                    Toast.makeText(MainActivity.this, "This is not an Instagram link", Toast.LENGTH_SHORT).show();
                    editText.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    downloadPressed(editText.getText().toString());
                }
            }
        });

        postDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post shown here is whichever post last passed through setNewPostDetail or
                // the JSON parse, not necessarily the newest row in the gallery.
                Intent intent = new Intent(MainActivity.this, PostDetail.class);
                intent.putExtra("post_id", downloaded_post_id);
                intent.putExtra("shortcode", shortcode);
                intent.putExtra("caption", caption);
                startActivity(intent);
            }
        });
        // The gallery observer is registered even while the home tab is visible, so postDatabases
        // is populated for getLastPost and for the popup menu positions.
        loadDownloadData();
    }

    /**
     * Shows a full-screen ad on every seventh gallery tap. The stored count goes up on each tap
     * until it reads 6, and the next tap resets it to 0 and shows the ad. Starting from 0, taps
     * one to six raise it to 6 and tap seven shows the ad.
     */
    private void showInsteritial() {
        int adsCount = new SharedPrefUtil(this).getInt("adsCount");
        if (adsCount == 6) {
            new SharedPrefUtil(this).saveInt("adsCount", 0);
            showFullAdd();
        } else {
            adsCount++;
            new SharedPrefUtil(this).saveInt("adsCount", adsCount);
        }
    }

    /**
     * Opens the navigation drawer through the openDrawer method inherited from BaseActivity.
     */
    public void onMenuClick(View view) {
        openDrawer();
    }

    @Override
    public void onBannerLoaded(@NonNull MoPubView moPubView) {

    }

    @Override
    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
        // A failed banner is hidden so that it leaves no empty space in the layout.
        moPubView.setVisibility(View.GONE);
    }

    @Override
    public void onBannerClicked(MoPubView moPubView) {

    }

    @Override
    public void onBannerExpanded(MoPubView moPubView) {

    }

    @Override
    public void onBannerCollapsed(MoPubView moPubView) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // Extras without EXTRA_TEXT make bundle.get return null, and toString then throws;
            // that exception is caught and only printed.
            try {
                downloadPressed(bundle.get(Intent.EXTRA_TEXT).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            downloadPressed(getClipBoardString());
        }
    }

    public void downloadPressed(String s) {
        // The text is stored before the permission check, because the default branch of
        // onRequestPermissionsResult retries with clipString after a grant.
        clipString = s;
        if (checkPermissions(56)) {
            if (clipString.contains("www.instagram.com")) {
                insta_link = (clipString.contains("?") ? clipString.substring(0, clipString.indexOf("?") + 1) : clipString + "?") + "__a=1";
                // The result comes back asynchronously through checkUrlExistenceTrue or
                // checkUrlExistenceFalse, and the later steps read insta_link and clipString from
                // the fields.
                Globals.checkUrlExistence(insta_link, this, this, Globals.resume_download_integer);

            } else {
                // Text that is not a post link still clears the first-time flag, so the next
                // checkUrlExistenceTrue call shows the stored post instead of consuming the flag.
                if (Globals.isfirstTime)
                    Globals.isfirstTime = false;
            }
        }
    }

    /**
     * A variant of downloadPressed that reads the clipboard itself and uses permission request
     * code 55. The 55 case of onRequestPermissionsResult calls it again after a grant.
     */
    public void downloadOnStart() {
        if (checkPermissions(55)) {

            clipString = getClipBoardString();
            if (clipString.contains("www.instagram.com")) {
                // This uses the same link rewrite as downloadPressed: keep everything up to and
                // including the first "?" (or the whole link and a "?"), then append "__a=1".
                insta_link = (clipString.contains("?") ? clipString.substring(0, clipString.indexOf("?") + 1) : clipString + "?") + "__a=1";
                Globals.checkUrlExistence(insta_link, this, this, Globals.start_download_integer);

            }
        }
    }

    @Override
    public void checkUrlExistenceTrue(int type) {
        if (!Globals.isfirstTime) {
            editText.setText(clipString);
            editText.setTextColor(getResources().getColor(R.color.white90));
            alreadyDownloadedPost(insta_link);
        } else {
            Globals.isfirstTime = false;
        }
    }

    @Override
    public void checkUrlExistenceFalse(int type) {
        // Resets all shared download state before the new request. downloadAllFiles indexes
        // downloadList by recursiveInt, and the progress math relies on both counters starting at
        // zero; stale values would skip files or show wrong percentages.
        editText.setText(clipString);
        editText.setTextColor(getResources().getColor(R.color.white90));

        editText.setText(clipString);
        editText.setTextColor(getResources().getColor(R.color.white90));
        // The progress dialog stays up until the JSON response is parsed or the request fails;
        // both paths cancel it through this dialog field.
        dialog = new ProgressDialog(MainActivity.this);
        dialog.setMessage("Checking URL...");
        dialog.show();
        recursiveInt = 0;
        downloadList.clear();
        progressdownloaded = 0;
        previousProgress = 0;
        downloadRequestVolley(insta_link);
    }

    private void downloadRequestVolley(final String url) {
        // Volley calls both listeners on the main thread, so the parsing, the view updates and the
        // start of the AsyncTask chain all run on the UI thread.
        final StringRequest postStringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Tag", response);
                        final InstaRepository instaRepository = new InstaRepository(MainActivity.this);
                        try {
                            // Every field comes from graphql.shortcode_media. A missing object or
                            // array throws JSONException, which is caught and logged; in that case
                            // nothing is queued and no download starts.
                            JSONObject jsonObject = new JSONObject(response).getJSONObject("graphql").getJSONObject("shortcode_media");
                            String media_type = jsonObject.optString("__typename");
                            shortcode = jsonObject.optString("shortcode");
                            downloaded_post_id = jsonObject.optString("id");
                            String display_image_url = jsonObject.optString("display_url");

                            JSONObject profileJsonObject = jsonObject.getJSONObject("owner");
                            String profile_id = profileJsonObject.optString("id");
                            String profile_pic_url = profileJsonObject.optString("profile_pic_url");
                            String profile_user_name = profileJsonObject.optString("username");

                            // Captions are optional. With no edges, the caption is cleared, so a
                            // post does not keep the previous post's caption.
                            JSONArray captionJsonArray = jsonObject.getJSONObject("edge_media_to_caption").getJSONArray("edges");
                            caption = "";
                            if (captionJsonArray.length() > 0) {
                                JSONObject captionObj = captionJsonArray.getJSONObject(0).getJSONObject("node");
                                caption = captionObj.optString("text");
                            }

                            // The dialog is closed only once the owner and caption have parsed,
                            // just before the post detail is shown.
                            if (dialog != null)
                                dialog.cancel();

                            // Remote URLs are passed here for the first display. Glide loads URLs
                            // and local paths alike, and later displays of this post use the local
                            // paths saved in the post row.
                            setNewPostDetail(profile_pic_url, profile_user_name, caption, display_image_url, shortcode, downloaded_post_id);
                            // The profile picture is saved as the profile id plus ".jpg", so every
                            // post by the same owner downloads to, and overwrites, the same file.
                            String profilePicAppPath = getAppPathForMedia("jpg", profile_id);
                            DataModel profilePicDataModel = new DataModel();
                            // The preview is flagged as a profile picture so that downloadAllFiles
                            // sends it through downloadProfilePic, which writes only the
                            // app-private copy and no copy to shared storage.
                            profilePicDataModel.setProfilePic(true);
                            profilePicDataModel.setAppPath(profilePicAppPath);
                            profilePicDataModel.setDownloadURL(profile_pic_url);
                            downloadList.add(profilePicDataModel);

                            ProfileDatabase profileDatabase = new ProfileDatabase();
                            profileDatabase.setProfile_id(profile_id);
                            profileDatabase.setUser_name(profile_user_name);
                            profileDatabase.setProfile_pic_url(profilePicAppPath);
                            instaRepository.insertProfile(profileDatabase);

                            // The "_pre" suffix keeps the preview apart from the main image file,
                            // which is named with the bare post id for a single-image post.
                            String display_image_path = getAppPathForMedia("jpg", downloaded_post_id + "_pre");

                            DataModel previewDataModel = new DataModel();
                            previewDataModel.setProfilePic(true);
                            previewDataModel.setAppPath(display_image_path);
                            previewDataModel.setDownloadURL(display_image_url);
                            downloadList.add(previewDataModel);

                            PostDatabase postDatabase = new PostDatabase();
                            postDatabase.setCaption(caption);
                            postDatabase.setPost_url(url);
                            postDatabase.setProfile_id(profile_id);
                            postDatabase.setInsta_post_id(downloaded_post_id);
                            postDatabase.setProfile_name(profile_user_name);
                            postDatabase.setShortcode(shortcode);
                            postDatabase.setProfile_pic_path(profilePicAppPath);
                            postDatabase.setDisplay_image_path(display_image_path);

                            // Each known post type is mapped to a stored media type and logs its
                            // own analytics event carrying the time of the download.
                            if (media_type.equalsIgnoreCase("GraphSidecar")) {
                                postDatabase.setMedia_type("multiple");
                                Bundle bundle = new Bundle();
                                bundle.putString("download_time", String.valueOf(new Date()));
                                mFirebaseAnalytics.logEvent("multi_file_download", bundle);
                            } else if (media_type.equalsIgnoreCase("GraphImage")) {
                                postDatabase.setMedia_type("image");
                                Bundle bundle = new Bundle();
                                bundle.putString("download_time", String.valueOf(new Date()));
                                mFirebaseAnalytics.logEvent("image_file_download", bundle);
                            } else {
                                postDatabase.setMedia_type(getAppPathForMedia("mp4", downloaded_post_id));
                                Bundle bundle = new Bundle();
                                bundle.putString("download_time", String.valueOf(new Date()));
                                mFirebaseAnalytics.logEvent("video_file_download", bundle);
                            }

                            // The post row is written before any file is downloaded, so it exists
                            // even if every download later fails.
                            instaRepository.insertPost(postDatabase);

                            // A single image downloads display_url a second time, this time to
                            // both the app and the user path, after the same URL has already been
                            // queued as the preview.
                            if (media_type.equalsIgnoreCase("GraphImage")) {

                                String appPath = getAppPathForMedia("jpg", downloaded_post_id);
                                String userPath = getUserPathForMedia("jpg", downloaded_post_id);
                                DataModel mediaDataModel = new DataModel();
                                mediaDataModel.setProfilePic(false);
                                mediaDataModel.setAppPath(appPath);
                                mediaDataModel.setDownloadURL(display_image_url);
                                mediaDataModel.setUserPath(userPath);
                                downloadList.add(mediaDataModel);
                                MediaDataBase mediaDataBase = new MediaDataBase();
                                mediaDataBase.setFile_path(appPath);
                                mediaDataBase.setLoocal_file_path(userPath);
                                mediaDataBase.setMedia_type("image");
                                mediaDataBase.setMedia_id(downloaded_post_id);
                                mediaDataBase.setPost_id(downloaded_post_id);
                                instaRepository.insertMedia(mediaDataBase);
                                downloadAllFiles();

                            } else if (media_type.equalsIgnoreCase("GraphVideo")) {
                                // For a video, the queued file is video_url, while the preview
                                // still comes from display_url.
                                String videoUrl = jsonObject.optString("video_url");
                                String appPath = getAppPathForMedia("mp4", downloaded_post_id);
                                String userPath = getUserPathForMedia("mp4", downloaded_post_id);
                                DataModel mediaDataModel = new DataModel();
                                mediaDataModel.setProfilePic(false);
                                mediaDataModel.setAppPath(appPath);
                                mediaDataModel.setDownloadURL(videoUrl);
                                mediaDataModel.setUserPath(userPath);
                                downloadList.add(mediaDataModel);
                                MediaDataBase mediaDataBase = new MediaDataBase();
                                mediaDataBase.setFile_path(appPath);
                                mediaDataBase.setLoocal_file_path(userPath);
                                mediaDataBase.setMedia_type("video");
                                mediaDataBase.setMedia_id(downloaded_post_id);
                                mediaDataBase.setPost_id(downloaded_post_id);
                                instaRepository.insertMedia(mediaDataBase);
                                downloadAllFiles();

                            } else if (media_type.equalsIgnoreCase("GraphSidecar")) {
                                // Each child of a multi-item post becomes its own queue entry and
                                // media row, named by the child's id and linked to the parent post
                                // id. The downloads start only once, after the loop, when every
                                // child is queued.
                                JSONArray mediaJsonArray = jsonObject.getJSONObject("edge_sidecar_to_children").getJSONArray("edges");
                                for (int i = 0; i < mediaJsonArray.length(); i++) {

                                    JSONObject mediaJsonObject = mediaJsonArray.getJSONObject(i).getJSONObject("node");

                                    String media_mini_type = mediaJsonObject.optString("__typename");
                                    String media_id = mediaJsonObject.optString("id");
                                    String mini_display_url = mediaJsonObject.optString("display_url");

                                    // Any child type other than GraphVideo is saved as a jpg image
                                    // from its display_url.
                                    if (media_mini_type.equalsIgnoreCase("GraphVideo")) {

                                        String videoUrl = mediaJsonObject.optString("video_url");
                                        String appPath = getAppPathForMedia("mp4", media_id);
                                        String userPath = getUserPathForMedia("mp4", media_id);

                                        DataModel mediaDataModel = new DataModel();
                                        mediaDataModel.setProfilePic(false);
                                        mediaDataModel.setAppPath(appPath);
                                        mediaDataModel.setDownloadURL(videoUrl);
                                        mediaDataModel.setUserPath(userPath);
                                        downloadList.add(mediaDataModel);
                                        MediaDataBase mediaDataBase = new MediaDataBase();
                                        mediaDataBase.setFile_path(appPath);
                                        mediaDataBase.setLoocal_file_path(userPath);
                                        mediaDataBase.setMedia_type("video");
                                        mediaDataBase.setMedia_id(media_id);
                                        mediaDataBase.setPost_id(downloaded_post_id);
                                        instaRepository.insertMedia(mediaDataBase);

                                    } else {

                                        String appPath = getAppPathForMedia("jpg", media_id);
                                        String userPath = getUserPathForMedia("jpg", media_id);

                                        DataModel mediaDataModel = new DataModel();
                                        mediaDataModel.setProfilePic(false);
                                        mediaDataModel.setAppPath(appPath);
                                        mediaDataModel.setDownloadURL(mini_display_url);
                                        mediaDataModel.setUserPath(userPath);
                                        downloadList.add(mediaDataModel);

                                        MediaDataBase mediaDataBase = new MediaDataBase();
                                        mediaDataBase.setFile_path(appPath);
                                        mediaDataBase.setLoocal_file_path(userPath);
                                        mediaDataBase.setMedia_type("image");
                                        mediaDataBase.setMedia_id(media_id);
                                        mediaDataBase.setPost_id(downloaded_post_id);
                                        instaRepository.insertMedia(mediaDataBase);
                                    }
                                }
                                // If __typename matches none of the three branches, the post and
                                // profile rows are still stored, but downloadAllFiles is never
                                // called and nothing downloads.
                                downloadAllFiles();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception n) {
                            n.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every request failure, whatever its cause, is reported as a private
                        // profile and offers the login dialog.
                        Toast.makeText(MainActivity.this, "Private Profile", Toast.LENGTH_LONG).show();
                        if (dialog != null)
                            dialog.cancel();
                        privateProfileDialog();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                String cookie = new SharedPrefUtil(MainActivity.this).getString("cooki");
                Map<String, String> headers = new HashMap<>();
                if (cookie != null && !cookie.equalsIgnoreCase("")) {

                    headers.put("Cookie", cookie);
                }
                return headers;
            }
        };

        requestQueue.add(postStringRequest);
    }

    /**
     * Offers a login. Choosing it starts LoginActivity with request code 71, and onActivityResult
     * retries the same insta_link when the result is RESULT_OK; "later" only closes the dialog.
     */
    private void privateProfileDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.private_profile_dialog);

        TextView laterbtn = dialog.findViewById(R.id.laterbtn);
        RelativeLayout loginbtn = dialog.findViewById(R.id.loginbtn);
        laterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        loginbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivityForResult(intent, 71);
            }
        });

        dialog.show();
    }

    /**
     * The index in downloadList of the file being downloaded; it is advanced only by each task's
     * onPostExecute.
     */
    private int recursiveInt = 0;

    private void downloadAllFiles() {
        // Exactly one download task runs at a time. Before each launch the static appFilepath and
        // filePath are set, and the task reads them while opening its files. The task's
        // onPostExecute advances the index and calls this method again, whether the download
        // succeeded or not, so a failed file is skipped. Once the index reaches the size, the post
        // is marked complete, added to the gallery, and the rate-us counter advances.
        if (recursiveInt < downloadList.size()) {
            // Resetting this per file is needed because onProgressUpdate adds only the difference
            // from the file's previous percentage; a leftover 100 from the last file would
            // subtract.
            previousProgress = 0;
            if (downloadList.get(recursiveInt).getProfilePic()) {
                appFilepath = downloadList.get(recursiveInt).getAppPath();
                new downloadProfilePic(this).execute(downloadList.get(recursiveInt).getDownloadURL());

            } else {
                appFilepath = downloadList.get(recursiveInt).getAppPath();
                filePath = downloadList.get(recursiveInt).getUserPath();
                new downloadfile(this).execute(downloadList.get(recursiveInt).getDownloadURL());
            }
        } else {
            downloadCompleted();
            postDownloaded(downloaded_post_id);
            rateUsDialoglogic();
        }
    }

    /**
     * Shows the rate-us dialog on every fifth completed download until "rate now" has been
     * pressed. Starting from 0, completions one to four raise the stored count to 4, and the fifth
     * shows the dialog and resets the count to 0.
     */
    private void rateUsDialoglogic() {
        boolean israteNowPressed = new SharedPrefUtil(MainActivity.this).getBoolean("rateNowPressed");
        if (!israteNowPressed) {
            int postdownloadtime = new SharedPrefUtil(MainActivity.this).getInt("postdownloadtime");
            if (postdownloadtime == 4) {
                new SharedPrefUtil(MainActivity.this).saveInt("postdownloadtime", 0);
                rateUsDialog();

            } else {
                postdownloadtime++;
                new SharedPrefUtil(MainActivity.this).saveInt("postdownloadtime", postdownloadtime);
            }
        }
    }

    /**
     * Looks up the just-stored post row off the main thread and puts it at the head of the gallery
     * list, unless the list already contains an equal entry.
     */
    public void postDownloaded(final String post_id) {

        final InstaRepository instaRepository = new InstaRepository(this);
        // Database reads stay off the main thread. The list and the adapter are touched only in
        // onPostExecute, on the UI thread.
        new AsyncTask<Void, Void, PostDatabase>() {
            @Override
            protected PostDatabase doInBackground(Void... voids) {

                return instaRepository.getPostById(post_id);
            }

            @Override
            protected void onPostExecute(PostDatabase postDatabase) {
                super.onPostExecute(postDatabase);
                if (!postDatabases.contains(postDatabase)) {
                    postDatabases.add(0, postDatabase);
                }

                if (download_recyler_adapter != null) {
                    download_recyler_adapter.notifyDataSetChanged();
                    // The scroll is posted so that it runs after the recycler has processed the
                    // data change.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(0);
                        }
                    });

                } else {
                    download_recyler_adapter = new Download_expanable_Adapter(MainActivity.this, postDatabases);
                    recyclerView.setAdapter(download_recyler_adapter);
                }
            }
        }.execute();
    }

    @Override
    public void onPrimaryClipChanged() {

        String clipBoardString = getClipBoardString();
        if (clipBoardString.contains("www.instagram.com")) {
            createNotification();
        }
    }

    /**
     * Builds the path of the user-visible copy in a fixed folder under Movies on shared external
     * storage, creating the folder if needed. For example, ("mp4", "123") gives that folder plus
     * "123.mp4".
     */
    private String getUserPathForMedia(String extension, String file_id) {

        String userPathDirectory;
        userPathDirectory = (Environment.getExternalStorageDirectory().getAbsolutePath()) + "/Movies/Savin Download/";
        File file = new File(userPathDirectory);
        if (!file.exists())
            file.mkdirs();
        return userPathDirectory + file_id + "." + extension;
    }

    /**
     * The destination of the task that is running. It is static, so it is shared across instances
     * and overwritten before each task starts.
     */
    private static String appFilepath;

    /**
     * Builds the path of the app-private copy in a "files" folder under the app's external files
     * directory. For example, ("jpg", "42_pre") gives that folder plus "42_pre.jpg".
     */
    private String getAppPathForMedia(String extension, String file_id) {
        String appPathDirectory;
        appPathDirectory = (getExternalFilesDir(null).getAbsolutePath()) + "/files/";
        File file = new File(appPathDirectory);
        if (!file.exists())
            file.mkdirs();

        return appPathDirectory + file_id + "." + extension;
    }

    public void onInstagramClick(View view) {

        Uri uri = Uri.parse("http://instagram.com/_u/");
        Intent insta = new Intent(Intent.ACTION_VIEW, uri);
        // The intent is pinned to the Instagram app package. If no activity can take it, a plain
        // browser view of the site opens instead.
        insta.setPackage("com.instagram.android");

        if (Globals.isIntentAvailable(this, insta)) {
            startActivity(insta);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/")));
        }
    }

    /**
     * Highlights the home tab, swaps the two containers and hides the gallery layout toggle. It
     * then shows the newest stored post, if the list already holds one.
     */
    private void selectHome() {
        homeLayout.setBackgroundColor(getResources().getColor(R.color.selector));
        downloadLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        moreAppsLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        rateusLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        downloadContainer.setVisibility(View.GONE);
        homeContainer.setVisibility(View.VISIBLE);
        headerText.setText(getResources().getString(R.string.app_name));
        recylerChange.setVisibility(View.GONE);
        loadHomeData();
    }

    /**
     * Highlights the gallery tab and shows its container and layout toggle. Each call registers
     * another observer on the posts LiveData through loadDownloadData.
     */
    private void selectdownload() {
        homeLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        downloadLayout.setBackgroundColor(getResources().getColor(R.color.selector));
        moreAppsLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        rateusLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        downloadContainer.setVisibility(View.VISIBLE);
        homeContainer.setVisibility(View.GONE);
        headerText.setText("Gallery");
        recylerChange.setVisibility(View.VISIBLE);
        loadDownloadData();
    }

    private void selectMoreApps() {
        // Opens the developer's store listing; if no activity can handle the first URL, a second
        // store URL is tried.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=Example+Studio")));
        }
    }

    private void selectRateUs() {
        // The market scheme opens the store app when one is installed; otherwise
        // ActivityNotFoundException falls back to the web page of the store.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    private void loadDownloadData() {
        InstaRepository instaRepository = new InstaRepository(this);
        // Every emission replaces the contents of the shared list in place and reverses the order
        // the repository returns. An empty or null result leaves the previous contents untouched,
        // and the loader is hidden on every emission.
        instaRepository.getAllPosts().observe(this, new Observer<List<PostDatabase>>() {
            @Override
            public void onChanged(@Nullable List<PostDatabase> postDatabases) {

                if (postDatabases != null && !postDatabases.isEmpty()) {
                    MainActivity.this.postDatabases.clear();
                    MainActivity.this.postDatabases.addAll(postDatabases);
                    Collections.reverse(MainActivity.this.postDatabases);

                    if (download_recyler_adapter == null) {
                        download_recyler_adapter = new Download_expanable_Adapter( MainActivity.this,  MainActivity.this.postDatabases);
                        recyclerView.setAdapter(download_recyler_adapter);

                    } else {
                        download_recyler_adapter.notifyDataSetChanged();
                    }
                }
                loader.setVisibility(View.GONE);
            }
        });

    }

    private void loadHomeData() {
        // The home screen shows the first entry of postDatabases, which is the newest one after
        // the reverse in loadDownloadData or an insert at index 0 in postDatabased.
        getLastPost();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases each ad object that was created. mMoPubNative is also nulled so it is not used
        // after it has been destroyed.
        if (rectangleAdview != null) {
            rectangleAdview.destroy();
        }
        if (bannerad != null) {
            bannerad.destroy();
        }
        if (fullScreenAdds != null)
            fullScreenAdds.onDestroy();

        if (mMoPubNative != null) {
            mMoPubNative.destroy();
            mMoPubNative = null;
        }
    }

    /**
     * Both storage permissions are needed, because downloads write to shared external storage as
     * well as to the app directory.
     */
    String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Below Android M this always returns true. From M on, it requests only the permissions not
     * yet granted and returns false; the caller then stops, and onRequestPermissionsResult resumes
     * the flow with the same request code.
     */
    private boolean checkPermissions(final int reqCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }

            if (!permissionList.isEmpty()) {
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), reqCode);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 55 resumes downloadOnStart; every other code, 56 included, retries downloadPressed
        // with the saved clipString. A single denial in either case shows a toast and downloads
        // nothing.
        switch (requestCode) {
            case 55: {

                int denyCount = 0;
                for (int i : grantResults) {
                    // Any single denial blocks the download.
                    if (i == PackageManager.PERMISSION_DENIED) {
                        denyCount++;
                    }
                }

                if (denyCount == 0) {
                    downloadOnStart();
                } else {
                    Toast.makeText(this, "Please allow this permission for download", Toast.LENGTH_LONG).show();
                }
                return;
            }

            default: {

                int denyCount = 0;
                for (int i : grantResults) {
                    if (i == PackageManager.PERMISSION_DENIED)
                        denyCount++;
                }
                if (denyCount == 0) {
                    downloadPressed(clipString);
                } else {
                    Toast.makeText(this, "Please allow this permission for download", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public String getClipBoardString() {

        try {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                if (clipData.getItemCount() > 0) {
                    return clipData.getItemAt(0).getText().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void createNotification() {

        // The notification reopens MainActivity in a new, cleared task with no extras, so onResume
        // takes the clipboard branch and starts the download from the copied link.
        Intent intent = new Intent(MainActivity.this, MainActivity.class); // main activity, get data from clipboard
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_ONE_SHOT makes the pending intent usable only once.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(largeIcon)
                .setContentTitle("Instagram link copied")
                .setContentText("Tap to download")
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // Cancelling first and then notifying with the same id replaces the earlier
            // notification, so only one is ever shown.
            notificationManager.cancel(notificationId);
        }

        // Notification channels exist only on Android O and later; there the channel must be
        // registered before notify, or the notification is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Instagram link copied", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("Tap to download");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(false);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }


    /**
     * Loads the post row stored under the rewritten link off the main thread. If one exists, it is
     * displayed and marked as complete; no row means nothing changes on screen.
     */
    private void alreadyDownloadedPost(final String url) {
        final InstaRepository instaRepository = new InstaRepository(this);
        new AsyncTask<Void, Void, PostDatabase>() {

            @Override
            protected PostDatabase doInBackground(Void... voids) {

                return instaRepository.getPostByUrl(url);
            }

            @Override
            protected void onPostExecute(PostDatabase postDatabase) {
                super.onPostExecute(postDatabase);
                if (postDatabase != null) {
                    setNewPostDetail(postDatabase.getProfile_pic_path(), postDatabase.getProfile_name(), postDatabase.getCaption(), postDatabase.getDisplay_image_path(), postDatabase.getShortcode(), postDatabase.getInsta_post_id());
                    downloadCompleted();
                }
            }
        }.execute();
    }

    private void getLastPost() {

        // Only what the list holds at call time is shown; when the list is empty the header area
        // stays as it was.
        if (postDatabases != null && postDatabases.size() > 0) {

            setNewPostDetail(postDatabases.get(0).getProfile_pic_path(), postDatabases.get(0).getProfile_name(), postDatabases.get(0).getCaption(), postDatabases.get(0).getDisplay_image_path(), postDatabases.get(0).getShortcode(), postDatabases.get(0).getInsta_post_id());
            downloadCompleted();

        }
    }


    /**
     * Shows a post's header, caption and preview, and records its caption, id and shortcode for
     * the detail screen. The paths may be remote URLs or local files, since Glide loads both. The
     * progress area is shown and the play button hidden until downloadCompleted reverses that.
     */
    public void setNewPostDetail(String profile_pic_path, String profileName, String caption, String display_image_path, String shortcode, String insta_post_id) {
        this.caption = caption;
        this.downloaded_post_id = insta_post_id;
        this.shortcode = shortcode;
        postDetailLayout.setVisibility(View.VISIBLE);
        progressbarlayout.setVisibility(View.VISIBLE);
        playbtn.setVisibility(View.GONE);
        profile_name.setText(profileName);
        captionText.setText(caption);
        Glide.with(this).load(profile_pic_path).into(profile_pic);
        Glide.with(this).load(display_image_path).into(previewImage);
    }

    /**
     * previousProgress is the last percentage published for the current file; progressdownloaded
     * is the sum of all percentages so far across the post's files. For example, with 3 files, the
     * first done (100) and the second at 50 gives 150 / 3 = 50 overall.
     */
    private int previousProgress = 0, progressdownloaded = 0;

    /**
     * Downloads one media file and writes the same bytes to both the user-visible path and the
     * app-private path in a single pass. The shared-storage copy is then scanned so that gallery
     * apps can see it.
     */
    public class downloadfile extends AsyncTask<String, Integer, String> {

        private Context context;
        URL ImageUrl;


        public downloadfile(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... url) {

            try {
                int count;
                ImageUrl = new URL(url[0]);
                // The length is taken from this connection, while the bytes are read through a
                // second stream that openStream opens on the same URL.
                URLConnection conec = ImageUrl.openConnection();
                conec.connect();
                int lengthOfFile = conec.getContentLength();
                // download the file
                InputStream input = new BufferedInputStream(ImageUrl.openStream(), 8192);
                // Both destinations are read from the static fields at this moment, which is why
                // downloadAllFiles must set them before executing the task.
                OutputStream output = new FileOutputStream(filePath);
                OutputStream appOutPut = new FileOutputStream(appFilepath);

                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // This integer percentage of the bytes read so far needs the Content-Length;
                    // without one (-1) no percentage is published. For example, 512 KB read out
                    // of 2048 KB publishes 25.
                    if (lengthOfFile > 0)
                        publishProgress((int) (total * 100 / lengthOfFile));
                    output.write(data, 0, count);
                    appOutPut.write(data, 0, count);
                }

                output.flush();
                output.close();
                appOutPut.flush();
                appOutPut.close();
                input.close();
                // Scanning the user path adds the new file to the media store; the app-private
                // copy is not scanned.
                File file = new File(filePath);
                MediaScannerConnection.scanFile(context,
                        new String[]{file.getPath()},
                        new String[]{"image/mp4"},
                        null);

            } catch (Exception e) {
                Log.e("Error: ", e.toString());
                // On any exception the streams are left as they are and the error message is
                // returned. onPostExecute ignores the message either way.
                return "Something went wrong";
            }

            return "Downloaded";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            // Adds only the change since this file's last update to the running total. Example:
            // the previous value is 30 and the new one is 45, so progressdownloaded grows by 15
            // before being divided by the queue size.
            int calculatedProgress = previousProgress;
            previousProgress = values[0];
            progressdownloaded = progressdownloaded + (values[0] - calculatedProgress);
            int overallProg = progressdownloaded / downloadList.size();
            updateProgressBar(overallProg);
        }

        @Override
        protected void onPostExecute(String message) {
            // The index advances even after a failed download, so the chain always moves on to the
            // next file.
            recursiveInt = recursiveInt + 1;

            downloadAllFiles();
        }
    }

    /**
     * Resets the bar, hides the progress area and shows the play button over the preview. It also
     * reloads the frequent profiles, since a new profile row may have been stored.
     */
    public void downloadCompleted() {
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressbarlayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        playbtn.setVisibility(View.VISIBLE);
        getFrequentVisitedProfiles();
    }

    public void updateProgressBar(int progresss) {
        progressBar.setProgress(progresss);
        percentageText.setText(progresss + "%");
    }

    /**
     * Downloads one file to the app-private path only; it handles the queue entries flagged as
     * profile pictures, meaning the owner's picture and the post preview.
     */
    public class downloadProfilePic extends AsyncTask<String, Integer, String> {

        private Context context;
        URL ImageUrl;

        public downloadProfilePic(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... url) {

            try {
                int count;
                ImageUrl = new URL(url[0]);
                URLConnection conec = ImageUrl.openConnection();
                conec.connect();
                int lengthOfFile = conec.getContentLength();

                // download the file

                InputStream input = new BufferedInputStream(ImageUrl.openStream(), 8192);
                // Only appFilepath is written here; filePath still holds whatever the last
                // downloadfile task set.
                OutputStream output = new FileOutputStream(appFilepath);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // As in downloadfile, no percentage without a Content-Length.
                    if (lengthOfFile > 0)
                        publishProgress((int) (total * 100 / lengthOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                File file = new File(filePath);
                MediaScannerConnection.scanFile(context,
                        new String[]{file.getPath()},
                        new String[]{"image/mp4"},
                        null);


            } catch (Exception e) {
                Log.e("Error: ", e.toString());
                return "Something went wrong";
            }

            return "Downloaded";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            int calculatedProgress = previousProgress;
            previousProgress = values[0];
            progressdownloaded = progressdownloaded + (values[0] - calculatedProgress);
            // The size check keeps the division from throwing when the queue is empty.
            if (downloadList.size() > 0) {
                int overallProg = progressdownloaded / downloadList.size();
                updateProgressBar(overallProg);
            }
        }

        @Override
        protected void onPostExecute(String message) {
            // As in downloadfile, the chain moves on whatever the download result was.
            recursiveInt = recursiveInt + 1;
            downloadAllFiles();
        }
    }

    /**
     * The shared-storage destination of the running downloadfile task; like appFilepath it is
     * static and overwritten before each task.
     */
    private static String filePath;

    /**
     * Builds the popup for the gallery row at position, which indexes postDatabases. The file
     * actions pass operation codes to getPostDetail: 2 is repost, 3 is share, 4 is wallpaper.
     */
    public void onPopUpMenuClickListener(View view, final int position) {
        PopupMenu popup = new PopupMenu(MainActivity.this, view);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.repost:
                        getPostDetail(postDatabases.get(position).getInsta_post_id(), 2);
                        break;
                    case R.id.share:
                        getPostDetail(postDatabases.get(position).getInsta_post_id(), 3);
                        break;
                    case R.id.setwallpaper:
                        getPostDetail(postDatabases.get(position).getInsta_post_id(), 4);
                        break;
                    case R.id.copycap:
                        oncaptionClick(postDatabases.get(position).getCaption());
                        break;
                    case R.id.delete:
                        deletePost(position);
                        break;
                    case R.id.viewpost:
                        onPostDetailClick(postDatabases.get(position).getShortcode());
                        break;
                }
                return false;
            }
        });

        popup.inflate(R.menu.menu_item);
        // Copy caption is hidden for an empty caption. Set-wallpaper is offered only for posts
        // stored with media type "image", so multi-item posts never show it.
        if (postDatabases.get(position).getCaption().isEmpty()) {
            popup.getMenu().findItem(R.id.copycap).setVisible(false);
        }

        if (postDatabases.get(position).getMedia_type().equalsIgnoreCase("image")) {
            popup.getMenu().findItem(R.id.setwallpaper).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.setwallpaper).setVisible(false);
        }
        popup.show();
    }

    /**
     * Loads the post's media rows off the main thread, then applies the operation to the first row
     * only; for a multi-item post only its first item is reposted, shared or set as wallpaper.
     */
    public void getPostDetail(final String postId, final int operation) {

        final InstaRepository instaRepository = new InstaRepository(this);
        new AsyncTask<Void, Void, List<MediaDataBase>>() {

            @Override
            protected List<MediaDataBase> doInBackground(Void... voids) {
                return instaRepository.getMediaByPostId(postId);
            }

            @Override
            protected void onPostExecute(List<MediaDataBase> mediaDataBases) {
                super.onPostExecute(mediaDataBases);

                switch (operation) {
                    case 2:
                        // FileProvider needs an authority matching a provider declared for this
                        // package; the file shared is the app-private copy.
                        Uri repostUri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", new File(mediaDataBases.get(0).getFile_path()));
                        onRepostClick(repostUri, mediaDataBases.get(0).getMedia_type());
                        break;
                    case 3:
                        Uri shareUri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", new File(mediaDataBases.get(0).getFile_path()));
                        onShareclick(shareUri, mediaDataBases.get(0).getMedia_type());
                        break;
                    case 4:
                        setWallpaper(mediaDataBases.get(0).getFile_path());
                        break;
                }
            }
        }.execute();
    }

    /**
     * Decodes the app-private image file and sets it as the wallpaper; only IOException from the
     * wallpaper manager is caught.
     */
    private void setWallpaper(String path) {

        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        try {
            myWallpaperManager.setBitmap(BitmapFactory.decodeFile(path));
            Toast.makeText(this, "Wallpaper set Successfully",Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a chooser to send the file, using the video MIME type when the stored type is "video"
     * and JPEG for everything else.
     */
    private void onShareclick(Uri shareUri, String handledType) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        if (handledType.equalsIgnoreCase("video")) {
            intent.setType("video/mp4");
            intent.putExtra(Intent.EXTRA_STREAM, shareUri);
            try {
                startActivity(Intent.createChooser(intent, "Share video Using"));
            } catch (Exception n) {
                n.printStackTrace();
            }
        } else {
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, shareUri);
            try {
                startActivity(Intent.createChooser(intent, "Share Image Using"));
            } catch (Exception n) {
                n.printStackTrace();
            }
        }

    }

    /**
     * Sends the file straight to the Instagram app with a read grant on the content URI. A toast
     * is shown instead when no activity in that package can take the intent.
     */
    private void onRepostClick(final Uri repostUri, String handledType) {

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setPackage("com.instagram.android");
        share.putExtra(Intent.EXTRA_STREAM, repostUri);
        if (handledType.equalsIgnoreCase("video")) {
            share.setType("video/mp4");
        } else {
            share.setType("image/jpeg");
        }

        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (Globals.isIntentAvailable(this, share)) {
            startActivity(share);
        } else {
            Toast.makeText(this, "Instagram is not installed.", Toast.LENGTH_SHORT).show();
        }
    }


    public void onPostDetailClick(String shortcode) {
        Globals.openPostPage(this, shortcode);
    }

    /**
     * Copying the caption changes the clipboard, which calls onPrimaryClipChanged; the
     * notification appears only if the caption itself contains the post host.
     */
    public void oncaptionClick(String caption) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("caption", caption);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "Caption has been copied to clipboard.", Toast.LENGTH_LONG).show();
        } else {

            Toast.makeText(this, "Caption can't be copied to clipboard..", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for confirmation; only OK goes on to deleting the files and rows.
     */
    public void deletePost(final int position) {

        new AlertDialog.Builder(this)
                .setMessage("Delete this post?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        deleteFilesAsync(position);
                        dialogInterface.cancel();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();


    }

    private void deleteFilesAsync(final int position) {
        final InstaRepository instaRepository = new InstaRepository(this);
        final PostDatabase postDatabase = postDatabases.get(position);
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {

                // Both copies of every media file are deleted along with their rows, then the
                // preview image and the post row. The post is taken from the list before the
                // background work, so a change to the list meanwhile does not change it.
                List<MediaDataBase> mediaDataBases = instaRepository.getMediaByPostId(postDatabase.getInsta_post_id());
                for (MediaDataBase mediaDataBase : mediaDataBases) {
                    deleteFiles(mediaDataBase.getFile_path());
                    deleteFiles(mediaDataBase.getLoocal_file_path());
                    instaRepository.deleteMedia(mediaDataBase);
                }
                deleteFiles(postDatabase.getDisplay_image_path());
                instaRepository.deletePost(postDatabase);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Removing the same captured object, rather than the original position, removes
                // the right entry even if rows were added at index 0 meanwhile.
                postDatabases.remove(postDatabase);
                download_recyler_adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Only an existing path is acted on. An IOException from starting the rm process is ignored.
     * The scan afterwards lets the media store update its entry for that path.
     */
    private void deleteFiles(String filePath) {

        File file = new File(filePath);
        if (file.exists()) {
            Runtime runtime = Runtime.getRuntime();
            try {
                // passed as separate arguments so paths containing spaces stay intact
                runtime.exec(new String[]{"rm", "-r", filePath});
            } catch (IOException e) {
            }

            MediaScannerConnection.scanFile(this,
                    new String[]{new File(filePath).getPath()},
                    new String[]{"image/mp4"},
                    null);
        }
    }

    public SdkInitializationListener initSdkListener() {
        // Runs once the ad SDK is ready. It loads the banner and makes two native ad requests: the
        // first keeps its view in the adView field for the exit dialog, the second puts its view
        // into this screen's parent_view. It then creates and loads the full-screen ad helper.
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {

                bannerad = findViewById(R.id.adview2);
                bannerad.setAdUnitId(getString(R.string.mopub_banner_add));
                bannerad.setBannerAdListener(MainActivity.this);
                bannerad.loadAd();

                MoPubNative mpn =  new MoPubNative(MainActivity.this, getResources().getString(R.string.mopub_native_ad), new MoPubNative.MoPubNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(final NativeAd nativeAd) {
                        NativeAd.MoPubNativeEventListener eventListener = new NativeAd.MoPubNativeEventListener() {
                            @Override
                            public void onImpression(final View view) {

                            }

                            @Override
                            public void onClick(final View view) {

                            }
                        };


                        AdapterHelper adapterHelper = new AdapterHelper(MainActivity.this, 0, 2);
                        adView = adapterHelper.getAdView(null, null, nativeAd, new ViewBinder.Builder(0).build());
                        nativeAd.setMoPubNativeEventListener(eventListener);
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode errorCode) {

                    }
                });
                mMoPubNative = new MoPubNative(MainActivity.this, getResources().getString(R.string.mopub_native_ad), new MoPubNative.MoPubNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(final NativeAd nativeAd) {
                        NativeAd.MoPubNativeEventListener eventListener = new NativeAd.MoPubNativeEventListener() {
                            @Override
                            public void onImpression(final View view) {

                            }

                            @Override
                            public void onClick(final View view) {

                            }
                        };


                        AdapterHelper adapterHelper = new AdapterHelper(MainActivity.this, 0, 2);
                        // This local view goes into the activity's own parent_view and does not
                        // replace the adView field used by the exit dialog.
                        View adView = adapterHelper.getAdView(null, null, nativeAd, new ViewBinder.Builder(0).build());
                        nativeAd.setMoPubNativeEventListener(eventListener);
                        LinearLayout rootView = findViewById(R.id.parent_view);
                        // The container is emptied first, so that a reload shows a single ad
                        // instead of stacking views.
                        if (rootView != null)
                            rootView.removeAllViews();
                        if (rootView != null)
                            rootView.addView(adView);

                    }

                    @Override
                    public void onNativeFail(NativeErrorCode errorCode) {

                    }
                });

                MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                        new ViewBinder.Builder(R.layout.native_ad_list_item)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .mainImageId(R.id.native_main_image)
                                .iconImageId(R.id.native_icon_image)
                                .callToActionId(R.id.native_cta)
                                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                .build());

                MoPubVideoNativeAdRenderer moPubVideoNativeAdRenderer = new MoPubVideoNativeAdRenderer(
                        new MediaViewBinder.Builder(R.layout.video_ad_list_item)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .mediaLayoutId(R.id.native_media_layout)
                                .iconImageId(R.id.native_icon_image)
                                .callToActionId(R.id.native_cta)
                                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                .build());

                GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(
                        new MediaViewBinder.Builder(R.layout.video_ad_list_item)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .mediaLayoutId(R.id.native_media_layout)
                                .iconImageId(R.id.native_icon_image)
                                .callToActionId(R.id.native_cta)
                                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                .build());

                // The same three renderer instances are registered on both native requests before
                // each request is made.
                mMoPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);
                mMoPubNative.registerAdRenderer(moPubVideoNativeAdRenderer);
                mMoPubNative.registerAdRenderer(googlePlayServicesAdRenderer);
                mMoPubNative.makeRequest();
                mpn.registerAdRenderer(moPubStaticNativeAdRenderer);
                mpn.registerAdRenderer(moPubVideoNativeAdRenderer);
                mpn.registerAdRenderer(googlePlayServicesAdRenderer);
                mpn.makeRequest();
                fullScreenAdds = new FullScreenAdds(MainActivity.this, MainActivity.this);
                fullScreenAdds.loadFullAdd();
            }
        };
    }

    /**
     * Toggles the shared expanded flag and its icon, then rebinds the gallery rows through
     * notifyDataSetChanged.
     */
    public void onRecylerSettingclick(View view) {
        if (Globals.isExapnded) {
            Globals.isExapnded = false;
            recylerChange.setImageResource(R.drawable.expand);

        } else {
            Globals.isExapnded = true;
            recylerChange.setImageResource(R.drawable.compress);
        }

        if (download_recyler_adapter != null)
            download_recyler_adapter.notifyDataSetChanged();
    }

    private void getFrequentVisitedProfiles() {

        final InstaRepository instaRepository = new InstaRepository(this);
        // Each non-empty emission reverses the list and builds a new adapter. The section stays
        // hidden until the first non-empty list arrives and is not hidden again afterwards.
        instaRepository.getFreqVisitedProfiles().observe(this, new Observer<List<ProfileDatabase>>() {

            @Override
            public void onChanged(@Nullable List<ProfileDatabase> profileDatabases) {
                if (profileDatabases != null && profileDatabases.size() > 0) {
                    Collections.reverse(profileDatabases);
                    freqvisitLayout.setVisibility(View.VISIBLE);
                    Freq_Visited_Recyler_Adapter freq_recyler_adapter = new Freq_Visited_Recyler_Adapter(MainActivity.this, profileDatabases);
                    freq_recyclerView.setAdapter(freq_recyler_adapter);
                }
            }
        });


    }

    /**
     * Shows a bottom sheet with the native ad and an exit button. If adView is still null because
     * no native ad has loaded yet, the exception is caught and the activity finishes, so back then
     * simply exits.
     */
    private void showBackPressdialog() {

        try {
            backdialog = new Dialog(this, R.style.mydialog);
            backdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            backdialog.setCancelable(false);
            backdialog.setContentView(R.layout.ad_dialog);
            blurView.setVisibility(View.VISIBLE);
            LinearLayout linearLayout = backdialog.findViewById(R.id.parent_view);
            if (linearLayout != null) {
                linearLayout.removeAllViews();
            }
            // A view can have only one parent, so the ad is detached from any earlier dialog
            // before it is added again.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            if (linearLayout != null) {
                linearLayout.addView(adView);
            }

            RelativeLayout exitLayout = backdialog.findViewById(R.id.exitLayout);
            exitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backdialog.cancel();
                    finish();
                }
            });

            backdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    blurView.setVisibility(View.GONE);
                }
            });

            backdialog.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Back inside the dialog calls the Activity's own onBackPressed, bypassing
                    // this class's override, which finishes the activity. Returning false also
                    // lets the dialog handle the key.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        MainActivity.super.onBackPressed();
                    }
                    return false;
                }
            });
            Window window = backdialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.BOTTOM;
            // Window dimming is turned off because blurView already darkens the screen, and the
            // cancel listener hides blurView again.
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            backdialog.setCancelable(true);
            backdialog.setCanceledOnTouchOutside(true);
            backdialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }


    @Override
    public void onInterstitialLoaded(final MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialFailed(final MoPubInterstitial interstitial, final MoPubErrorCode errorCode) {

    }

    @Override
    public void onInterstitialShown(final MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(final MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(final MoPubInterstitial interstitial) {
        // A dismissed interstitial starts loading the next one right away, so it is ready for the
        // next trigger.
        interstitial.load();
    }


    @Override
    public void onBackPressed() {
        showBackPressdialog();
    }


    /**
     * Shows the centered rate-us dialog over blurView. "Rate now" saves the flag before opening
     * the store, so rateUsDialoglogic never offers the dialog again.
     */
    private void rateUsDialog() {
        try {
            blurView.setVisibility(View.VISIBLE);
            final Dialog dialog = new Dialog(this, R.style.mydialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.rate_us_dialog);
            blurView.setVisibility(View.VISIBLE);
            TextView ratenow, ratelater;
            ratenow = dialog.findViewById(R.id.ratenow);
            ratelater = dialog.findViewById(R.id.ratelater);

            ratenow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SharedPrefUtil(MainActivity.this).saveBoolean("rateNowPressed", true);
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                    dialog.cancel();
                }
            });
            ratelater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    blurView.setVisibility(View.GONE);
                }
            });
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.CENTER;
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen (request 71) retries the request, reusing
        // insta_link. The failed request had queued nothing, so the reset done in
        // checkUrlExistenceFalse still holds.
        if (requestCode == 71 & resultCode == RESULT_OK) {
            downloadRequestVolley(insta_link);
        }
    }
}
