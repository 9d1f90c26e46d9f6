/*
 * Two callbacks reporting whether a looked-up URL was found, echoing the caller's type code.
 */
package com.alrezo.insta.photo.video.downloader.utils;

public interface PostInterface {
    void checkUrlExistenceTrue(int type);

    void checkUrlExistenceFalse(int type);
}
