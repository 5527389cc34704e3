/*
 * Receives the SDK's broadcasts and routes each one by its action string to the right handler.
 * Action names and extra keys come from the static stringTable, which is filled once when the
 * class loads. Handlers start the push service, report status codes and open or forward push
 * messages. They also show local messages and dialogs, fan a message out to its target list, and
 * track connectivity. State is shared through static fields: pendingMessage here,
 * NetworkState.connected, PushService flags and DialogManager's current dialog and offsets.
 * openMessage builds the broadcast that onReceive's category branch later picks up for batch
 * sending.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.JPushSwitch;
import cn.jpush.android.api.PushApi;
import cn.jpush.android.data.BatchSender;
import cn.jpush.android.data.FilePushMessage;
import cn.jpush.android.data.LocalMessage;
import cn.jpush.android.data.MessageFactory;
import cn.jpush.android.data.MessageQuery;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.data.RichPushMessage;
import cn.jpush.android.ui.PushActivity;
import cn.jpush.android.ui.PushDialog;
import cn.jpush.android.util.ActivityUtil;
import cn.jpush.android.util.AlarmScheduler;
import cn.jpush.android.util.DialogManager;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.SdkInitializer;
import cn.jpush.android.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * Stateless apart from its static fields, so each onReceive call works only from the intent and
 * that shared state.
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * Holds the 35 decoded entries used as action names, extra keys, categories, MIME type and log
     * text; onReceive uses them by index, so the order of entries must not change.
     */
    static final String[] stringTable;
    /**
     * Resent through PushApi.resend when the network comes back in the connectivity branch; class
     * loading sets it to null.
     */
    public static PushMessage pendingMessage;

    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };
        // Sized to match the 35 encoded entries so each index in encoded has a slot here.
        String[] decoded = new String[35];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        stringTable = decoded;
        pendingMessage = null;
    }

    // XOR-decodes an obfuscated string with a rotating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Picks how to open a message. showType 2 starts PushActivity. A message with targets is
     * broadcast with action stringTable[5] and category stringTable[14], which onReceive's
     * category branch sends on through BatchSender. Any other message gets the app's launch intent
     * started as an activity. The receiver argument is not read.
     */
    static void openMessage(PushReceiver receiver, Context context, PushMessage message) {
        // 0: broadcast the intent, 1: start it as an activity
        int launchMode = 0;
        Intent intent;
        if (message.showType == 2) {
            intent = new Intent();
            intent.putExtra(stringTable[22], message);
            intent.putExtra(stringTable[34], true);
            intent.setClass(context, PushActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            if (message.targets != null && message.targets.size() > 0) {
                intent = new Intent();
                intent.putExtra(stringTable[22], message);
                intent.setAction(stringTable[5]);
                intent.addCategory(stringTable[14]);
            } else {
                intent = ActivityUtil.getLaunchIntent(context, message, false);
                launchMode = 1;
            }
            // A RichPushMessage with a non-empty url selects 2, which takes neither case and falls
            // to startActivity below. That happens even when the intent was built for broadcast,
            // so a rich message with targets is started as an activity.
            switch (message instanceof RichPushMessage && ((RichPushMessage) message).url.length() > 0 ? 2 : launchMode) {
                case 0:
                    context.sendBroadcast(intent);
                    return;
                case 1:
                    context.startActivity(intent);
                    return;
                default:
                    break;
            }
        }
        // Reached for showType 2 and for the rich-url case.
        context.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        new StringBuilder(stringTable[1]).append(action).toString();

        // Runs before the action is read, so a disabled switch drops every broadcast, including a
        // null action.
        if (!JPushSwitch.isEnabled(context.getApplicationContext())) {
            return;
        }

        if (action == null) {
            return;
        }

        // Initializes the SDK and schedules the alarm on every such broadcast. The service is
        // started only when PushService.isAllowed() holds, with a bundle whose key and value are
        // the same table entry.
        if (action.equals(stringTable[15])) {
            SdkInitializer.init(context);
            AlarmScheduler.schedule(context);

            if (PushService.isAllowed()) {
                Intent i = new Intent(context, PushService.class);
                Bundle bundle = new Bundle();
                bundle.putString(stringTable[9], stringTable[9]);
                i.putExtras(bundle);
                context.startService(i);
            }
        } else if (action.equals(stringTable[10])) {
            // Strips the stringTable[16] prefix from the data string. MessageQuery and
            // PushUrlParser then receive the same stripped string.
            String dataStr = intent.getDataString()
                    .replace(stringTable[16], "");
            String messageStr = MessageQuery.query(context, dataStr);
            PushReporter.report(context, PushUrlParser.parse(dataStr));
            if (!TextUtils.isEmpty(messageStr)) {
                String[] split = messageStr.split("");
                String mid = split[0];
                // Status 1002 is reported as soon as a stored message is found for this data
                // string.
                PushReporter.reportStatus(mid, 1002, context);
                String appInfo = "";
                if (split.length >= 2) {
                    appInfo = split[1];
                }
                // When appInfo equals stringTable[30], openTarget is skipped. Otherwise a false
                // result from openTarget reports status 1100. onOpened runs in both cases.
                if (!appInfo.equals(stringTable[30])
                        && !ActivityUtil.openTarget(context, dataStr, appInfo))
                    PushReporter.reportStatus(mid, 1100, context);
                PushApi.onOpened(context, mid);
            }
            return;
        } else if (action.equals(stringTable[23])) {
            String urlStr = intent.getDataString()
                    .replace(stringTable[16], "");
            PushReporter.report(context, PushUrlParser.parseAlternate(urlStr));
        } else if (action.equals(stringTable[17])) {
            // Cached reports go out only when the service is both connected and allowed.
            if (PushService.isConnected) {
                if (PushService.isAllowed())
                    PushReporter.sendCachedReports(context);
            }
        } else if (action.equals(stringTable[11])) {
            PushMessage msg = (PushMessage) intent
                    .getSerializableExtra(stringTable[22]);
            if (msg == null)
                return;
            // Only file messages are handled here, and the cast is guarded by isFileMessage. The
            // file at filePath is opened with action stringTable[25] and MIME type stringTable[8],
            // after status 1015 is reported.
            if (msg.isFileMessage()) {
                PushReporter.reportStatus(msg.messageId, 1015, context);
                FilePushMessage cloudMessage = (FilePushMessage) msg;
                Intent openfileIntent = new Intent();
                openfileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                openfileIntent.setAction(stringTable[25]);
                openfileIntent.setDataAndType(Uri.fromFile(new File(
                                cloudMessage.filePath)),
                        stringTable[8]);
                context.startActivity(openfileIntent);
            }
        } else if (action.startsWith(stringTable[29])) {

            // Drops the local message when the context is blocked or display is not allowed,
            // before any extras are read.
            if (ActivityUtil.isBlocked(context) || !ActivityUtil.isDisplayAllowed(context))
                return;

            String msgId = intent.getStringExtra(stringTable[21]);

            if (StringUtil.isEmpty(msgId))
                return;

            String content = intent.getStringExtra(stringTable[26]);
            String extras = intent.getStringExtra(stringTable[27]);

            LocalMessage lm = MessageFactory.create(context, msgId, content, extras);

            if (lm == null)
                return;

            // forceShow is set only on showable messages before they are shown.
            if (lm.showable) {
                lm.forceShow = true;
                MessageFactory.show(context, lm);
            }

            // Stops an ordered broadcast from reaching lower-priority receivers. It runs even when
            // the message was not showable.
            this.abortBroadcast();
            return;

        } else if (action.startsWith(stringTable[3])) {
            // Status 1000 is reported only when the message id extra is present. The intent is
            // forwarded whether or not the id is present.
            String msgId = intent.getStringExtra(stringTable[32]);
            if (!StringUtil.isEmpty(msgId))
                PushReporter.reportStatus(msgId, 1000, context);

            // Without a registered receiver for stringTable[19], the message is not forwarded and
            // onReceiverMissing is called instead.
            if (!ActivityUtil.hasBroadcastReceiver(context, stringTable[19], true)) {
                Logger.warn(stringTable[7], stringTable[28]);
                ActivityUtil.onReceiverMissing(context);
            } else {
                Intent msgIntent = new Intent(stringTable[19]);
                // Copies every extra of the incoming intent, so the app receives the message
                // fields unchanged.
                msgIntent.putExtras(intent.getExtras());
                String receiver = intent.getStringExtra(stringTable[2]);
                if (StringUtil.isEmpty(receiver))
                    receiver = context.getPackageName();
                msgIntent.addCategory(receiver);
                new StringBuilder(stringTable[12]).append(receiver)
                        .toString();
                // Only receivers holding the permission named by the target package plus the
                // stringTable[6] suffix get the broadcast. The category defaults to this app's
                // package when the extra is empty.
                context.sendBroadcast(msgIntent, receiver + stringTable[6]);
            }
        } else if (action
                .equalsIgnoreCase(stringTable[5])) {
            Set<String> cates = intent.getCategories();

            if (cates == null || cates.size() == 0)
                return;
            Iterator<String> itr = cates.iterator();
            while (itr.hasNext()) {
                String cate = itr.next();
                new StringBuilder(stringTable[31])
                        .append(cate).toString();
                // Only the first category equal to stringTable[14] is acted on, because the branch
                // returns afterwards.
                if (cate.equals(stringTable[14])) {
                    PushMessage msg = (PushMessage) intent
                            .getSerializableExtra(stringTable[22]);
                    if (msg == null)
                        return;
                    // A message in state 2 is moved to state 1 with reason 3 and shown as a
                    // notification before fan-out.
                    if (msg.state == 2) {
                        msg.state = 1;
                        msg.stateReason = 3;
                        PushApi.showNotification(context, msg);
                    }
                    ArrayList sendTo = msg.targets;
                    if (sendTo == null || sendTo.size() == 0)
                        return;

                    // sendIf is true for sendMode 1 or 2; any other mode gives false.
                    boolean sendIf = msg.sendMode == 1
                            || msg.sendMode == 2;
                    // Failures while building or running the sender are ignored, and the receiver
                    // returns either way.
                    try {
                        BatchSender sender = new BatchSender(context, sendTo,
                                msg.content, sendIf);
                        sender.setCallback(new SendCallback(this, context, msg));
                        sender.send();
                    } catch (Exception e) {
                    }
                    return;
                }
            }
        } else if (action.equalsIgnoreCase(stringTable[20])) {

            // Returns early when the NetworkInfo extra is missing. The no-connectivity flag takes
            // priority over the reported state.
            NetworkInfo info = (NetworkInfo) intent
                    .getParcelableExtra(stringTable[4]);
            if (info == null)
                return;

            new StringBuilder(stringTable[18]).append(info.toString())
                    .toString();
            boolean isNoConnectivity = intent.getBooleanExtra(stringTable[13],
                    false);

            if (isNoConnectivity) {

                NetworkState.connected = false;

                PushReporter.onNetworkLost(context);
            } else if (NetworkInfo.State.CONNECTED == info.getState()) {

                // onNetworkConnected runs while NetworkState.connected still holds its previous
                // value. Pending downloads, cached reports and pendingMessage are handled after
                // the flag is set.
                PushReporter.onNetworkConnected(context);

                NetworkState.connected = true;

                if (DownloadService.hasPendingTasks()) {
                    DownloadService.resumeTasks(context);
                }

                if (PushService.hasPendingReports)
                    PushReporter.sendCachedReports(context);

                if (pendingMessage != null)
                    PushApi.resend(context, pendingMessage);

            } else if (NetworkInfo.State.DISCONNECTED == info.getState()) {
                NetworkState.connected = false;
                PushReporter.onNetworkLost(context);
            } else {
                // States other than CONNECTED and DISCONNECTED only build a discarded string and
                // change no state.
                new StringBuilder(stringTable[24]).append(info.getState())
                        .append(stringTable[0]).toString();
            }
        } else if (action.equalsIgnoreCase(stringTable[33])) {
            PushMessage msg = (PushMessage) intent
                    .getSerializableExtra(stringTable[22]);
            // Messages with showType 2 are not shown as dialogs here.
            if (msg == null || msg.showType == 2)
                return;

            // Replaces the current dialog with a new one built from the message, re-marked
            // showType 0 with a 200 by 180 size. Each such message moves the offsets again, so two
            // in a row lower offsetX by 100 and offsetY by 90.
            if (msg.showType == 4) {
                if (DialogManager.currentDialog == null)
                    DialogManager.init(context);
                DialogManager.currentDialog.stop();
                if (DialogManager.currentDialog != null)
                    DialogManager.currentDialog.dismiss();

                msg.showType = 0;
                msg.width = 200;
                msg.height = 180;
                DialogManager.offsetX -= 50;
                DialogManager.offsetY -= 45;
                DialogManager.currentDialog = new PushDialog(context, msg, false);
                DialogManager.currentDialog.setListener(new ShowCallback(this, context, msg));
                DialogManager.currentDialog.show();

            } else if (msg.showType == 5) {
                // Hides and stops the current dialog and attaches a QueueCallback; any exception
                // during this is ignored.
                if (DialogManager.currentDialog == null)
                    DialogManager.init(context);
                try {
                    DialogManager.currentDialog.hide();
                    DialogManager.currentDialog.stop();
                    DialogManager.currentDialog.setListener(new QueueCallback(this));
                } catch (Exception e) {
                }
            } else {
                // Any other showType opens a new dialog built with true, then reports status 1018.
                PushDialog pushDialog = new PushDialog(context, msg, true);
                pushDialog.setListener(new ShowDialogCallback(this, context, msg));
                pushDialog.show();
                PushReporter.reportStatus(msg.messageId, 1018, context);
            }

        }

    }

}
