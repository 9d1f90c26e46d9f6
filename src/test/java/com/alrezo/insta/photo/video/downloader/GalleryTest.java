/*
 * Exercises the gallery and post screens after three downloads from a PostServer: a photo post, a
 * video post and a carousel, where the photo post and the carousel share one owner. setUp writes
 * all three folders and starts MainActivity, but each test downloads only when it needs to,
 * through downloadAll or download. row drives the gallery's RecyclerView adapter directly,
 * creating and binding a holder without any layout pass, so a test can read a row's views and
 * click its buttons. installInstagram registers an activity under that app's package, so each
 * action can be checked both with and without the app.
 */
package com.alrezo.insta.photo.video.downloader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Environment;
import android.media.MediaMetadataRetriever;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrezo.insta.photo.video.downloader.RoomDatabase.InstaRepository;
import com.alrezo.insta.photo.video.downloader.RoomDatabase.PostDatabase;
import com.alrezo.insta.photo.video.downloader.RoomDatabase.ProfileDatabase;
import com.alrezo.insta.photo.video.downloader.activities.MainActivity;
import com.alrezo.insta.photo.video.downloader.activities.PostDetail;
import com.alrezo.insta.photo.video.downloader.utils.SharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

import postserver.PostServer;

import static com.alrezo.insta.photo.video.downloader.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The gallery, post actions, detail, profiles, links, dialogs and ads, on posts downloaded through the post server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PostServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = server(folder.getRoot());
        grantStorage();
        // All three folders exist before MainActivity starts, but nothing is fetched until a test
        // downloads.
        writePost(folder.getRoot(), "alice", "PHOTO1", "A sunny day", "a.jpg");
        writePost(folder.getRoot(), "bob", "VIDEO1", null, "clip.mp4", "clip.jpg");
        writePost(folder.getRoot(), "alice", "CAR1", "Two things", "1.jpg", "2.mp4", "2.jpg");
        activity = startMain();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Downloads the three posts: the gallery then holds CAR1, VIDEO1, PHOTO1 in that order. */
    private void downloadAll() {
        for (String code : new String[]{"PHOTO1", "VIDEO1", "CAR1"})
            download(activity, link(server, code));
        // Opens the gallery tab so its list gets an adapter, then idles briefly while the list
        // loads.
        activity.findViewById(R.id.downloadLayout).performClick();
        idleFor(100);
    }

    /** Builds and binds a gallery row through the gallery's adapter. */
    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder row(int position, RecyclerView.ViewHolder holder) {
        RecyclerView list = activity.findViewById(R.id.recylerview);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A holder that is passed in is rebound rather than created, which lets a test check that
        // a reused row resets the views set by its previous item.
        if (holder == null)
            holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int visibility(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    private static void installInstagram() throws Exception {
        ComponentName instagram = new ComponentName("com.instagram.android", "com.instagram.android.Main");
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        // Adds the activity only when it is absent, so a second call in one test does not add
        // another copy.
        packageManager.addActivityIfNotPresent(instagram);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        // The SEND filter for image and video types lets repost resolve to this package.
        send.addDataType("image/*");
        send.addDataType("video/*");
        packageManager.addIntentFilterForActivity(instagram, send);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        // The VIEW filter for http and https lets post and profile links resolve to the app.
        view.addDataScheme("http");
        view.addDataScheme("https");
        packageManager.addIntentFilterForActivity(instagram, view);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void galleryListsPostsNewestFirstInCompactAndExpandedRows() throws Exception {
        downloadAll();
        assertEquals(3, galleryCount(activity));
        String videoPath = offMain(() -> new InstaRepository(activity).getPostById("VIDEO1")).getMedia_type();
        // 725000 ms is 725 seconds, which is 12 minutes and 5 seconds, so the video row must show
        // "12:05".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(activity, Uri.parse(videoPath)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "725000");

        // Row 0 is the carousel, and its type icon shows.
        View carousel = row(0, null).itemView;
        assertEquals("Two things", text(carousel, R.id.captionText));
        assertEquals(View.VISIBLE, visibility(carousel, R.id.media_type));
        // Row 2, the photo, hides the type icon; the same holder is then rebound to row 1 to check
        // that the icon comes back for the video.
        RecyclerView.ViewHolder reused = row(2, null);
        assertEquals("A sunny day", text(reused.itemView, R.id.captionText));
        assertEquals(View.GONE, visibility(reused.itemView, R.id.media_type));
        row(1, reused);
        assertEquals("bob", text(reused.itemView, R.id.profile_name));
        assertEquals(View.VISIBLE, visibility(reused.itemView, R.id.media_type));
        assertEquals("12:05", text(reused.itemView, R.id.video_size));

        // Switches the list to expanded rows, which carry their own buttons.
        activity.onRecylerSettingclick(null);
        View expandedCarousel = row(0, null).itemView;
        // In expanded rows the wallpaper button shows only for the photo post, and the video row
        // hides its caption button.
        assertEquals(View.GONE, visibility(expandedCarousel, R.id.setwallpaper));
        assertEquals(View.VISIBLE, visibility(expandedCarousel, R.id.media_type));
        View expandedVideo = row(1, null).itemView;
        assertEquals(View.GONE, visibility(expandedVideo, R.id.captionbtn));
        View expandedPhoto = row(2, null).itemView;
        assertEquals(View.VISIBLE, visibility(expandedPhoto, R.id.setwallpaper));
        assertEquals(View.GONE, visibility(expandedPhoto, R.id.media_type));
    }

    @Test
    public void compactRowMenuRunsThePostActions() throws Exception {
        downloadAll();
        // The video row's overflow menu hides copy-caption and set-wallpaper.
        row(1, null).itemView.findViewById(R.id.overflow).performClick();
        Menu videoMenu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertFalse(videoMenu.findItem(R.id.copycap).isVisible());
        assertFalse(videoMenu.findItem(R.id.setwallpaper).isVisible());

        row(2, null).itemView.findViewById(R.id.overflow).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(R.id.copycap).isVisible());
        assertTrue(popup.getMenu().findItem(R.id.setwallpaper).isVisible());
        PopupMenu.OnMenuItemClickListener menu = shadowOf(popup).getOnMenuItemClickListener();

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.repost));
        // Without the app installed, repost only shows a toast; after installInstagram the same
        // item starts a SEND intent addressed to that package.
        idleUntil(() -> "Instagram is not installed.".equals(ShadowToast.getTextOfLatestToast()));
        installInstagram();
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.repost));
        idleFor(200);
        Intent repost = nextStarted();
        assertEquals("com.instagram.android", repost.getPackage());
        assertEquals(Intent.ACTION_SEND, repost.getAction());
        // The shared stream must be a content URI rather than a file URI.
        assertEquals("content", ((Uri) repost.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.share));
        idleFor(200);
        // Share goes through a chooser, so the actual share intent is the chooser's EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI ends in files/PHOTO1.jpg, and reading it through the content resolver returns
        // the downloaded bytes.
        assertTrue(stream.toString().endsWith("/files/PHOTO1.jpg"));
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(PHOTO, in.readAllBytes());
        }

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.setwallpaper));
        idleUntil(() -> "Wallpaper set Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The wallpaper shadow keeps the bitmap it was given, so a non-null system bitmap shows
        // the wallpaper was set.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.copycap));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("A sunny day", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.viewpost));
        Intent page = nextStarted();
        // The page link is rebuilt from the shortcode as an https URL and does not use the test
        // server's base.
        assertEquals("https://www.instagram.com/p/PHOTO1/", page.getDataString());
        assertEquals("com.instagram.android", page.getPackage());
    }

    @Test
    public void expandedRowDeletesThePostAfterConfirmation() throws Exception {
        downloadAll();
        activity.onRecylerSettingclick(null);
        // The post is read before deletion so that its display image path can be checked
        // afterwards.
        PostDatabase carousel = offMain(() -> new InstaRepository(activity).getPostById("CAR1"));
        // Each public copy of a carousel file gets an index suffix, such as CAR1_1.jpg for the
        // first file.
        File publicPhoto = new File(Environment.getExternalStorageDirectory(), "Movies/Savin Download/CAR1_1.jpg");
        assertTrue(publicPhoto.exists());

        row(0, null).itemView.findViewById(R.id.deletebtn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this post?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for three effects together: the list shrinks to two, and both the public copy and
        // the display image are removed.
        idleUntil(() -> galleryCount(activity) == 2 && !publicPhoto.exists() && !new File(carousel.getDisplay_image_path()).exists());
        idleFor(300);
        assertEquals(2, galleryCount(activity));
        assertEquals("bob", text(row(0, null).itemView, R.id.profile_name));
        assertNull(offMain(() -> new InstaRepository(activity).getPostById("CAR1")));
        // Both the post row and every media row of the post must be gone.
        assertTrue(offMain(() -> new InstaRepository(activity).getMediaByPostId("CAR1")).isEmpty());

        // A download that ends while PHOTO1 is deleted puts its post first; PHOTO1 still goes.
        new InstaRepository(activity).insertPost(carousel);
        // The carousel post row is inserted again, as if it had just finished downloading.
        idleFor(300);
        // The latch holds AsyncTask's serial executor, so any background work queued there by the
        // next steps waits until gate.countDown.
        CountDownLatch gate = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // postDownloaded and the delete are both issued while the executor is held, so neither
        // one's background part can run before the other is queued.
        activity.postDownloaded("CAR1");
        // Before any reload the list is VIDEO1 then PHOTO1, so row 1 is PHOTO1.
        row(1, null).itemView.findViewById(R.id.deletebtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        gate.countDown();
        // Polls the database directly, without idling the main looper, until PHOTO1's post row is
        // gone.
        for (long end = System.currentTimeMillis() + 15000; offMain(() -> new InstaRepository(activity).getPostById("PHOTO1")) != null; Thread.sleep(10))
            assertTrue("timed out", System.currentTimeMillis() < end);
        idleFor(300);
        // The final order is CAR1 then VIDEO1: the reinserted post leads, and the deleted PHOTO1
        // does not come back.
        assertEquals("alice", text(row(0, null).itemView, R.id.profile_name));
        assertEquals("bob", text(row(1, null).itemView, R.id.profile_name));
        assertEquals(2, galleryCount(activity));
    }

    @Test
    public void galleryRowAndHomePostOpenThePostDetail() {
        downloadAll();
        row(0, null).itemView.performClick();
        // Tapping a gallery row starts PostDetail with the post's id in post_id.
        Intent detail = nextStarted();
        assertEquals(PostDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("CAR1", detail.getStringExtra("post_id"));

        MainActivity later = startMain();
        // Reassigned so that nextStarted reads the starts of the new activity.
        activity = later;
        later.findViewById(R.id.homeLayout).performClick();
        assertEquals("alice", text(later.getWindow().getDecorView(), R.id.profile_name));
        later.findViewById(R.id.postDetailLayout).performClick();
        detail = nextStarted();
        assertEquals("CAR1", detail.getStringExtra("post_id"));

        PostDetail postDetail = Robolectric.buildActivity(PostDetail.class, detail).setup().get();
        LinearLayout media = postDetail.findViewById(R.id.mediaContainer);
        // The detail screen loads its media in the background, so the test waits until both views
        // are added.
        idleUntil(() -> media.getChildCount() == 2);
        assertEquals("Two things", text(postDetail.getWindow().getDecorView(), R.id.captionText));
        // The carousel's photo comes first and its video second, following the order of the stored
        // media rows.
        assertTrue(media.getChildAt(0) instanceof android.widget.ImageView);
        assertTrue(media.getChildAt(1) instanceof android.widget.VideoView);
    }

    @Test
    public void frequentProfilesShowTheNewestTwelveAndOpenTheProfile() throws Exception {
        downloadAll();
        RecyclerView profiles = activity.findViewById(R.id.recyler_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.freqvisitLayout).getVisibility());
        // Item 0 of the profile list is the owner of the most recent download.
        RecyclerView.ViewHolder newest = profiles.getAdapter().createViewHolder(profiles, 0);
        profiles.getAdapter().bindViewHolder(newest, 0);
        assertEquals("alice", text(newest.itemView, R.id.profile_name));

        newest.itemView.performClick();
        // Without the app, the profile opens as a plain web URL; once the app is installed, the _u
        // form is sent to the app's package.
        assertEquals("http://instagram.com/alice", nextStarted().getDataString());
        installInstagram();
        newest.itemView.performClick();
        Intent inApp = nextStarted();
        assertEquals("http://instagram.com/_u/alice", inApp.getDataString());
        assertEquals("com.instagram.android", inApp.getPackage());

        InstaRepository repository = new InstaRepository(activity);
        // Thirteen more profiles, one more than the list shows, check that it keeps only twelve.
        for (int i = 0; i < 13; i++) {
            ProfileDatabase profile = new ProfileDatabase();
            profile.setProfile_id("id" + i);
            profile.setUser_name("user" + i);
            repository.insertProfile(profile);
        }
        idleFor(500);
        activity.findViewById(R.id.homeLayout).performClick();
        // Tapping home reloads the profile list from the database.
        idleUntil(() -> profiles.getAdapter().getItemCount() == 12);
    }

    @Test
    public void instagramMoreAppsAndRateUsOpenTheirLinks() throws Exception {
        activity.onInstagramClick(null);
        assertEquals("http://instagram.com/", nextStarted().getDataString());
        activity.findViewById(R.id.moreAppsLayout).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", nextStarted().getDataString());

        installInstagram();
        // With checkActivities on, starting an intent that no activity matches throws, and here
        // the rate button must end up on the https store page.
        shadowOf(app()).checkActivities(true);
        activity.findViewById(R.id.rateusLayout).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), nextStarted().getDataString());
    }

    @Test
    public void rateUsDialogComesEveryFifthDownloadUntilRated() throws Exception {
        SharedPrefUtil prefs = new SharedPrefUtil(activity);
        // With the counter at 3, the next download raises it to 4 with no rate dialog, and the one
        // after wraps it to 0 and shows the dialog.
        prefs.saveInt("postdownloadtime", 3);
        download(activity, link(server, "PHOTO1"));
        assertEquals(4, prefs.getInt("postdownloadtime"));
        // The latest dialog has no rate button, so the rate dialog was not shown.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.ratenow));

        download(activity, link(server, "VIDEO1"));
        assertEquals(0, prefs.getInt("postdownloadtime"));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.ratenow).performClick();
        assertFalse(rate.isShowing());
        // Rate now closes the dialog and opens the market link.
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());

        prefs.saveInt("postdownloadtime", 4);
        download(activity, link(server, "CAR1"));
        // After rating, the counter stays at 4 and no rate dialog appears.
        assertEquals(4, prefs.getInt("postdownloadtime"));
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.ratenow));
    }

    @Test
    public void adsFillTheirSlotsAndEverySeventhGalleryTapShowsAnInterstitial() {
        // The banner slot's first child is a TextView reading "Ad", and the native slot fills its
        // title the same way.
        assertEquals("Ad", ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.adview2)).getChildAt(0)).getText().toString());
        LinearLayout nativeSlot = activity.findViewById(R.id.parent_view);
        assertEquals("Ad", text(nativeSlot, R.id.native_title));

        for (int tap = 1; tap <= 6; tap++)
            activity.findViewById(R.id.downloadLayout).performClick();
        // Six gallery taps log no interstitial; the seventh logs one and resets adsCount to 0.
        assertTrue(ShadowLog.getLogsForTag("MoPubInterstitial").isEmpty());
        activity.findViewById(R.id.downloadLayout).performClick();
        assertEquals(1, ShadowLog.getLogsForTag("MoPubInterstitial").size());
        assertEquals(0, new SharedPrefUtil(activity).getInt("adsCount"));
    }

    @Test
    public void backShowsTheExitDialogOrClosesWithoutANativeAd() {
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Ad", text(exit.findViewById(R.id.parent_view), R.id.native_title));
        // Tapping the exit layout in the dialog finishes the activity.
        exit.findViewById(R.id.exitLayout).performClick();
        assertTrue(activity.isFinishing());

        MainActivity noAd = startMain();
        // Clearing the private adView field by reflection makes Back finish the activity at once,
        // with no dialog.
        ReflectionHelpers.setField(noAd, "adView", null);
        noAd.onBackPressed();
        assertTrue(noAd.isFinishing());
    }
}
