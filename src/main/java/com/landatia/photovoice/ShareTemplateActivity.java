/*
 * Builds a collage screen that places an event's chosen photos into one of eleven template layouts
 * inside a frame. onCreate collects up to 20 visible photo ids, or only the photo at the start
 * position, picks the first layout for that count with computeLayoutIndex, and has showTemplate
 * inflate it, set slotCount and fill the image slots. The refresh and back buttons step
 * layoutIndex, toggles in the photo grid arrive at onSelectionChanged, and shuffleSlots refills
 * the current slots in random order. compressPreview turns the shown collage into a small JPEG,
 * and getSelectedPhotos resolves the chosen ids. Sending needs a login name and then starts
 * ShareTemplateTask with this activity.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.a.a;
import com.landatia.photovoice.adapter.PhotoGridAdapter;
import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.api.ApiClient;
import com.landatia.photovoice.api.ApiService;
import com.landatia.photovoice.image.BitmapDecoder;
import com.landatia.photovoice.listener.PhotoSelectionListener;
import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.models.Photo;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareTemplateActivity extends Activity implements View.OnClickListener, PhotoSelectionListener {
    /**
     * Registered for the accelerometer in onResume and removed in onStop.
     */
    private SensorEventListener shakeListener = new ShakeListener(this);
    Handler shakeHandler = new ShakeHandler(this);
    Vibrator vibrator;
    public ProgressDialog progressDialog;
    private Toast toast;
    /**
     * Index into layouts. showTemplate maps it to a slot count: 0 gives 1 slot, 1 and 2 give 2, 3
     * and 4 give 3, 5 and 6 give 4, 7 and 8 give 5, and 9 and 10 give 6.
     */
    private int layoutIndex;
    private FrameLayout templateContainer;
    Event event;
    /**
     * Media ids of the chosen photos in slot order. At most 20 are collected at start, but
     * onSelectionChanged can append more.
     */
    ArrayList<Long> photoIds;
    private LayoutInflater inflater;
    private int[] layouts;
    ApiService apiService;
    private SensorManager sensorManager;
    /**
     * Number of image slots in the current layout, from 1 to 6.
     */
    private int slotCount;
    String transaction;

    /**
     * Looks up the photo whose id is photoIds[i2], decodes it from its data path sampled toward
     * 640 by 640, and puts it into the slot view with id i. A null decode leaves the slot without
     * a new bitmap.
     */
    private void loadSlotImage(View view, int i, int i2) {
        ImageViewTouch imageViewTouch = (ImageViewTouch) view.findViewById(i);
        Bitmap decodeSampledBitmap = BitmapDecoder.decodeSampledBitmap(this, Uri.parse(this.event.getPhotoById(((Long) this.photoIds.get(i2)).longValue()).getDataPath()), 640, 640);
        if (decodeSampledBitmap != null) {
            imageViewTouch.a(decodeSampledBitmap, true, null);
        }
        imageViewTouch.C = true;
    }

    /**
     * iArr holds the six slot ids in order. arrayList holds the photo indices 0 to n-1, and
     * pickRandomIndex removes each index it returns, so no photo appears twice. Without shuffling,
     * slot k shows photo k. The loop stops at slotCount, so with 8 photos in a 6-slot layout only
     * 6 are shown: the first six, or a random six when shuffling.
     */
    private void fillSlots(View view, boolean z) {
        int i;
        int[] iArr = new int[]{R.id.img0, R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5};
        ArrayList arrayList = new ArrayList(this.photoIds.size());
        for (i = 0; i < this.photoIds.size(); i++) {
            arrayList.add(Integer.valueOf(i));
        }
        i = 0;
        // When shuffling, each slot gets a photo index not used by an earlier slot. Slots past the
        // last photo stay empty.
        while (i < this.slotCount && i < this.photoIds.size()) {
            loadSlotImage(view, iArr[i], z ? pickRandomIndex(arrayList) : i);
            i++;
        }
    }

    private void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false);
        builder.setTitle(R.string.require_login_title);
        builder.setMessage(R.string.require_login_message);
        builder.setPositiveButton(android.R.string.ok, new LoginClickListener(this));
        builder.setNegativeButton(android.R.string.cancel, new DialogCancelClickListener(this));
        builder.create().show();
    }

    /**
     * Replaces the frame's content with the layout at layoutIndex and sets slotCount from that
     * same index before filling, so slotCount always matches the inflated layout. The fill here is
     * never shuffled.
     */
    private void showTemplate() {
        View inflate = this.inflater.inflate(this.layouts[this.layoutIndex], null);
        this.templateContainer.removeAllViews();
        this.templateContainer.addView(inflate);
        // After index 0, each photo count from 2 to 6 has two layouts on adjacent indices that
        // share a slot count.
        switch (this.layoutIndex) {
            case 0:
                this.slotCount = 1;
                break;
            case 1:
            case 2:
                this.slotCount = 2;
                break;
            case 3:
            case 4:
                this.slotCount = 3;
                break;
            case 5:
            case 6:
                this.slotCount = 4;
                break;
            case 7:
            case 8:
                this.slotCount = 5;
                break;
            case 9:
            case 10:
                this.slotCount = 6;
                break;
        }
        fillSlots(inflate, false);
    }

    /**
     * Removes and returns one element chosen uniformly. Math.random() is in [0,1), so the product
     * truncates to 0 through size-1; for example, size 4 and a draw of 0.6 give index 2.
     * remove(Object) removes by value, which works because the indices are unique. fillSlots never
     * calls it more often than it added indices, so the list is not empty here.
     */
    public int pickRandomIndex(ArrayList arrayList) {
        Integer valueOf;
        if (arrayList.size() == 1) {
            valueOf = (Integer) arrayList.get(0);
            arrayList.remove(valueOf);
        } else {
            valueOf = (Integer) arrayList.get((int) (Math.random() * ((double) arrayList.size())));
            arrayList.remove(valueOf);
        }
        return valueOf.intValue();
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

    // Selects the first template layout for the number of selected photos
    public void computeLayoutIndex() {
        // Counts 1 to 6 map to indices 0, 1, 3, 5, 7 and 9. Zero photos or more than six fall to
        // 9, the first six-slot layout.
        switch (this.photoIds.size()) {
            case 1:
                this.layoutIndex = 0;
                return;
            case 2:
                this.layoutIndex = 1;
                return;
            case 3:
                this.layoutIndex = 3;
                return;
            case 4:
                this.layoutIndex = 5;
                return;
            case 5:
                this.layoutIndex = 7;
                return;
            case 6:
                this.layoutIndex = 9;
                return;
            default:
                this.layoutIndex = 9;
                return;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_cancel:
                finish();
                break;
            case R.id.title_bar_right:
                if (TextUtils.isEmpty(AccountPrefs.getLoginName(this))) {
                    showLoginDialog();
                } else {
                    new ShareTemplateTask(this).execute(new Void[0]);
                }
                break;
            case R.id.refresh:
                // Refresh steps forward and wraps. If the new index passes the second layout for
                // the current count (first index f, limit f+1), it returns to 0. With 3 photos
                // (f=3) it cycles 3, 4, 0, 1, 2, 3; with more than six photos (f=9) it goes from
                // 10 to 0. A single photo always stays at 0.
                this.layoutIndex++;
                int i = this.layoutIndex;
                computeLayoutIndex();
                if (i > this.layoutIndex + 1) {
                    this.layoutIndex = 0;
                } else {
                    this.layoutIndex = i;
                }
                if (this.photoIds.size() == 1) {
                    this.layoutIndex = 0;
                }
                showTemplate();
                break;
            case R.id.back:
                // Back steps backward, and going below 0 wraps to the highest layout for the
                // count. With 3 photos, 0 goes to 4 (f+1). With one photo, f is 0, so it stays at
                // 0. With more than six photos it goes to the last index, 10.
                this.layoutIndex--;
                if (this.layoutIndex == -1) {
                    if (this.photoIds.size() <= 6) {
                        computeLayoutIndex();
                        if (this.layoutIndex != 0) {
                            this.layoutIndex++;
                        }
                    } else {
                        this.layoutIndex = this.layouts.length - 1;
                    }
                }
                showTemplate();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        a.c(this);
        setContentView(R.layout.activity_share_template);
        this.sensorManager = (SensorManager) getSystemService("sensor");
        this.vibrator = (Vibrator) getSystemService("vibrator");
        findViewById(R.id.title_bar_cancel).setOnClickListener(this);
        findViewById(R.id.title_bar_right).setOnClickListener(this);
        findViewById(R.id.refresh).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        this.templateContainer = (FrameLayout) findViewById(R.id.template_container);
        this.inflater = (LayoutInflater) getSystemService("layout_inflater");
        Bundle extras = getIntent().getExtras();
        // Everything from the event onward is set up only when extras are present.
        if (extras != null) {
            this.event = (Event) extras.get("photovoice.GROUP");
            // The position extra is unboxed, so it must be present. -1 takes the visible photos in
            // order; any other value takes only that photo from getPhotos().
            int i = (Integer) extras.get("photovoice.IMAGE_POSITION");
            this.photoIds = new ArrayList();
            if (i == -1) {
                int i2 = 0;
                while (i2 < this.event.countVisiblePhotos()) {
                    this.photoIds.add(Long.valueOf(this.event.getPhoto(i2).getMediaId()));
                    // Collection stops at 20 ids even when more photos are visible.
                    if (this.photoIds.size() == 20) {
                        break;
                    }
                    i2++;
                }
                // Reaching 20 shows the given_up_image toast, cancelling any toast still held in
                // the field first.
                if (this.photoIds.size() >= 20) {
                    if (this.toast != null) {
                        this.toast.cancel();
                        this.toast = Toast.makeText(this, R.string.given_up_image, Toast.LENGTH_SHORT);
                        this.toast.show();
                    } else {
                        this.toast = Toast.makeText(this, R.string.given_up_image, Toast.LENGTH_SHORT);
                        this.toast.show();
                    }
                }
            } else {
                this.photoIds.add(Long.valueOf(((Photo) this.event.getPhotos().get(i)).getMediaId()));
            }
            ListView listView = (ListView) findViewById(R.id.template_photo_list);
            PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter(this, this.event, this.photoIds);
            photoGridAdapter.setSelectionListener(this);
            listView.setAdapter(photoGridAdapter);
            // Eleven layouts: one for a single photo and two each for 2 to 6 photos, in the order
            // the slot mapping in showTemplate expects.
            this.layouts = new int[]{R.layout.image_1_0, R.layout.image_2_0, R.layout.image_2_1, R.layout.image_3_0, R.layout.image_3_1, R.layout.image_4_0, R.layout.image_4_1, R.layout.image_5_0, R.layout.image_5_1, R.layout.image_6_0, R.layout.image_6_1};
            // More than six photos start on index 9. Otherwise the first layout for the count is
            // chosen; showTemplate then sets slotCount again from the chosen index.
            if (this.photoIds.size() > 6) {
                this.layoutIndex = 9;
            } else {
                this.slotCount = this.photoIds.size();
                computeLayoutIndex();
            }
            showTemplate();
            this.apiService = ApiClient.getDefaultInstance(this);
            this.transaction = extras.getString("wx_transaction");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.sensorManager != null) {
            // Sensor type 1 is the accelerometer, and delay 3 is the normal rate.
            this.sensorManager.registerListener(this.shakeListener, this.sensorManager.getDefaultSensor(1), 3);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.shakeListener);
        }
    }

    /**
     * j is a media id and z the flag from the grid. When z is true, the id is removed if present,
     * and the layout is recomputed once fewer ids than slots remain: removing one of 3 photos in a
     * 3-slot layout leaves 2, so index 1 is chosen. Removing the last id makes the index fall to 9
     * with nothing to fill. When z is false, a new id is appended without changing the layout, so
     * a fourth photo in a 3-slot layout is not shown until the layout changes.
     */
    @Override
    public void onSelectionChanged(long j, boolean z) {
        Log.d("template", new StringBuilder(String.valueOf(j)).append(" ").append(z).toString());
        if (z) {
            if (this.photoIds.contains(Long.valueOf(j))) {
                this.photoIds.remove(Long.valueOf(j));
            }
            if (this.photoIds.size() < this.slotCount) {
                computeLayoutIndex();
            }
        } else if (!this.photoIds.contains(Long.valueOf(j))) {
            this.photoIds.add(Long.valueOf(j));
        }
        showTemplate();
    }

    /**
     * Copies the frame's drawing cache, scales it to 150 by 150 and encodes it as JPEG. The size
     * test uses whole kilobytes by integer division, so 16,281 bytes counts as 15 and is accepted.
     * Retries run at quality 100, 90, 80 and so on, the first retry repeating quality 100.
     */
    public byte[] compressPreview() {
        this.templateContainer.setDrawingCacheEnabled(true);
        this.templateContainer.buildDrawingCache();
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(this.templateContainer.getDrawingCache()), 150, 150, true);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        createScaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        int i = 100;
        // Lower the JPEG quality until the thumbnail is at most 15 KB
        while (byteArrayOutputStream.toByteArray().length / 1024 > 15) {
            byteArrayOutputStream.reset();
            createScaledBitmap.compress(Bitmap.CompressFormat.JPEG, i, byteArrayOutputStream);
            i -= 10;
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Keeps photoIds order and skips ids the event cannot resolve, so the result can be shorter
     * than photoIds.
     */
    public List getSelectedPhotos() {
        List arrayList = new ArrayList(this.photoIds.size());
        Iterator it = this.photoIds.iterator();
        while (it.hasNext()) {
            Long l = (Long) it.next();
            Photo photoById = this.event.getPhotoById(l.longValue());
            if (photoById != null) {
                arrayList.add(photoById);
            }
        }
        return arrayList;
    }

    /**
     * Refills the current layout without inflating it again. It searches the frame for
     * image_layout, so every template layout needs a view with that id.
     */
    public void shuffleSlots() {
        fillSlots((LinearLayout) this.templateContainer.findViewById(R.id.image_layout), true);
    }
}
