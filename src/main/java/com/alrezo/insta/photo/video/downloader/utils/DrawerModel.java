/*
 * Public-field pair of a drawer label and an int image value.
 */
package com.alrezo.insta.photo.video.downloader.utils;

public class DrawerModel {
   public String     drawerName;
    public  int drawerImage;
}
