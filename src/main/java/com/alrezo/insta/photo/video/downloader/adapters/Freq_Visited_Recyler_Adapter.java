/*
 * Shows frequently visited profiles from a list of ProfileDatabase rows in a RecyclerView, capped
 * at twelve items. Each row shows a picture decoded from the path returned by getProfile_pic_url,
 * together with the user name. Tapping a row builds a view intent bound to the Instagram app
 * package. isIntentAvailable asks the package manager whether any activity resolves it. When it
 * does not, a plain view intent for the public profile web address is started instead, and any
 * installed handler can open it.
 */
package com.alrezo.insta.photo.video.downloader.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrezo.insta.photo.video.downloader.R;
import com.alrezo.insta.photo.video.downloader.RoomDatabase.ProfileDatabase;

import java.util.List;

public class Freq_Visited_Recyler_Adapter extends RecyclerView.Adapter<Freq_Visited_Recyler_Adapter.ViewHolder> {

    List<ProfileDatabase> datalist;
   Context mcontext;

    public Freq_Visited_Recyler_Adapter(Context context, List<ProfileDatabase> datalist) {
        this.datalist = datalist;
        this.mcontext = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.freq_visited_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The value from getProfile_pic_url is read as a local file path. BitmapFactory returns
        // null when the file cannot be decoded, which leaves the image view empty.
        Bitmap bm = BitmapFactory.decodeFile(datalist.get(position).getProfile_pic_url());
        holder.profile_pic.setImageBitmap(bm);
        holder.profile_name.setText(datalist.get(position).getUser_name());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                        // Open the profile in the Instagram app if installed, otherwise in a browser
                        Uri uri = Uri.parse("http://instagram.com/_u/" + datalist.get(position).getUser_name());
                        Intent insta = new Intent(Intent.ACTION_VIEW, uri);

                        // Restricting the intent to this package makes resolution come back empty
                        // when that app is absent, which is what sends the tap to the web fallback
                        // below.
                        insta.setPackage("com.instagram.android");

                        if (isIntentAvailable(mcontext, insta)) {
                            mcontext.startActivity(insta);
                        } else {
                            mcontext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://instagram.com/" + datalist.get(position).getUser_name())));
                        }
            }
        });

    }

    /**
     * Returns true when at least one activity matches the intent. MATCH_DEFAULT_ONLY limits the
     * query to activities that accept the default category, the same ones startActivity can launch
     * for an implicit intent.
     */
    private boolean isIntentAvailable(Context ctx, Intent intent) {
        final PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    @Override
    public int getItemCount() {

        // Only the first twelve entries are ever shown. For example, a list of 20 reports 12 and a
        // list of 5 reports 5, so positions 12 and above are never bound.
        if(datalist.size()>12)
            return 12;
        else
        return datalist.size();
    }

    /**
     * Caches the row's views once per holder. layout is the same view as itemView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        private TextView profile_name;
        private ImageView profile_pic;


        public ViewHolder(View v) {
            super(v);
            layout = v;
            this.profile_name = v.findViewById(R.id.profile_name);
            this.profile_pic = v.findViewById(R.id.profile_pic);


        }

    }
}
