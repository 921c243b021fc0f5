// Stand-in for ShareSDK's Platform (no registry serves ShareSDK): a platform is its client app's
// package. share hands the params to that app with an ACTION_SEND intent, then tells the listener.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashMap;

/**
 * Success here means only that the client app was launched: onComplete gets an empty map as soon
 * as startActivity returns, and onError gets any RuntimeException thrown while launching it.
 * isClientValid reports whether the package manager knows that package. The intent text falls back
 * to the url when no text is set, and the image url is added only when present.
 */
public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;
    public static final String EXTRA_SHARE_TYPE = "shareType";
    public static final String EXTRA_IMAGE_URL = "imageUrl";

    private final Context context;
    private final String clientPackage;
    private PlatformActionListener platformActionListener;

    protected Platform(Context context, String clientPackage) {
        this.context = context;
        this.clientPackage = clientPackage;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        platformActionListener = listener;
    }

    public boolean isClientValid() {
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void share(ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(clientPackage)
                .setType("text/plain")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Intent.EXTRA_TITLE, params.getTitle())
                .putExtra(Intent.EXTRA_TEXT, params.getText() != null ? params.getText() : params.getUrl())
                .putExtra(EXTRA_SHARE_TYPE, params.getShareType());
        if (params.getImageUrl() != null) {
            intent.putExtra(EXTRA_IMAGE_URL, params.getImageUrl());
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            if (platformActionListener != null) {
                platformActionListener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        if (platformActionListener != null) {
            platformActionListener.onComplete(this, ACTION_SHARE, new HashMap<>());
        }
    }

    public static class ShareParams {
        private String url;
        private String title;
        private String text;
        private String imageUrl;
        private int shareType;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
