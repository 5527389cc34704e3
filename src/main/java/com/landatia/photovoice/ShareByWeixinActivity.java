/*
 * Builds the share screen for the targets named by the type extra (sms, weixin or weixin_timeline,
 * default weixin), which sets the title and the cancel prompt's wording. The photo picker's
 * selection and the position field together drive updatePreview, which shows one selected photo in
 * a large preview plus the count of selected photos. Result code 50 replaces the selection, result
 * code 51 moves the position, and setCurrentPosition does the same from code. The send button
 * requires a stored login name and then starts ShareByWeixinTask with this activity;
 * progressDialog, apiService, transaction and event are fields that the task can reach.
 */
package com.landatia.photovoice;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.a.a;
import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.api.ApiClient;
import com.landatia.photovoice.api.ApiService;
import com.landatia.photovoice.image.ImageWorker;
import com.landatia.photovoice.image.ThumbnailUrls;
import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.models.Photo;
import com.landatia.photovoice.models.Share;
import com.landatia.photovoice.views.HorizontalListView;

import java.util.List;

public class ShareByWeixinActivity extends BaseVoiceActivity implements View.OnClickListener {
    public ProgressDialog progressDialog;
    ApiService apiService;
    Event event;
    PhotoSelectAdapter photoAdapter;
    private ImageView previewImage;
    private ImageView sendButton;
    private TextView photoCount;
    int position;
    /**
     * Taken from the wx_transaction extra; null when the extra is absent.
     */
    String transaction;
    String shareType;

    /**
     * With no selection it shows the default drawable. With a position inside the selection it
     * loads that photo's size-2 thumbnail URL; an out-of-range position leaves the previous image.
     * For example, with 3 selected photos position 1 loads the second one, while position 3 only
     * updates the count.
     */
    private void updatePreview() {
        List selectedPhotos = this.photoAdapter.getSelectedPhotos();
        ImageWorker imageLoader = this.photoAdapter.getImageLoader();
        if (selectedPhotos.size() == 0) {
            this.previewImage.setImageResource(R.drawable.discover_icon_default);
        }
        if (this.position >= 0 && this.position < selectedPhotos.size()) {
            imageLoader.loadImage(ThumbnailUrls.getThumbnailUrl((Photo) selectedPhotos.get(this.position), 2), this.previewImage);
        }
        // The count label shows the current selection size on every call.
        this.photoCount.setText(new StringBuilder(String.valueOf(selectedPhotos.size())).toString());
    }

    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.confirm_cancel_title);
        // shareType is only given a value in onCreate, so this dialog relies on onCreate having
        // run.
        if (this.shareType.equals("sms")) {
            builder.setMessage(R.string.confirm_cancel_sms_text);
        } else {
            builder.setMessage(R.string.confirm_cancel_wx_text);
        }
        builder.setPositiveButton(R.string.share_later, new WeixinFinishListener(this));
        builder.setNegativeButton(R.string.continuing_editing, new WeixinCancelListener(this));
        builder.create().show();
    }

    private void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false);
        builder.setTitle(R.string.require_login_title);
        builder.setMessage(R.string.require_login_message);
        builder.setPositiveButton(android.R.string.ok, new WeixinLoginListener(this));
        builder.setNegativeButton(android.R.string.cancel, new WeixinDialogCancelListener(this));
        builder.create().show();
    }

    public int getCurrentPosition() {
        return this.position;
    }

    /**
     * Each change of position refreshes the preview at once.
     */
    public void setCurrentPosition(int i) {
        this.position = i;
        updatePreview();
    }

    /**
     * Creates, shows and returns a non-cancelable spinner on the given context; dismissing it is
     * left to the caller.
     */
    public ProgressDialog showProgress(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getResources().getString(R.string.processing_images));
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        return progressDialog;
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Only RESULT_OK is handled. Request 50 replaces the selection but keeps the old position,
        // so with fewer photos the preview may not change. Request 51 reads
        // photovoice.IMAGE_POSITION, and its default of -1 counts as out of range.
        if (i2 == -1) {
            if (i == 50) {
                this.photoAdapter.setSelectedIds(intent.getLongArrayExtra("photovoice.PHOTO_IDS"));
                updatePreview();
            } else if (i == 51) {
                this.position = intent.getIntExtra("photovoice.IMAGE_POSITION", -1);
                updatePreview();
            }
        }
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_cancel:
                showCancelDialog();
                break;
            case R.id.title_bar_right:
                // An empty or missing login name opens the login prompt instead of starting the
                // task.
                if (TextUtils.isEmpty(AccountPrefs.getLoginName(this))) {
                    showLoginDialog();
                } else {
                    // Each click starts a new task instance.
                    new ShareByWeixinTask(this).execute(new Void[0]);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        a.c(this);
        setContentView(R.layout.activity_share_weixin);
        View findViewById = findViewById(R.id.title_bar);
        bindViews(findViewById);
        applyTitleColor(Color.BLACK);
        Bundle extras = getIntent().getExtras();
        this.event = (Event) extras.getParcelable("photovoice.GROUP");
        int i = extras.getInt("photovoice.IMAGE_POSITION", -1);
        this.transaction = extras.getString("wx_transaction");
        this.shareType = extras.getString("type");
        // A missing type falls back to weixin; any unrecognised type leaves the layout's own title
        // text.
        if (this.shareType == null) {
            this.shareType = "weixin";
        }
        TextView textView = (TextView) findViewById(R.id.title_text);
        if (this.shareType.equals("sms")) {
            textView.setText(R.string.sms);
        } else if (this.shareType.equals("weixin")) {
            textView.setText(R.string.weixin_friends);
        } else if (this.shareType.equals("weixin_timeline")) {
            textView.setText(R.string.weixin_timeline);
        }
        Share createShare = ShareByEmailActivity.createShare(this);
        showResults(this.event.getEventId(), createShare.getTitle(), this.event.getPhotos());
        HorizontalListView horizontalListView = (HorizontalListView) findViewById(R.id.photo_list);
        this.photoAdapter = new PhotoSelectAdapter(this, this.event);
        // A start position other than -1 preselects that photo's media id.
        if (i != -1) {
            this.photoAdapter.setSelectedIds(new long[]{((Photo) this.event.getPhotos().get(i)).getMediaId()});
        }
        horizontalListView.setAdapter(this.photoAdapter);
        findViewById(R.id.title_bar_cancel).setOnClickListener(this);
        this.sendButton = (ImageView) findViewById(R.id.title_bar_right);
        this.sendButton.setOnClickListener(this);
        this.previewImage = (ImageView) findViewById(R.id.image_preview);
        ((TextView) findViewById(R.id.weixin_date)).setText(DateFormat.format("yyyy/MM/dd", this.event.getDateTaken()));
        ((TextView) findViewById(R.id.weixin_group_title)).setText(this.event.getName());
        this.photoCount = (TextView) findViewById(R.id.photo_count);
        // The preview starts at the first selected photo.
        this.position = 0;
        updatePreview();
        this.apiService = ApiClient.getDefaultInstance(this);
    }
}
