/*
 * Static helpers shared across the app: process-wide flags, intent checks for opening a post in
 * the Instagram app or a browser, an asynchronous database lookup that reports through
 * PostInterface, and memory-saving bitmap decoding. decodeSampledBitmapFromFile relies on
 * calculateInSampleSize, which needs options already filled by a bounds-only decode.
 */
package com.alrezo.insta.photo.video.downloader.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.alrezo.insta.photo.video.downloader.RoomDatabase.InstaRepository;
import com.alrezo.insta.photo.video.downloader.RoomDatabase.PostDatabase;

import java.util.List;

public class Globals {
    /**
     * Public non-final statics, so any class may change them, and the values last for the life of
     * the process.
     */
    static public int resume_download_integer = 1;
    static public int start_download_integer = 0;
    static public Boolean isFromHome = false;
    static public Boolean isExapnded = false;
    static public boolean isfirstTime = true;

    /**
     * Check if the intent is possible to resolve or not
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones
        // startActivity can launch; an empty list gives false.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Opens the post's page in the Instagram app when it is installed, else in the browser.
     */
    public static void openPostPage(Context context, String shortcode) {

        Uri uri = Uri.parse("https://www.instagram.com/p/" + shortcode + "/");
        Intent insta = new Intent(Intent.ACTION_VIEW, uri);
        // Pinning the package lets resolution succeed only when the Instagram app is installed;
        // otherwise the fallback intent has no package, so any handler such as a browser can open
        // the same URL.
        insta.setPackage("com.instagram.android");

        if (isIntentAvailable(context, insta)) {
            context.startActivity(insta);
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/p/" + shortcode + "/")));
        }
    }

    public static void checkUrlExistence(final String url, Context activityContext, final PostInterface myPostRef, final int type) {
        if (activityContext != null) {
            final InstaRepository instaRepository = new InstaRepository(activityContext);
            // The lookup runs in doInBackground off the main thread, and onPostExecute reports on
            // the main thread, passing type back unchanged; a null context skips the lookup and no
            // callback fires.
            new AsyncTask<Void, Void, PostDatabase>() {
                @Override
                protected PostDatabase doInBackground(Void... voids) {
                    return instaRepository.getPostByUrl(url);
                }

                @Override
                protected void onPostExecute(PostDatabase postDatabase) {
                    super.onPostExecute(postDatabase);
                    if (postDatabase != null) {
                        if (myPostRef != null) {
                            myPostRef.checkUrlExistenceTrue(type);
                        }
                    } else {
                        //if doesn't exists
                        if (myPostRef != null) {
                            myPostRef.checkUrlExistenceFalse(type);
                        }
                    }
                }
            }.execute();
        }
    }


    public static Bitmap decodeSampledBitmapFromFile(String imagePath, int imageWidth, int imageHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // In this pass no pixels are allocated; only outWidth and outHeight are filled for the
        // sample-size calculation.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        // Decode bitmap with inSampleSize set
        options.inSampleSize = calculateInSampleSize(options, imageWidth, imageHeight);
        // Must be reset, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel instead of four and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int imageWidth, int imageHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > imageHeight || width > imageWidth) {

            final int heightRatio = Math.round((float) height / imageHeight);
            final int widthRatio = Math.round((float) width / imageWidth);

            // Takes the smaller ratio: a 4000x3000 image with a 1000x1000 target gives widthRatio
            // 4 and heightRatio 3, so inSampleSize is 3.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
