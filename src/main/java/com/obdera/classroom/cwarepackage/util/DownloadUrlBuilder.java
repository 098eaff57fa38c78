package com.obdera.classroom.cwarepackage.util;

import com.obdera.classroom.cwarepackage.CwareVideo;

/**
 * Picks the address to download a video from for a quality (0 standard, 1 high definition,
 * 2 audio): the packed zip when the video offers one, otherwise the plain file. Returns "" when
 * the video has neither, which the screens report as "not ready for download yet".
 */
public class DownloadUrlBuilder {

    public static String build(CwareVideo video, int quality, String token) {
        String zip;
        String plain;
        if (quality == CwareVideo.QUALITY_HD) {
            zip = video.getHdVideoZipUrl();
            plain = video.getHdVideoUrl();
        } else if (quality == CwareVideo.QUALITY_AUDIO) {
            zip = video.getAudioZipUrl();
            plain = video.getAudioUrl();
        } else {
            zip = video.getVideoZipUrl();
            plain = video.getSource();
        }
        if (zip != null && zip.trim().length() > 0) {
            return zip.trim();
        }
        return plain == null ? "" : plain.trim();
    }

    public static String getDownloadUrl(CwareVideo video, int mediaType, String domain) {
        return build(video, mediaType, domain);
    }

    public static String buildDownloadUrl(CwareVideo video, int quality, String studyId) {
        return build(video, quality, studyId);
    }

    public static String buildUrl(CwareVideo video, int quality, String studyId) {
        return build(video, quality, studyId);
    }
}
