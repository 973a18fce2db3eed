/*
 * Sends SMS through Android's SmsManager and reports each outcome through callback interfaces.
 * Each single send registers fresh receivers on the activity for the SENT and DELIVERED actions,
 * and only the PendingIntents of a message's final part carry those actions. Each receiver
 * unregisters itself after one broadcast and passes the result to the smsReport field. Batch sends
 * chain single sends: a relay report counts the results, advances an index, starts the next
 * message and reports a summary after the last one.
 */
package com.software.nosha.myinstitutediary.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MySmsSender {
    private Activity activity;
    /**
     * Default manager, used to split text into parts and for sends that do not pick a
     * subscription.
     */
    private SmsManager smsManager = SmsManager.getDefault();
    private int subscriptionId;
    private OnSmsReport smsReport;
    private OnMultiSmsReport multiSmsReport;
    /**
     * Relay report built by sendMultiSms; it is kept in a field so the timer task and the error
     * path pass the same instance to each following send.
     */
    OnSmsReport newSmsReport;

    /**
     * Batch state for sendMultiSms: the position of the message waiting for its sent result, the
     * batch size, and the success and failure tallies, all reset when a batch starts.
     */
    int currentSmsIndex;
    int numberOfSms;
    int successMsg;
    int failedMsg;
    Timer timer;

    /**
     * Actions shared by the PendingIntents and the receivers' IntentFilters; broadcasts under any
     * other action do not reach the receivers.
     */
    private static final String SEND_INTENT = "SENT";
    private static final String DELIVERED_INTENT = "DELIVERED";
    /**
     * Positions in the active subscription list, passed on as slotId to sendMessageForHighApi.
     */
    public static final int SIM_1 = 0;
    public static final int SIM_2 = 1;

    public MySmsSender(Activity activity) {
        this.activity = activity;
    }

    public interface OnMultiSmsReport {
        void multiSmsSentSuccessful(int smsIndex, int totalSms);
        void multiSmsSentError(String error, int smsIndex);
        void multiSmsSentAll(int totalSms, int successMsg, int failedMsg);
        void multiSmsDeliveredSuccessful(int smsIndex);
        void multiSmsDeliveredError(String error, int smsIndex);
    }

    public interface OnSmsReport {
        void smsSentSuccessful();
        void smsSentError(String error);
        void smsDeliveredSuccessful();
        void smsDeliveredError(String error);
    }



    /**
     * True when the device reports either GSM or CDMA telephony.
     */
    public static boolean canSendSms(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                || pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA);
    }

    /**
     * Asks for the same four permissions that isPermissionGranted checks, with request code 0; the
     * answer arrives in the activity's permission-result callback.
     */
    public static void requestPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS},
                0);
    }

    /**
     * Sends through the first active subscription from API 22 and through the default manager
     * below that. Without permissions it only requests them and sends nothing, so the caller must
     * send again after they are granted.
     */
    @Deprecated
    public void sendSms(String mobileNumber, String smsBody, OnSmsReport smsReport) {
        if (isPermissionGranted(activity)) {
            this.smsReport = smsReport;
            activity.registerReceiver(new SmsSentReceiver(), new IntentFilter(SEND_INTENT));
            activity.registerReceiver(new SmsDeliveredReceiver(), new IntentFilter(DELIVERED_INTENT));
            int numberOfSms = getNumberOfSms(smsBody);

            // With request code 0 and flags 0, getBroadcast returns the existing PendingIntent for
            // an equal Intent, so every send reuses one PendingIntent per action.
            PendingIntent sentPI = PendingIntent.getBroadcast(activity, 0, new Intent(SEND_INTENT), 0);
            PendingIntent deliveredPI = PendingIntent.getBroadcast(activity, 0, new Intent(DELIVERED_INTENT), 0);

            if (numberOfSms == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    subscriptionId = getDefaultSubscriptionId();
                    smsManager.getSmsManagerForSubscriptionId(subscriptionId)
                            .sendTextMessage(mobileNumber, null, smsBody, sentPI, deliveredPI);
                } else {
                    smsManager.sendTextMessage(mobileNumber, null, smsBody, sentPI, deliveredPI);
                }
            } else {
                ArrayList<String> smsParts = smsManager.divideMessage(smsBody);
                ArrayList<PendingIntent> sentPendingIntentList = new ArrayList<>();
                ArrayList<PendingIntent> deliveredPendingIntentList = new ArrayList<>();
                // All parts except the last get a PendingIntent for an action-less Intent, which
                // matches no registered filter, and sentPI is appended last. For example, 3 parts
                // give two placeholders followed by sentPI. The delivered list holds only
                // deliveredPI.
                for (int i = 1; i < smsParts.size(); i++) {
                    sentPendingIntentList.add(PendingIntent.getBroadcast(activity, 0, new Intent(), 0));
                }
                sentPendingIntentList.add(sentPI);
                deliveredPendingIntentList.add(deliveredPI);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    subscriptionId = getDefaultSubscriptionId();
                    smsManager.getSmsManagerForSubscriptionId(subscriptionId)
                            .sendMultipartTextMessage(mobileNumber, null, smsParts, sentPendingIntentList, deliveredPendingIntentList);
                } else {
                    smsManager.sendMultipartTextMessage(mobileNumber, null, smsParts, sentPendingIntentList, deliveredPendingIntentList);
                }

            }
        } else {
            requestPermissions(activity);
        }
    }

    /**
     * Send Single SMS with chosen Sim
     */
    public void sendSms(int simConstant, String mobileNumber, String smsBody, OnSmsReport smsReport) {
        // Unlike the deprecated overload, a missing permission only shows a toast: nothing is
        // requested and smsReport is never called.
        if (isPermissionGranted(activity)) {
            this.smsReport = smsReport;
            activity.registerReceiver(new SmsSentReceiver(), new IntentFilter(SEND_INTENT));
            activity.registerReceiver(new SmsDeliveredReceiver(), new IntentFilter(DELIVERED_INTENT));

            // Subscription-specific managers exist from API 22 (LOLLIPOP_MR1); below that the
            // default SIM sends and simConstant has no effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                sendMessageForHighApi(activity, mobileNumber, smsBody, simConstant,
                        new Intent(SEND_INTENT));
            } else {
                sendMessageForLowApi(activity, mobileNumber, smsBody, new Intent(SEND_INTENT));
            }

        } else {
            Toast.makeText(activity, "Permission was not granted", Toast.LENGTH_SHORT).show();

        }
    }

    @Deprecated
    public void sendSms(List<String> mobileNumberList, List<String> smsBodyList,
                        OnMultiSmsReport multiSmsReport) {
        // The SIM is fixed to SIM_1.
        this.multiSmsReport = multiSmsReport;
        int simConstant = SIM_1;
        sendMultiSms(simConstant, mobileNumberList, smsBodyList, multiSmsReport);
    }

    public void sendSms(int simConstant, List<String> mobileNumberList, List<String> smsBodyList,
                        OnMultiSmsReport multiSmsReport) {
        this.multiSmsReport = multiSmsReport;
        sendMultiSms(simConstant, mobileNumberList, smsBodyList, multiSmsReport);
    }

    /**
     * Counts the parts divideMessage makes under the default manager's per-message limits; a short
     * text gives 1.
     */
    public int getNumberOfSms(String sms) {
        ArrayList<String> messageParts = smsManager.divideMessage(sms);
        return messageParts.size();
    }


    /**
     * Send multiple SMS one after another
     */
    private void sendMultiSms(int simConstant, List<String> mobileNumberList, List<String> smsBodyList, OnMultiSmsReport multiSmsReport) {
        // Requires a non-empty mobileNumberList, because of get(0), and a smsBodyList at least as
        // long. Each result moves the batch on, so the sends run one after another.
        numberOfSms = mobileNumberList.size();
        currentSmsIndex = 0;
        successMsg = 0;
        failedMsg = 0;
        timer = new Timer();
        // A separate instance owns the smsReport and receivers of each single send, while this
        // instance's counters and newSmsReport track the batch.
        MySmsSender smsSender = new MySmsSender(activity);
        newSmsReport = new OnSmsReport() {
            @Override
            public void smsSentSuccessful() {
                successMsg++;
                multiSmsReport.multiSmsSentSuccessful(currentSmsIndex, numberOfSms);
                currentSmsIndex++;
                // With three numbers: a success on 0 moves to 1 and schedules the next send after
                // 2000 ms; a failure on 1 moves to 2 and sends at once; a success on 2 moves to 3,
                // so the else branch reports multiSmsSentAll(3, 2, 1) and cancels the timer. A
                // single number ends after its first result.
                if (numberOfSms > 1 && currentSmsIndex < numberOfSms) {
                    // A TimerTask runs on the Timer's own background thread, so the next send
                    // starts there.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            smsSender.sendSms(simConstant, mobileNumberList.get((currentSmsIndex)), smsBodyList.get(currentSmsIndex), newSmsReport);
                        }
                    }, 2000);
                } else {
                    multiSmsReport.multiSmsSentAll(numberOfSms, successMsg, failedMsg);
                    timer.cancel();
                }
            }

            @Override
            public void smsSentError(String error) {
                failedMsg++;
                multiSmsReport.multiSmsSentError(error, currentSmsIndex);
                currentSmsIndex++;
                if (numberOfSms > 1 && currentSmsIndex < numberOfSms) {
                    // After a failure there is no delay: the next message goes out straight from
                    // the callback.
                    smsSender.sendSms(simConstant, mobileNumberList.get((currentSmsIndex)), smsBodyList.get(currentSmsIndex), newSmsReport);
                } else {
                    multiSmsReport.multiSmsSentAll(numberOfSms, successMsg, failedMsg);
                    timer.cancel();
                }
            }

            @Override
            public void smsDeliveredSuccessful() {
                // Reports currentSmsIndex as it stands when the delivery broadcast arrives.
                multiSmsReport.multiSmsDeliveredSuccessful(currentSmsIndex);
            }

            @Override
            public void smsDeliveredError(String error) {
                multiSmsReport.multiSmsDeliveredError(error, currentSmsIndex);
            }
        };


        smsSender.sendSms(simConstant, mobileNumberList.get(0), smsBodyList.get(0), newSmsReport);
    }

    private void myLog(String textLog) {
        Log.d("MyLog", textLog);
    }


    /**
     * True only when all four permissions are granted; the checks stop at the first missing one.
     */
    public boolean isPermissionGranted(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else if (ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.SEND_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else if (ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.RECEIVE_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else if (ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Maps the sent result code to a success call or an error text on the smsReport field, which
     * holds the report given to the latest sendSms on this instance.
     */
    private class SmsSentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    smsReport.smsSentSuccessful();
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    smsReport.smsSentError("SMS not sent because SIM card is not available");
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    smsReport.smsSentError("SMS not sent because SIM card service is not available");
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    smsReport.smsSentError("SMS not sent because Error null PDU");
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    smsReport.smsSentError("SMS not sent because Aeroplane mode is active");
                    break;
                default:
                    smsReport.smsSentError("SMS not sent");
                    break;
            }
            // Unregistering here limits each receiver to one broadcast, so receivers from earlier
            // sends do not pile up; a receiver whose broadcast never arrives stays registered.
            context.unregisterReceiver(this);
        }
    }

    private class SmsDeliveredReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // RESULT_OK counts as delivered, RESULT_CANCELED gets its own message, and any other
            // code is a generic delivery failure.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    smsReport.smsDeliveredSuccessful();
                    break;
                case Activity.RESULT_CANCELED:
                    smsReport.smsDeliveredError("delivery canceled");
                    break;
                default:
                    smsReport.smsDeliveredError("Message not delivered");
                    break;
            }
            context.unregisterReceiver(this);

        }
    }

    public int getDefaultSubscriptionId() {
        SubscriptionManager sm = (SubscriptionManager)
                activity.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        // Stays 0 when the active subscription list is null or empty.
        int sId = 0;
        List<SubscriptionInfo> sl = sm.getActiveSubscriptionInfoList();
        if (sl != null && !sl.isEmpty()) {
            SubscriptionInfo s = sl.get(0);
            sId = s.getSubscriptionId();
        }
        return sId;
    }

    private static void sendMessageForLowApi(Context context, String recipientUri,
                                                    String text, Intent sentIntent) {

        // Sends through the default SIM; there is no way to pick a subscription on this path.
        SmsManager smsManager = SmsManager.getDefault();

        ArrayList<String> messageParts = smsManager.divideMessage(text);
        ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
        ArrayList<PendingIntent> deliveredIntents = new ArrayList<PendingIntent>();
        // Only the last part carries sentIntent and a DELIVERED intent; earlier parts get
        // action-less intents. With 2 parts, part 0 gets placeholders and part 1 the real intents,
        // so the sent result is reported once per message.
        for (int i = 0; i < messageParts.size(); i++) {
            if (i == messageParts.size() - 1) {
                sentIntents.add(PendingIntent
                        .getBroadcast(context, 0, sentIntent, 0));
                deliveredIntents.add(PendingIntent
                        .getBroadcast(context, 0, new Intent(DELIVERED_INTENT), 0));
            } else {
                sentIntents.add(PendingIntent
                        .getBroadcast(context, 0, new Intent(), 0));
                deliveredIntents.add(PendingIntent
                        .getBroadcast(context, 0, new Intent(), 0));
            }
        }
        // Delivery is likewise reported for the last part only.
        smsManager.sendMultipartTextMessage(recipientUri, null, messageParts,
                sentIntents, deliveredIntents);
    }

    private static void sendMessageForHighApi(Context context, String recipientUri,
                                                     String text, int slotId, Intent sentIntent) {

        SubscriptionManager subscriptionManager = (SubscriptionManager) context
                .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

        List<SubscriptionInfo> activeSubscriptionInfoList = subscriptionManager
                .getActiveSubscriptionInfoList();

        // With no active SIM the list is null or empty; the default SIM's manager then reports the
        // failure.
        if (activeSubscriptionInfoList == null || activeSubscriptionInfoList.isEmpty()) {
            sendMessageForLowApi(context, recipientUri, text, sentIntent);
            return;
        }
        // slotId is used as a position in the active list: SIM_1 picks the first entry and SIM_2
        // the second. A position past the end, such as SIM_2 with one active SIM, makes get throw
        // IndexOutOfBoundsException.
        SubscriptionInfo subscriptionInfo = activeSubscriptionInfoList.get(slotId);
        int subscriptionId = subscriptionInfo.getSubscriptionId();
        SmsManager smgr = SmsManager.getSmsManagerForSubscriptionId(subscriptionId);

        ArrayList<String> messageParts = smgr.divideMessage(text);
        ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
        ArrayList<PendingIntent> deliveredIntents = new ArrayList<PendingIntent>();
        // Same layout as sendMessageForLowApi: real sent and delivered intents for the final part
        // only.
        for (int i = 0; i < messageParts.size(); i++) {
            if (i == messageParts.size() - 1) {
                sentIntents.add(PendingIntent.getBroadcast(context, 0, sentIntent, 0));
                deliveredIntents.add(PendingIntent.getBroadcast(context, 0, new Intent(DELIVERED_INTENT), 0));
            } else {
                sentIntents.add(PendingIntent.getBroadcast(context, 0, new Intent(), 0));
                deliveredIntents.add(PendingIntent.getBroadcast(context, 0, new Intent(), 0));
            }
        }
        smgr.sendMultipartTextMessage(recipientUri, null, messageParts, sentIntents, deliveredIntents);
    }

}
