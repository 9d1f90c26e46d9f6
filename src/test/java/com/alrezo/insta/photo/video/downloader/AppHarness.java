/*
 * Helpers shared by the download and gallery tests. writePost builds the owner/code folder tree
 * that server(root) is given, link builds a post URL on that server, startMain resets the static
 * Globals flags and starts MainActivity, and download drives the download button and then waits.
 * idleUntil is the one waiting loop: it drains the main looper so that background callbacks posted
 * to it run, and it polls a condition until a 15-second deadline, after which it fails.
 */
package com.alrezo.insta.photo.video.downloader;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrezo.insta.photo.video.downloader.activities.MainActivity;
import com.alrezo.insta.photo.video.downloader.utils.Globals;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import postserver.PostServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the post server's stand-in on written posts, and idling the main looper. */
public class AppHarness {
    /** A 1x1 PNG, which BitmapFactory reads whatever the file's extension. */
    static final byte[] PHOTO = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", Base64.DEFAULT);

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Idles the main looper, letting background work post back, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                // The short sleep gives background threads time to finish and post back before the
                // next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Reuses the idle loop, so the main looper keeps draining for the whole wait; idleFor(300)
        // idles over and over for just over 300 ms.
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Writes a post folder: .jpg files hold a photo, other files their own name. */
    static File writePost(File root, String owner, String code, String caption, String... files) throws IOException {
        File post = new File(root, owner + "/" + code);
        post.mkdirs();
        // The owner's profile.jpg is rewritten for each post, so several posts by one owner share
        // one picture.
        Files.write(new File(root, owner + "/profile.jpg").toPath(), PHOTO);
        for (String name : files)
            Files.write(new File(post, name).toPath(), name.endsWith(".jpg") ? PHOTO : ("bytes of " + name).getBytes(StandardCharsets.UTF_8));
        if (caption != null)
            Files.write(new File(post, "caption.txt").toPath(), caption.getBytes(StandardCharsets.UTF_8));
        return post;
    }

    static PostServer server(File root) throws IOException {
        return new PostServer(root);
    }

    static String link(PostServer server, String code) {
        return server.base() + "/www.instagram.com/p/" + code + "/?igshid=x";
    }

    static MainActivity startMain(Intent intent) {
        // These static flags outlive any one activity in the test JVM, so they are reset before
        // every start.
        Globals.isfirstTime = true;
        Globals.isExapnded = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static MainActivity startMain() {
        return startMain(new Intent(app(), MainActivity.class));
    }

    static boolean gone(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.GONE;
    }

    /** Types the link and taps Download, then waits for the download to finish. */
    static void download(MainActivity activity, String link) {
        ((android.widget.EditText) activity.findViewById(R.id.editText)).setText(link);
        // Hiding the result panel first means its reappearance signals that this download has
        // finished, not an earlier one.
        activity.findViewById(R.id.postDetailLayout).setVisibility(View.GONE);
        activity.findViewById(R.id.dowloadbtn).performClick();
        idleUntil(() -> !gone(activity, R.id.postDetailLayout) && gone(activity, R.id.progressbarlayout));
        // The extra idling lets callbacks still queued after the panel appears run before the test
        // asserts.
        idleFor(300);
    }

    /** Runs a database call off the main thread, as Room requires. */
    static <T> T offMain(Callable<T> call) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // get() blocks the test thread and rethrows any failure of the call, wrapped in an
            // ExecutionException.
            return executor.submit(call).get();
        } finally {
            executor.shutdown();
        }
    }

    static int galleryCount(MainActivity activity) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.recylerview)).getAdapter();
        // A gallery whose list has no adapter yet counts as empty.
        return adapter == null ? 0 : adapter.getItemCount();
    }
}
