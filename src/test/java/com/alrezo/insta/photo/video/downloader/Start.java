/*
 * Runs the app's launch under Robolectric and prints what it shows. After storage is granted, each
 * of the two intro slides has its texts and next button printed, then next is clicked and the main
 * looper idled. The main screen is then built from the intent the intro started, its whole view
 * tree is printed, and it is drawn to a PNG. print walks views depth first and skips hidden
 * subtrees.
 */
package com.alrezo.insta.photo.video.downloader;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrezo.insta.photo.video.downloader.activities.IntroActivity;
import com.alrezo.insta.photo.video.downloader.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: the launcher's slides, then the main screen,
 * whose texts are printed and whose picture is written to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Granted through the application's shadow before any activity is built.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        for (int slide = 1; slide <= 2; slide++) {
            System.out.println("Slide " + slide + ":");
            // Slide numbers start at 1 and fragment indexes at 0, so slide 1 reads fragment 0.
            print(intro.getSupportFragmentManager().getFragments().get(slide - 1).getView());
            print(intro.findViewById(R.id.nextbtn));
            intro.findViewById(R.id.nextbtn).performClick();
            // Runs the messages the click posted before the next slide is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The intent from the second next click becomes the main activity's starting intent.
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("Main screen:");
        View root = main.getWindow().getDecorView();
        print(root);
        // Sized to the laid-out decor view; under NATIVE graphics mode draw fills it with real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        // A TextView, which includes buttons and edit fields, prints only if it has text or a
        // hint. An empty field with hint "Link" prints "  EditText: [Link]".
        if (view instanceof TextView && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null))
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText()
                    + (((TextView) view).getText().length() == 0 ? "[" + ((TextView) view).getHint() + "]" : ""));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
