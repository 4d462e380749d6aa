// Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer.media), which no registry serves;
// holds only the members the app calls.
package com.aliyun.vodplayer.media;

/** What the player needs to play one video: its id, the play credential and the quality. */
public class AliyunPlayAuth {
    private final String vid;
    private final String playAuth;
    private final String quality;

    private AliyunPlayAuth(AliyunPlayAuthBuilder builder) {
        this.vid = builder.vid;
        this.playAuth = builder.playAuth;
        this.quality = builder.quality;
    }

    public String getVid() {
        return vid;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public String getQuality() {
        return quality;
    }

    public static class AliyunPlayAuthBuilder {
        private String vid;
        private String playAuth;
        private String quality;

        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setPlayAuth(String playAuth) {
            this.playAuth = playAuth;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public AliyunPlayAuth build() {
            return new AliyunPlayAuth(this);
        }
    }
}
