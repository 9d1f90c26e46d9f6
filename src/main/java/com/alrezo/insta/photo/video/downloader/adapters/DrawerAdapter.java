/*
 * Supplies the drawer's rows to a list view from a list of DrawerModel entries, each carrying a
 * label and an image resource id. getView reuses the recycled row view when the list hands one
 * back and inflates drawer_item otherwise. Either way, it then fills the row's text and icon from
 * the entry at that position.
 */
package com.alrezo.insta.photo.video.downloader.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrezo.insta.photo.video.downloader.R;
import com.alrezo.insta.photo.video.downloader.utils.DrawerModel;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {
    Context context;
    ArrayList<DrawerModel> datalist;

    public DrawerAdapter(Context context, ArrayList<DrawerModel> datalist){
        this.context = context;
        this.datalist = datalist;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are unique within the list but move with the
        // entries if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;
        // Inflation happens only for a fresh row. A recycled view already has the right layout and
        // just gets new text and icon below.
        if(v == null){
            v = inflater.inflate(R.layout.drawer_item,null);
        }

        TextView drawerText = v.findViewById(R.id.drawertext);
        ImageView drawerImage = v.findViewById(R.id.drawerimage);

        drawerText.setText(datalist.get(position).drawerName);
        drawerImage.setImageResource(datalist.get(position).drawerImage);
        return v;
    }
}
