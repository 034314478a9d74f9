/*
 * Stand-in for the TapTap share SDK's builder (the SDK ships as a vendor AAR that no registry serves);
 * only the members this tree calls. The real share hands the post to the TapTap app; this one starts
 * an ACTION_SEND chooser with the title and contents (the hashtag ids, app id and group label id ride
 * along as extras under their own names) when an activity can handle it and answers 0; otherwise it
 * answers 1 (nothing can handle it) or 2 (the start failed) and starts nothing.
 */
package com.taptapshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public class TapTapShareBuilder {
    private String title;
    private String contents;
    private String hashtagIds;
    private String appId;
    private String groupLabelId;

    public TapTapShareBuilder() {
    }

    public TapTapShareBuilder addTitle(String title) {
        this.title = title;
        return this;
    }

    public TapTapShareBuilder addContents(String contents) {
        this.contents = contents;
        return this;
    }

    public TapTapShareBuilder addHashtagIds(String hashtagIds) {
        this.hashtagIds = hashtagIds;
        return this;
    }

    public TapTapShareBuilder addAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TapTapShareBuilder addGroupLabelId(String groupLabelId) {
        this.groupLabelId = groupLabelId;
        return this;
    }

    public Share build() {
        return new Share(title, contents, hashtagIds, appId, groupLabelId);
    }

    /** A built share request. */
    public static class Share {
        private static final int RESULT_OK = 0;
        private static final int RESULT_NO_HANDLER = 1;
        private static final int RESULT_START_FAILED = 2;

        private final String title;
        private final String contents;
        private final String hashtagIds;
        private final String appId;
        private final String groupLabelId;

        Share(String title, String contents, String hashtagIds, String appId, String groupLabelId) {
            this.title = title;
            this.contents = contents;
            this.hashtagIds = hashtagIds;
            this.appId = appId;
            this.groupLabelId = groupLabelId;
        }

        public int share(Activity activity) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TITLE, title);
            send.putExtra(Intent.EXTRA_TEXT, contents);
            send.putExtra("hashtag_ids", hashtagIds);
            send.putExtra("app_id", appId);
            send.putExtra("group_label_id", groupLabelId);
            if (activity == null || send.resolveActivity(activity.getPackageManager()) == null) {
                return RESULT_NO_HANDLER;
            }
            try {
                activity.startActivity(Intent.createChooser(send, title));
                return RESULT_OK;
            } catch (ActivityNotFoundException e) {
                return RESULT_START_FAILED;
            }
        }
    }
}
