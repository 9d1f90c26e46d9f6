/*
 * Reads its three extras, shows the caption, and sets the view-post button to open the post by its
 * shortcode. The media rows for post_id are fetched in an AsyncTask, because Room rejects queries
 * on the main thread by default. onPostExecute runs back on the main thread and adds one view per
 * row to mediaContainer, in the order the repository returns them.
 */
package com.alrezo.insta.photo.video.downloader.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.alrezo.insta.photo.video.downloader.R;
import com.alrezo.insta.photo.video.downloader.RoomDatabase.InstaRepository;
import com.alrezo.insta.photo.video.downloader.RoomDatabase.MediaDataBase;
import com.alrezo.insta.photo.video.downloader.utils.Globals;

import java.util.List;

/**
 * One stored post: each of its photos and videos, its caption, and a button to its page. Started
 * with the extras post_id, shortcode and caption.
 */
public class PostDetail extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        final String postId = getIntent().getStringExtra("post_id");
        final String shortcode = getIntent().getStringExtra("shortcode");
        TextView captionText = findViewById(R.id.captionText);
        captionText.setText(getIntent().getStringExtra("caption"));

        findViewById(R.id.viewpost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Globals.openPostPage(PostDetail.this, shortcode);
            }
        });

        // The repository is created on the main thread and captured by the task, so only the query
        // itself runs in the background.
        final InstaRepository instaRepository = new InstaRepository(this);
        new AsyncTask<Void, Void, List<MediaDataBase>>() {
            @Override
            protected List<MediaDataBase> doInBackground(Void... voids) {
                return instaRepository.getMediaByPostId(postId);
            }

            @Override
            protected void onPostExecute(List<MediaDataBase> mediaDataBases) {
                LinearLayout mediaContainer = findViewById(R.id.mediaContainer);
                for (MediaDataBase mediaDataBase : mediaDataBases) {
                    // A row whose type is "video" in any letter case gets a player with playback
                    // controls; every other type is decoded as an image.
                    if (mediaDataBase.getMedia_type().equalsIgnoreCase("video")) {
                        VideoView videoView = new VideoView(PostDetail.this);
                        videoView.setMediaController(new MediaController(PostDetail.this));
                        videoView.setVideoPath(mediaDataBase.getFile_path());
                        // Videos get full width and a fixed height of 600 pixels, while images
                        // below size their height to their content.
                        mediaContainer.addView(videoView, LinearLayout.LayoutParams.MATCH_PARENT, 600);
                    } else {
                        ImageView imageView = new ImageView(PostDetail.this);
                        imageView.setAdjustViewBounds(true);
                        // setAdjustViewBounds lets the wrap-content height follow the bitmap's
                        // aspect ratio at full width.
                        imageView.setImageBitmap(Globals.decodeSampledBitmapFromFile(mediaDataBase.getFile_path(), 1080, 1080));
                        mediaContainer.addView(imageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                }
            }
        }.execute();
    }
}
