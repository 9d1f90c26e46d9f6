/*
 * Runs MainActivity end to end against a PostServer that serves posts written into a temporary
 * folder. Each test checks what a download leaves behind: the profile name, caption and percentage
 * on screen, the public copy under Movies/Savin Download, and the rows read back through
 * InstaRepository. Every test gets a fresh folder and server, with storage granted in setUp and
 * the server stopped in tearDown. Other cases cover links that arrive by share intent or
 * clipboard, the copied-link notification, a private post that needs sign-in through
 * LoginActivity, and the storage permission request.
 */
package com.alrezo.insta.photo.video.downloader;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrezo.insta.photo.video.downloader.RoomDatabase.InstaRepository;
import com.alrezo.insta.photo.video.downloader.RoomDatabase.MediaDataBase;
import com.alrezo.insta.photo.video.downloader.activities.LoginActivity;
import com.alrezo.insta.photo.video.downloader.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import postserver.PostServer;

import static com.alrezo.insta.photo.video.downloader.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Downloads from a post link against the post server's stand-in: typed, stored, shared, copied, private, and behind the storage permission. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PostServer server;

    @Before
    public void setUp() throws Exception {
        server = server(folder.getRoot());
        // Granted before MainActivity starts; the permission test shows that without it a request
        // is pending as soon as the activity starts.
        grantStorage();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static File publicCopy(String name) {
        // A public copy is named after the post's shortcode, for example PHOTO1.jpg, or VIDEO1.mp4
        // for a video post.
        return new File(Environment.getExternalStorageDirectory(), "Movies/Savin Download/" + name);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<MediaDataBase> media(Context context, String postId) throws Exception {
        return offMain(() -> new InstaRepository(context).getMediaByPostId(postId));
    }

    @Test
    public void photoVideoAndCarouselPostsDownloadEveryFile() throws Exception {
        File photo = writePost(folder.getRoot(), "alice", "PHOTO1", "A sunny day \u2600", "a.jpg");
        // The video post's folder holds the .mp4 and a .jpg but no caption file.
        File video = writePost(folder.getRoot(), "bob", "VIDEO1", null, "clip.mp4", "clip.jpg");
        // The carousel has three files, but the test below expects two media rows, one for 1.jpg
        // and one for 2.mp4.
        File carousel = writePost(folder.getRoot(), "alice", "CAR1", "Two things", "1.jpg", "2.mp4", "2.jpg");
        MainActivity activity = startMain();

        download(activity, link(server, "PHOTO1"));
        assertEquals("alice", text(activity, R.id.profile_name));
        assertEquals("A sunny day \u2600", text(activity, R.id.captionText));
        assertEquals("100%", text(activity, R.id.percentageText));
        assertArrayEquals(Files.readAllBytes(new File(photo, "a.jpg").toPath()), Files.readAllBytes(publicCopy("PHOTO1.jpg").toPath()));
        // The stored post URL drops the share link's query and adds ?__a=1 to the post path.
        assertEquals(server.base() + "/www.instagram.com/p/PHOTO1/?__a=1",
                offMain(() -> new InstaRepository(activity).getPostById("PHOTO1")).getPost_url());

        download(activity, link(server, "VIDEO1"));
        assertEquals("bob", text(activity, R.id.profile_name));
        assertArrayEquals(Files.readAllBytes(new File(video, "clip.mp4").toPath()), Files.readAllBytes(publicCopy("VIDEO1.mp4").toPath()));
        assertEquals("video", media(activity, "VIDEO1").get(0).getMedia_type());

        // A link with no query string downloads the same way.
        download(activity, server.base() + "/www.instagram.com/p/CAR1/");
        assertEquals("100%", text(activity, R.id.percentageText));
        List<MediaDataBase> children = media(activity, "CAR1");
        assertEquals(2, children.size());
        for (MediaDataBase child : children) {
            // Each row's type picks the served file it must match, and both the app's copy and the
            // public copy are compared with it.
            String name = child.getMedia_type().equals("video") ? "2.mp4" : "1.jpg";
            byte[] served = Files.readAllBytes(new File(carousel, name).toPath());
            assertArrayEquals(served, Files.readAllBytes(new File(child.getFile_path()).toPath()));
            assertArrayEquals(served, Files.readAllBytes(new File(child.getLoocal_file_path()).toPath()));
        }
        // Three downloaded posts give three gallery entries, even though the carousel alone has
        // two media rows.
        assertEquals(3, galleryCount(activity));
    }

    @Test
    public void aDownloadedLinkShowsTheStoredPostAndDownloadsNothing() throws Exception {
        File post = writePost(folder.getRoot(), "alice", "PHOTO1", "A sunny day", "a.jpg");
        MainActivity activity = startMain();
        download(activity, link(server, "PHOTO1"));
        // The public copy and the served file are both deleted, so the copy can only reappear if
        // it is fetched again.
        publicCopy("PHOTO1.jpg").delete();
        new File(post, "a.jpg").delete();
        ((TextView) activity.findViewById(R.id.captionText)).setText("");

        download(activity, link(server, "PHOTO1"));
        assertEquals("A sunny day", text(activity, R.id.captionText));
        assertFalse(publicCopy("PHOTO1.jpg").exists());
        assertEquals(1, galleryCount(activity));
    }

    @Test
    public void sharedAndClipboardLinksDownloadOnResume() throws Exception {
        writePost(folder.getRoot(), "alice", "SHARED", null, "a.jpg");
        writePost(folder.getRoot(), "alice", "CLIPPED", null, "b.jpg");
        // The link arrives the way other apps share text: ACTION_SEND with the link in EXTRA_TEXT.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link(server, "SHARED"));
        startMain(share.setClass(app(), MainActivity.class));
        // Nothing is clicked, so the download must start by itself.
        idleUntil(() -> publicCopy("SHARED.jpg").exists());

        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", link(server, "CLIPPED")));
        // A new activity is started after the clipboard holds the link, and nothing is clicked, so
        // the download comes from the clipboard alone.
        startMain();
        idleUntil(() -> publicCopy("CLIPPED.jpg").exists());
    }

    @Test
    public void copyingALinkRaisesTheNotification() {
        MainActivity activity = startMain();
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", link(server, "X")));

        // The notification must exist right after the clip changes, with no idling, and its tap
        // intent must target MainActivity.
        List<Notification> notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Instagram link copied", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tap to download", notifications.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(notifications.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aPrivatePostDownloadsAfterSignIn() throws Exception {
        File post = writePost(folder.getRoot(), "carol", "SECRET", null, "a.jpg");
        // The empty marker file "private" is what makes this post answer as private in the test.
        new File(post, "private").createNewFile();
        MainActivity activity = startMain();
        ((TextView) activity.findViewById(R.id.editText)).setText(link(server, "SECRET"));

        activity.findViewById(R.id.dowloadbtn).performClick();
        // The first click shows a toast and a dialog with a later button; waiting for laterbtn
        // tells this dialog apart from any other.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.laterbtn) != null);
        assertEquals("Private Profile", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.laterbtn).performClick();
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.dowloadbtn).performClick();
        // The second click must open a different dialog, this time with a login button, so the two
        // dialogs are compared by identity.
        idleUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(R.id.loginbtn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.loginbtn).performClick();
        // The login screen is started for a result, and this intent is reused below to deliver
        // that result.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        String page = app().getString(R.string.login_url);
        // A sessionid cookie set for the login page, followed by a direct call to onPageFinished,
        // acts as a completed sign-in without loading any page.
        CookieManager.getInstance().setCookie(page, "sessionid=abc123");
        // LoginActivity's content view is the WebView itself, the first child of
        // android.R.id.content.
        WebView webView = (WebView) ((android.view.ViewGroup) loginActivity.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
        assertTrue(loginActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(loginActivity).getResultCode());

        // RESULT_OK alone must resume the pending download, with no further click.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        idleUntil(() -> publicCopy("SECRET.jpg").exists());
    }

    @Test
    public void downloadAsksForStoragePermission() throws Exception {
        // Permission is denied before start, so the first request is answered with a denial and a
        // toast.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        writePost(folder.getRoot(), "alice", "PHOTO1", null, "a.jpg");
        MainActivity activity = startMain();
        answerPermissionRequest(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("Please allow this permission for download", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.editText)).setText(link(server, "PHOTO1"));
        activity.findViewById(R.id.dowloadbtn).performClick();
        // The grant is recorded before the answer is delivered, so it is already in place when the
        // activity handles the result.
        grantStorage();
        answerPermissionRequest(activity, PackageManager.PERMISSION_GRANTED);
        idleUntil(() -> publicCopy("PHOTO1.jpg").exists());
    }

    /** Answers the pending storage request as the system's permission screen would. */
    private static void answerPermissionRequest(MainActivity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The pending storage request must carry request code 56.
        assertEquals(56, request.requestCode);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result});
        // The request is recorded as an activity started for a result, so answering it means
        // returning this intent with the results to that start.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
    }
}
