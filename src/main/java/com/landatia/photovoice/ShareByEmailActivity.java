/*
 * Builds the email share screen for one event. onCreate reads the event and an optional start
 * photo position from the intent extras, calls createShare to get a title, and wires a horizontal
 * photo picker, a multi-choice recipient list and an address field with contact suggestions. Typed
 * addresses enter the list through addRecipient, which accepts only text that passes isValidEmail.
 * sendShare needs at least one checked recipient, one selected photo and a non-empty sender name;
 * without the name it opens a login prompt, otherwise it queues the share through PhotoUtils and
 * finishes on success.
 */
package com.landatia.photovoice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.a.a;
import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.models.Photo;
import com.landatia.photovoice.models.Share;
import com.landatia.photovoice.models.ShareTable;
import com.landatia.photovoice.views.HorizontalListView;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

public class ShareByEmailActivity extends BaseVoiceActivity {
    private Event event;
    private PhotoSelectAdapter photoAdapter;
    RecipientAdapter recipientAdapter;
    /**
     * Stays null until sendShare receives a non-empty argument; while it is blank, sendShare shows
     * the login prompt instead of queuing anything.
     */
    String senderName;
    /**
     * Header row above the recipients; addRecipient relabels it once the user has added an
     * address.
     */
    TextView recipientsHeader;
    /**
     * Holds the last login prompt created by sendShare.
     */
    private AlertDialog loginDialog;

