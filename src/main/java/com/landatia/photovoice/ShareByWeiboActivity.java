/*
 * Builds the microblog share screen for one event. onCreate calls loadWeiboFriends, reads the
 * event and optional start photo from the extras, and wires the photo picker, a text field with a
 * watcher and the title bar buttons. Every click lands in onClick, which routes to the cancel
 * prompt, sendShare or the mention dialog. The mention dialog filters a user list as the query
 * changes, and its item listener receives both the adapter and the dialog. sendShare queues the
 * entered text with the selected photos only when ShareUtils reports a login and at least one
 * photo is chosen.
 */
package com.landatia.photovoice;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.a.a;
import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.image.ShareUtils;
import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.models.Photo;
import com.landatia.photovoice.models.Share;
import com.landatia.photovoice.views.HorizontalListView;

import java.util.List;

public class ShareByWeiboActivity extends BaseVoiceActivity implements View.OnClickListener {
    private Event event;
    private PhotoSelectAdapter photoAdapter;
    ImageView sendButton;
    EditText contentEdit;
    TextView charactersLeft;

    /**
     * Non-cancelable, so only the two buttons close it; both listeners receive this activity.
     */
    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.confirm_cancel_title);
        builder.setMessage(R.string.confirm_cancel_weibo_text);
        builder.setPositiveButton(R.string.share_later, new WeiboFinishListener(this));
        builder.setNegativeButton(R.string.continuing_editing, new WeiboCancelListener(this));
        builder.create().show();
    }

    /**
     * A new adapter, layout and dialog are built on every call.
     */
    private void showMentionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mention_users);
        View inflate = getLayoutInflater().inflate(R.layout.view_mention_users, null);
        ShareByWeiboAdapter shareByWeiboAdapter = new ShareByWeiboAdapter(this);
        EditText editText = (EditText) inflate.findViewById(R.id.input_search_query);
        editText.addTextChangedListener(new MentionTextWatcher(this, shareByWeiboAdapter, editText));
        ListView listView = (ListView) inflate.findViewById(R.id.recipients_list);
        listView.setAdapter(shareByWeiboAdapter);
        builder.setView(inflate);
        // The dialog is created before the item listener is attached because that listener is
        // constructed with the dialog instance.
        AlertDialog create = builder.create();
        listView.setOnItemClickListener(new MentionItemClickListener(this, shareByWeiboAdapter, create));
        create.show();
    }

    private void sendShare() {
        String obj = this.contentEdit.getText().toString();
        if (obj == null) {
            obj = "";
        }
        List selectedPhotos = this.photoAdapter.getSelectedPhotos();
        // Missing login and an empty photo selection give the same long toast, and nothing is
        // queued.
        if (!ShareUtils.isLoggedIn(this) || selectedPhotos.isEmpty()) {
            Toast.makeText(this, R.string.in_development_description, Toast.LENGTH_LONG).show();
        } else if (PhotoUtils.queueWeiboShare(this, obj, selectedPhotos, this.event.getEventId())) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Only request code 50 with RESULT_OK replaces the selection with the ids in
        // photovoice.PHOTO_IDS.
        if (i2 == -1 && i == 50) {
            this.photoAdapter.setSelectedIds(intent.getLongArrayExtra("photovoice.PHOTO_IDS"));
        }
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public void onClick(View view) {
        // Views other than the three handled ids fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.title_bar_cancel:
                showCancelDialog();
                break;
            case R.id.title_bar_right:
                sendShare();
                break;
            case R.id.mention_users:
                showMentionDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        a.c(this);
        a.a(this, getResources().getString(R.string.share_weibo));
        setContentView(R.layout.activity_share_weibo);
        // Called before any view is bound, passing the stored expiry time and 0.
        ShareUtils.loadWeiboFriends(this, AccountPrefs.getExpireTime(this), 0);
        View findViewById = findViewById(R.id.title_bar);
        bindViews(findViewById);
        applyTitleColor(Color.BLACK);
        Bundle extras = getIntent().getExtras();
        this.event = (Event) extras.getParcelable("photovoice.GROUP");
        int i = extras.getInt("photovoice.IMAGE_POSITION", -1);
        // Reuses the email screen's createShare only to obtain a title for showResults.
        Share createShare = ShareByEmailActivity.createShare(this);
        showResults(this.event.getEventId(), createShare.getTitle(), this.event.getPhotos());
        HorizontalListView horizontalListView = (HorizontalListView) findViewById(R.id.photo_list);
        this.photoAdapter = new PhotoSelectAdapter(this, this.event);
        if (i != -1) {
            // A start position other than -1 preselects that photo's media id.
            this.photoAdapter.setSelectedIds(new long[]{((Photo) this.event.getPhotos().get(i)).getMediaId()});
        }
        horizontalListView.setAdapter(this.photoAdapter);
        findViewById(R.id.title_bar_cancel).setOnClickListener(this);
        findViewById(R.id.mention_users).setOnClickListener(this);
        this.sendButton = (ImageView) findViewById(R.id.title_bar_right);
        this.sendButton.setOnClickListener(this);
        this.charactersLeft = (TextView) findViewById(R.id.characters_left);
        TextView textView = (TextView) findViewById(R.id.title_number);
        this.contentEdit = (EditText) findViewById(R.id.weibo_content);
        // The watcher receives the title_number view, not charactersLeft.
        this.contentEdit.addTextChangedListener(new WeiboTextWatcher(this, textView));
    }

    @Override
    protected void onPause() {
        super.onPause();
        a.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        a.b(this);
    }
}
