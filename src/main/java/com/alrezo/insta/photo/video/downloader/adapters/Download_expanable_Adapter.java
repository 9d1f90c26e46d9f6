/*
 * Binds a list of saved posts (PostDatabase rows) to a RecyclerView in one of two row layouts,
 * chosen by the global flag Globals.isExapnded. getItemViewType and onBindViewHolder both read
 * that flag. onCreateViewHolder builds a CompressViewHolder or an ExpandViewHolder for the type it
 * is given, and binding casts the holder back to that class. Compact rows show the profile, a
 * downsampled preview, the caption, and a duration label for videos. Expanded rows show a larger
 * preview and a set of action buttons. Row taps start PostDetail directly, while every other click
 * casts the context to MainActivity, so the adapter expects to be hosted by it.
 */
package com.alrezo.insta.photo.video.downloader.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrezo.insta.photo.video.downloader.R;
import com.alrezo.insta.photo.video.downloader.RoomDatabase.PostDatabase;
import com.alrezo.insta.photo.video.downloader.activities.MainActivity;
import com.alrezo.insta.photo.video.downloader.activities.PostDetail;
import com.alrezo.insta.photo.video.downloader.utils.Globals;

import java.util.List;

public class Download_expanable_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference to the caller's list, so later changes to that list show up once the
     * adapter is notified. It may be null, which getItemCount reports as zero rows.
     */
    private List<PostDatabase> datalist;
    private Context mcontext;

    /**
     * View type ids returned by getItemViewType. Because the choice depends only on the global
     * flag, all rows share one type at any moment.
     */
    private static final int VIEW_TYPE_COMPRESS = 1;
    private static final int VIEW_TYPE_EXPAND = 2;

    public Download_expanable_Adapter(Context context, List<PostDatabase> alist) {
        this.datalist = alist;
        mcontext = context;


    }


    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if viewType is neither constant, but getItemViewType only ever returns these
        // two values.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_COMPRESS:
                view = inflater.inflate(R.layout.download_list_item, parent, false);
                viewHolder = new CompressViewHolder(view);
                break;

            case VIEW_TYPE_EXPAND:
                view = inflater.inflate(R.layout.recyler_expand_item, parent, false);
                viewHolder = new ExpandViewHolder(view);
                break;

        }


        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on the flag holding the same value it had when getItemViewType chose the
        // layout for this holder. Otherwise the holder is of the other class.
        if (!Globals.isExapnded) {
            configureCompressViewHolder((CompressViewHolder) holder, position);
        } else {

            configureExpandViewHolder((ExpandViewHolder) holder, position);
        }

    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {

        if (datalist != null)
            return datalist.size();
        else
            return 0;
    }

    private void configureCompressViewHolder(final CompressViewHolder holder, final int position) {

        // Tapping a row opens PostDetail with three extras taken from this row's post: its id, its
        // shortcode and its caption.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {
                    Intent intent = new Intent(mcontext, PostDetail.class);
                    intent.putExtra("post_id", datalist.get(position).getInsta_post_id());
                    intent.putExtra("shortcode", datalist.get(position).getShortcode());
                    intent.putExtra("caption", datalist.get(position).getCaption());
                    mcontext.startActivity(intent);
                }
            }
        });

        // Hands the overflow view and the row position to MainActivity's popup handler.
        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) mcontext).onPopUpMenuClickListener(holder.overflow, position);
            }
        });

        // The profile picture is decoded at full size from its stored path. The preview goes
        // through Globals' sampled decoder with the 300 by 400 size arguments, a smaller pair than
        // the expanded layout's 400 by 500.
        Bitmap profileBitmap = BitmapFactory.decodeFile(datalist.get(position).getProfile_pic_path());
        holder.profile_pic.setImageBitmap(profileBitmap);
        Bitmap previewBitmap = Globals.decodeSampledBitmapFromFile(datalist.get(position).getDisplay_image_path(), 300, 400);
        holder.previewImage.setImageBitmap(previewBitmap);
        holder.profile_name.setText(datalist.get(position).getProfile_name());
        holder.captionText.setText(datalist.get(position).getCaption());


        // The media type string picks the badge. "multiple" shows the multi-file icon, "image"
        // shows none, and any other value is treated as a video that gets a duration label. Each
        // branch sets every view it touches, so a recycled row is fully reset.
        if (datalist.get(position).getMedia_type().equalsIgnoreCase("multiple")) {

            holder.videsizeLayout.setVisibility(View.GONE);
            holder.media_type.setVisibility(View.VISIBLE);
            holder.media_type.setImageResource(R.drawable.multi_file);

        } else if (datalist.get(position).getMedia_type().equalsIgnoreCase("image")) {

            holder.videsizeLayout.setVisibility(View.GONE);
            // The badge is hidden here and shown again in the other branches, so a recycled row
            // gets the badge of its own post.
            holder.media_type.setVisibility(View.GONE);

        } else {
            holder.videsizeLayout.setVisibility(View.VISIBLE);
            holder.media_type.setVisibility(View.VISIBLE);
            holder.media_type.setImageResource(R.drawable.video_image);
            // Cleared first so a recycled row never keeps an earlier video's duration when reading
            // this one fails.
            holder.video_size.setText("");
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                // The media type string itself is parsed as the video URI here; if it cannot be
                // opened, setDataSource throws and the label stays empty.
                retriever.setDataSource(mcontext, Uri.parse(datalist.get(position).getMedia_type()));
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                // The duration metadata is milliseconds as text; null or non-numeric text throws,
                // which the catch below absorbs, leaving the label empty.
                long timeInmillisec = Long.parseLong(time);
                // Integer division drops the leftover milliseconds, so 59,999 ms gives 59 seconds
                // and stays in the under-a-minute branch.
                long durationInSeconds = timeInmillisec / 1000;

                // Under a minute the label is "00:" plus the seconds padded to two digits. For
                // example, 45 s gives "00:45" and 7 s gives "00:07".
                if (durationInSeconds <= 59) {
                    if (durationInSeconds > 9) {
                        holder.video_size.setText("00:" + durationInSeconds);


                    } else
                        holder.video_size.setText("00:0" + durationInSeconds);
                } else {
                    // Splits the total into whole minutes and leftover seconds. For example, 125 s
                    // gives min 2 and sec 5, and 3600 s gives min 60 and sec 0.
                    long min = durationInSeconds / 60;
                    long sec = durationInSeconds - (min * 60);
                    // Minutes of 10 or more are shown unpadded, for example 12 min 5 s gives
                    // "12:05".
                    if(min>9){
                        if(sec>9)
                            holder.video_size.setText(min + ":" + sec);
                        else
                            holder.video_size.setText(min + ":0" + sec);

                    }else {
                        // Minutes under 10 get a leading zero, so 125 s shows as "02:05" and 540 s
                        // as "09:00".
                        if(sec>9)
                            holder.video_size.setText("0"+min + ":" + sec);
                        else
                            holder.video_size.setText("0"+min + ":0" + sec);
                    }
                }
            } catch (Exception e) {
                // Any failure in opening the source, reading metadata or parsing is only logged,
                // and the label keeps the empty text set earlier.
                e.printStackTrace();
            } finally {
                // Released whether or not reading the duration failed.
                try {
                    if (retriever != null)
                        retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds the compact layout's views. They are looked up once when the holder is created, so
     * each bind reuses them without searching the view tree again.
     */
    private static class CompressViewHolder extends RecyclerView.ViewHolder {
        private ImageView previewImage;
        private ImageView media_type;
        private ImageView profile_pic;
        private TextView profile_name;
        private TextView captionText;
        private TextView video_size;
        private ImageView overflow;
        private RelativeLayout videsizeLayout;

        public CompressViewHolder(View v) {
            super(v);

            this.profile_name = v.findViewById(R.id.profile_name);
            this.previewImage = v.findViewById(R.id.previewImage);
            this.profile_pic = v.findViewById(R.id.profile_pic);
            this.captionText = v.findViewById(R.id.captionText);
            this.videsizeLayout = v.findViewById(R.id.videsizeLayout);
            this.video_size = v.findViewById(R.id.video_size);
            this.media_type = v.findViewById(R.id.media_type);
            this.overflow = v.findViewById(R.id.overflow);


        }
    }

    /**
     * Holds the expanded layout's views, including the six action buttons that
     * configureExpandViewHolder wires to MainActivity. There is no overflow icon or duration label
     * here.
     */
    private static class ExpandViewHolder extends RecyclerView.ViewHolder {
        private ImageView previewImage;
        private ImageView media_type;
        private ImageView profile_pic;
        private TextView profile_name;
        private TextView captionText;
        private RelativeLayout captionbtn, sharebtn, repostbtn, viewpost, deletebtn, setwallpaper;


        public ExpandViewHolder(View v) {
            super(v);
            previewImage = v.findViewById(R.id.previewImage);
            media_type = v.findViewById(R.id.media_type);
            profile_pic = v.findViewById(R.id.profile_pic);
            profile_name = v.findViewById(R.id.profile_name);
            captionText = v.findViewById(R.id.captionText);
            captionbtn = v.findViewById(R.id.captionbtn);
            viewpost = v.findViewById(R.id.viewpost);
            repostbtn = v.findViewById(R.id.repostbtn);
            sharebtn = v.findViewById(R.id.sharebtn);
            deletebtn = v.findViewById(R.id.deletebtn);
            setwallpaper = v.findViewById(R.id.setwallpaper);
        }
    }

    private void configureExpandViewHolder(ExpandViewHolder holder, final int position) {
        Bitmap profileBitmap = BitmapFactory.decodeFile(datalist.get(position).getProfile_pic_path());
        holder.profile_pic.setImageBitmap(profileBitmap);
        Bitmap previewBitmap = Globals.decodeSampledBitmapFromFile(datalist.get(position).getDisplay_image_path(), 400, 500);
        holder.previewImage.setImageBitmap(previewBitmap);
        holder.profile_name.setText(datalist.get(position).getProfile_name());
        holder.captionText.setText(datalist.get(position).getCaption());

        // The caption button is hidden for an empty caption and shown otherwise. Both states are
        // set explicitly because holders are recycled between posts.
        if (datalist.get(position).getCaption().isEmpty()) {
            holder.captionbtn.setVisibility(View.GONE);
        } else
            holder.captionbtn.setVisibility(View.VISIBLE);


        // Set wallpaper is offered only for single images, and multi-file and video posts hide it.
        // Each branch sets both the badge and the wallpaper button, so a recycled row never keeps
        // the previous post's state.
        if (datalist.get(position).getMedia_type().equalsIgnoreCase("multiple")) {
            holder.media_type.setVisibility(View.VISIBLE);
            holder.media_type.setImageResource(R.drawable.multi_file);
            holder.setwallpaper.setVisibility(View.GONE);

        } else if (datalist.get(position).getMedia_type().equalsIgnoreCase("image")) {
            holder.media_type.setVisibility(View.GONE);
            holder.setwallpaper.setVisibility(View.VISIBLE);

        } else {
            holder.setwallpaper.setVisibility(View.GONE);
            holder.media_type.setVisibility(View.VISIBLE);
            holder.media_type.setImageResource(R.drawable.video_image);

        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {
                    Intent intent = new Intent(mcontext, PostDetail.class);
                    intent.putExtra("post_id", datalist.get(position).getInsta_post_id());
                    intent.putExtra("shortcode", datalist.get(position).getShortcode());
                    intent.putExtra("caption", datalist.get(position).getCaption());
                    mcontext.startActivity(intent);
                }
            }
        });

        // Passes the caption text itself to MainActivity, not the post id.
        holder.captionbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((MainActivity) mcontext).oncaptionClick(datalist.get(position).getCaption());
            }
        });

        // Share, repost and set wallpaper all call MainActivity.getPostDetail with the post id and
        // a different code: 3 for share, 2 for repost and 4 for set wallpaper.
        holder.sharebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) mcontext).getPostDetail(datalist.get(position).getInsta_post_id(), 3);
            }
        });

        holder.repostbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) mcontext).getPostDetail(datalist.get(position).getInsta_post_id(), 2);

            }
        });

        // View post passes the shortcode rather than the post id.
        holder.viewpost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) mcontext).onPostDetailClick(datalist.get(position).getShortcode());
            }
        });
        // Delete passes only the row position, with no post id or shortcode.
        holder.deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) mcontext).deletePost(position);
            }
        });
        holder.setwallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) mcontext).getPostDetail(datalist.get(position).getInsta_post_id(), 4);

            }
        });
    }

    /**
     * The flag applies to every row at once. A change takes effect only for rows bound afterwards,
     * which then get holders of the other type.
     */
    @Override
    public int getItemViewType(int position) {
        if (!Globals.isExapnded) {

            return VIEW_TYPE_COMPRESS;

        } else {

            return VIEW_TYPE_EXPAND;

        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

    }

}
