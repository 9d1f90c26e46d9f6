/*
 * Builds the drawer rows after the subclass has set its layout, and sends each row tap to a button
 * view, so the drawer and the bottom bar share one click path. The three static arrays are
 * parallel: index i gives a row's label, its icon and the id of the view it clicks, so all three
 * must keep the same length and order. fullScreenAdds is a public field that is filled outside
 * this class.
 */
package com.alrezo.insta.photo.video.downloader.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.alrezo.insta.photo.video.downloader.R;
import com.alrezo.insta.photo.video.downloader.adapters.DrawerAdapter;
import com.alrezo.insta.photo.video.downloader.utils.DrawerModel;
import com.alrezo.insta.photo.video.downloader.utils.FullScreenAdds;

import java.util.ArrayList;

/**
 * Parent of MainActivity: holds the interstitials and the navigation drawer of main_drawer, whose
 * rows stand for the bottom bar's buttons.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Until it is assigned elsewhere it stays null, and showFullAdd then does nothing.
     */
    public FullScreenAdds fullScreenAdds;
    private DrawerLayout drawerLayout;

    private static final String[] drawerNames = {"Home", "Gallery", "More apps", "Rate us"};
    private static final int[] drawerImages = {R.drawable.drawer_home, R.drawable.drawer_gallery, R.drawable.drawer_more, R.drawable.drawer_rate};
    private static final int[] drawerTargets = {R.id.homeLayout, R.id.downloadLayout, R.id.moreAppsLayout, R.id.rateusLayout};

    /**
     * onPostCreate runs after the subclass's onCreate has called setContentView, so the drawer
     * views can be found here.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerLayout = findViewById(R.id.drawerLayout);
        ArrayList<DrawerModel> drawerModels = new ArrayList<>();
        for (int i = 0; i < drawerNames.length; i++) {
            DrawerModel drawerModel = new DrawerModel();
            drawerModel.drawerName = drawerNames[i];
            drawerModel.drawerImage = drawerImages[i];
            drawerModels.add(drawerModel);
        }
        ListView drawerList = findViewById(R.id.drawerList);
        drawerList.setAdapter(new DrawerAdapter(this, drawerModels));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row does what its bottom bar button does.
                drawerLayout.closeDrawers();
                // The row position is used directly as an index into drawerTargets; for example,
                // position 3 clicks rateusLayout.
                findViewById(drawerTargets[position]).performClick();
            }
        });
    }

    /**
     * drawerLayout is set only in onPostCreate, so calling this earlier throws a
     * NullPointerException.
     */
    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void showFullAdd() {
        if (fullScreenAdds != null)
            fullScreenAdds.showFullAdd();
    }
}