    /**
     * Non-cancelable, so only one of the two buttons can close it; each button's listener receives
     * this activity and decides between leaving and staying.
     */
    final void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.confirm_cancel_title);
        builder.setMessage(R.string.confirm_cancel_text);
        builder.setPositiveButton(R.string.share_later, new ShareByEmailFinishListener(this));
        builder.setNegativeButton(R.string.continuing_editing, new ShareByEmailCancelListener(this));
        builder.create().show();
    }

    /**
     * Returns true in both branches. On a match the address goes to the adapter, the field is
     * cleared and the header text changes; otherwise only a short toast appears and the typed text
     * is left for correction.
     */
    boolean addRecipient(AutoCompleteTextView editText) {
        String permalink = editText.getText().toString();
        if (isValidEmail(permalink)) {
            this.recipientAdapter.addEmailRecipient(permalink);
            editText.setText(null);
            this.recipientsHeader.setText(getString(R.string.recipients));
        } else {
            Toast.makeText(this, R.string.invalid_email, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Static so the other share screens can call it. Asks the share table for MAX(_id) and uses
     * the next value, e.g. a highest stored id of 41 gives share id 42; when the cursor has no row
     * the id is 1. The share is only built in memory here.
     */
    public static Share createShare(Context context) {
        Cursor retrieveShares = context.getContentResolver().query(ShareTable.CONTENT_URI, new String[]{"MAX(_id)"}, null, null, null);
        // The next share id follows the highest stored one
        int shareId;
        if (retrieveShares.moveToFirst()) {
            shareId = retrieveShares.getInt(0) + 1;
        } else {
            shareId = 1;
        }
        retrieveShares.close();
        Share share = new Share();
        share.setShareId(shareId);
        // Any voice file already at this share's path is deleted, so the new share starts without
        // one.
        File imageFile = PhotoUtils.getVoiceFile(share);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        return share;
    }

    public boolean isValidEmail(String str) {
        return Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$").matcher(str).matches();
    }

    /**
     * A non-empty argument replaces the stored sender name; null or empty keeps the previous
     * value.
     */
    public void sendShare(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.senderName = str;
        }
        List checkedRecipients = this.recipientAdapter.getSelectedRecipients();
        List selectedPhotos = this.photoAdapter.getSelectedPhotos();
        // Both lists must be non-empty before the sender name is checked.
        if (checkedRecipients.isEmpty() || selectedPhotos.isEmpty()) {
            Toast.makeText(this, R.string.select_recipients_and_photos, Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder;
        // Without a sender name nothing is queued; the prompt's buttons pass control to the login
        // and cancel listeners.
        if (TextUtils.isEmpty(this.senderName)) {
            builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle(R.string.require_login_title);
            builder.setMessage(R.string.require_login_message);
            builder.setPositiveButton(android.R.string.ok, new EmailLoginListener(this));
            builder.setNegativeButton(android.R.string.cancel, new EmailCancelListener(this));
            this.loginDialog = builder.create();
            this.loginDialog.show();
            return;
        }
        // When queueEmailShare returns false the screen stays open with the current selections,
        // and the share_too_many_error text is used.
        if (PhotoUtils.queueEmailShare(this, checkedRecipients, selectedPhotos, this.event.getEventId())) {
            finish();
        } else {
            a.a(this, getResources().getString(R.string.share_too_many_error));
        }
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Only request code 50 with RESULT_OK is handled: the long array in photovoice.PHOTO_IDS
        // replaces the adapter's selection. Any other result is ignored.
        if (i2 == -1 && i == 50) {
            this.photoAdapter.setSelectedIds(intent.getLongArrayExtra("photovoice.PHOTO_IDS"));
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; the confirmation dialog's buttons decide.
        showCancelDialog();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        a.c(this);
        a.a(this, getResources().getString(R.string.share_email));
        setContentView(R.layout.activity_share_email);
        View findViewById = findViewById(R.id.title_bar);
        bindViews(findViewById);
        applyTitleColor(Color.BLACK);
        Bundle extras = getIntent().getExtras();
        // The extras bundle and its photovoice.GROUP event are required; later steps read the
        // event's id and photos.
        this.event = (Event) extras.getParcelable("photovoice.GROUP");
        // -1 means no start photo; any other value is an index into the event's photo list, and
        // that photo's media id is preselected.
        int i = extras.getInt("photovoice.IMAGE_POSITION", -1);
        // The share is used only for its title in showResults and is not kept.
        Share createShare = createShare(this);
        showResults(this.event.getEventId(), createShare.getTitle(), this.event.getPhotos());
        HorizontalListView horizontalListView = (HorizontalListView) findViewById(R.id.photo_list);
        this.photoAdapter = new PhotoSelectAdapter(this, this.event);
        if (i != -1) {
            this.photoAdapter.setSelectedIds(new long[]{((Photo) this.event.getPhotos().get(i)).getMediaId()});
        }
        horizontalListView.setAdapter(this.photoAdapter);
        ListView listView = (ListView) findViewById(R.id.recipients_list);
        this.recipientAdapter = new RecipientAdapter(this);
        this.recipientsHeader = new TextView(this);
        // The common-recipients label appears only when the adapter starts with entries; otherwise
        // the header stays blank until addRecipient sets it.
        if (this.recipientAdapter.getCount() > 0) {
            this.recipientsHeader.setText(getString(R.string.common_recipients));
        }
        // Added as a non-selectable header, so list positions passed to the item click listener
        // count this row.
        listView.addHeaderView(this.recipientsHeader, null, false);
        listView.setAdapter(this.recipientAdapter);
        listView.setItemsCanFocus(false);
        // Choice mode 2 is multiple choice, so several recipients can be checked at once.
        listView.setChoiceMode(2);
        listView.setOnItemClickListener(new EmailItemClickListener(this));
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.email);
        ShareByEmailAdapter shareByEmailAdapter = new ShareByEmailAdapter(this);
        autoCompleteTextView.setAdapter(shareByEmailAdapter);
        autoCompleteTextView.setOnItemClickListener(new ContactSuggestionClickListener(this, shareByEmailAdapter, autoCompleteTextView));
        autoCompleteTextView.setOnTouchListener(new EmailFieldTouchListener(this, autoCompleteTextView, autoCompleteTextView));
        autoCompleteTextView.setOnEditorActionListener(new EmailEditorActionListener(this, autoCompleteTextView));
        ((ImageView) findViewById(R.id.title_bar_cancel)).setOnClickListener(new EmailShareClickListener(this));
        ((ImageView) findViewById(R.id.title_bar_right)).setOnClickListener(new EmailSendClickListener(this));
        // Runs once, 500 ms after creation, on a handler bound to the main thread.
        new Handler().postDelayed(new DropDownHeightRunnable(this, autoCompleteTextView, listView), 500);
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
