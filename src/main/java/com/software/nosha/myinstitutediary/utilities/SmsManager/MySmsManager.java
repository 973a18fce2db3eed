package com.software.nosha.myinstitutediary.utilities.SmsManager;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Easy way to make communication with user thru mobile sms.
 *
 * This library has two main Sms-send method.
 * 1. quick sms
 * 2.queue sms
 *
 * quick sms:
 * This method send sms to user immediately with state vice sms send report. To send from this mode
 * user must grant the permissions READ_SMS, SEND_SMS, RECEIVE_SMS and READ_PHONE_STATE
 * (see isPermissionGranted()). Result of send sms is not saved anywhere.
 * It sends report through OnQuickSmsSendReportListener.
 *
 * queue sms:
 * This mode stores sms send request into Queue database. The queue can hold any number of sms but
 * the Activator, which sends sms from the queue, can not run parallel. Means it can not send sms from
 * one class if it is sending sms another class. After each send attempt the sms is removed from
 * Queue and stored to database named Outbox together with its result. Both
 * Outbox and Queue database can be cleared manually whenever user wants. This mode needs to set some
 * permission to be set by user.
 *
 * This class can be initialized through newInstance() method.
 */

public class MySmsManager {

    // sim indexes
    public static final int SIM_1 = 0 ;
    public static final int SIM_2 = 1 ;

    // send sms results
    public static final String SEND_RESULT_OK = "Send";
    public static final String SEND_RESULT_ERROR = "Error";
    public static final String SEND_RESULT_CANCEL = "Cancel";


    private static final String SEND_MESSAGE_BROADCAST_NAME = "com.software.nosha.mysmsmanager.SEND_MESSAGE" ;
    private Context context ;
    private Class<?> thisClass ;
    private static OnQuickSmsSendReportListener quickSmsSendListener ;
    private static OnQueueSmsReportListener smsReportListener ;
    private static OnSmsReceiveListener smsReceiveListener ;


    /**
     * thisClass's name is the key that ties queued and Outbox rows and the activator record to
     * this caller.
     */
    public MySmsManager(Context context,Class<?> thisClass){
        this.context = context ;
        this.thisClass = thisClass ;
    }


    /**
     * Creates a new MySmsManager.
     * @param context within which this class will work
     * @param thisClass of activity class from which this class will be initialized.
     * @return this class initialized object.
     */
    public static MySmsManager newInstance(Context context, Class<?> thisClass){
        return new MySmsManager(context,thisClass) ;
    }


    /**
     * Check if all necessary permissions are granted or not.
     * Requests the first missing permission.
     * @param activity from which this method will be called.
     * @return status of permission.
     */
    public boolean isPermissionGranted(Activity activity){
        // Only the first missing permission is requested and false is returned at once. The caller
        // has to call again after each grant, up to four times, to reach true. All requests use
        // request code 0.
        if ( ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_SMS}, 0);
            return false ;
        }

        if ( ActivityCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.SEND_SMS}, 0);
            return false ;
        }

        if ( ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECEIVE_SMS}, 0);
            return false ;
        }

        if ( ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            return false ;
        }

        return true;
    }


    /*--------------------------------------------------------------------
     *
     *   Methods giving information before sending sms.
     *
     *--------------------------------------------------------------------*/

    

    /**
     * Count how many sim cards are inserted into mobile
     * @return number of sim cards.
     */
    public int getNumberOfSims() {
        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        // A null list is treated as zero active SIMs.
        if (subscriptionInfoList == null){
            return 0 ;
        }else{
            return subscriptionInfoList. size() ;
        }
    }


    /**
     * Operator name of sim 1
     * @return carrier name of sim 1
     */
    public String getSim1Name(){
        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        if (subscriptionInfoList == null){
            return "No Sim card" ;
        }else{
            SubscriptionInfo subscriptionInfo ;
            subscriptionInfo = subscriptionInfoList.get(SIM_1) ;
            return subscriptionInfo.getCarrierName().toString() ;
        }
    }


    /**
     * Operator name of sim 2
     * @return carrier name of sim 2.
     */
    public String getSim2Name(){
        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        // A single active SIM means there is no second entry, so SIM_2 has no carrier name.
        if (subscriptionInfoList == null || subscriptionInfoList.size() == 1){
            return "No Sim card" ;
        }else{
            SubscriptionInfo subscriptionInfo ;
            subscriptionInfo = subscriptionInfoList.get(SIM_2) ;
            return subscriptionInfo.getCarrierName().toString() ;
        }
    }


    /**
     * Calculate how many sms it will divide to send.
     * @param smsBody String to calculate.
     * @return integer count of sms.
     */
    public int getNumberOfSms(String smsBody){
        android.telephony.SmsManager smsManager ;
        smsManager = android.telephony.SmsManager.getDefault() ;
        // The count follows the SMS encoding rules. For example, 200 plain GSM 7-bit characters
        // give 2 parts (160 fit in one sms, 153 per part once split). Characters outside the GSM
        // set shrink each part to 70, or 67 when split.
        List<String> messages = smsManager.divideMessage(smsBody) ;
        return messages.size();
    }



     /*--------------------------------------------------------------------
     *
     *   Methods which can be used to send sms quickly.
     *   To send from quick sms mode User need to grant send_message permission.
     *   Sending report is handled by OnQuickSmsSendReportListener.
     *   After sending sms it is forgotten no memory is reserved.
     *
     *--------------------------------------------------------------------*/


    /**
     * Quick sending sms with state sending report.
     * @param mobile where to send sms.
     * @param smsBody to be send.
     * @param simIndex sim number SIM_1 or SIM_2 which one you want to send.
     * @param quickSmsSendListener receives the send result.
     */
    public void sendSmsNow(String mobile, String smsBody, int simIndex, OnQuickSmsSendReportListener quickSmsSendListener) {
        // This is stored in a static field, so a later sendSmsNow from any instance replaces it.
        // Results of earlier sends still in flight are then reported to the newer listener.
        MySmsManager.quickSmsSendListener = quickSmsSendListener ;

        int apiVersion = android.os.Build.VERSION.SDK_INT ;
        // API 22 is where getSmsManagerForSubscriptionId exists. Below it the default SIM is used
        // and simIndex is ignored.
        if (apiVersion >= 22){
            sendMessageForHighApi(context,mobile,smsBody,simIndex,SmsSendResultForQuickSms.class);
        }else{
            sendMessageForLowApi(context,mobile,smsBody,SmsSendResultForQuickSms.class);
        }
    }

    /*--------------------------------------------------------------------
     *
     *   Methods which can be used to send sms from queue.
     *   Sms are sent from Queue through the queue Activator.
     *   This activator is just a broadcast receiver.
     *   Enabling it sends a broadcast which starts sending sms one by one.
     *   Only one class can enable the activator at a time but it can be disabled from anywhere.
     *   Activator is disabled automatically if queue becomes empty.
     *   Reporting of sending sms is passed by OnQueueSmsReportListener.
     *   After each send attempt that sms is deleted from Queue and moved to
     *   Outbox Database with its result. User can clear Outbox database by any time.
     *   User can initiate send request from many class but enable only one class a time.
     *
     *--------------------------------------------------------------------*/

    /**
     * Enable activator for Queue sms sending.
     * One Activator can be enable a time.
     * If activator is already enabled then get enabler class name.
     * @return className from where activator has been enabled.
     */
    public String sendSmsFromQueue(){
        QueueDatabase database = new QueueDatabase(context) ;
        String javaClassName = database.getActivatorJavaClassName() ;
        // A null class name means no activator is enabled. Only then is the first broadcast sent
        // and this class recorded as the enabler. Otherwise the current enabler's name is returned
        // and nothing is sent.
        if (javaClassName == null){
            Utilities.myToast(context,"Activator is enabled");
            Intent intent = new Intent(SEND_MESSAGE_BROADCAST_NAME);
            // The package makes it explicit: from Android 8 a manifest receiver gets no implicit one.
            intent.setPackage(context.getPackageName());
            // The name recorded here is what later sendSmsFromQueue calls return to other classes
            // while this one holds the activator.
            database.enableActivator(thisClass.getName()) ;
            context.sendBroadcast(intent);
            javaClassName = thisClass.getName() ;
        }else{
            Utilities.myToast(context,"Activator failed to enabled");
        }
        return javaClassName ;
    }


    /**
     * Add sms send request to queue and store it to Queue database.
     * This method is used if sim is only one or sending sms is not needed to keep track.
     * @param mobile where to send sms.
     * @param smsBody to send.
     * @param simIndex sim number SIM_1 or SIM_2 which one you want to send.
     */
    public void addInQueue(String mobile, String smsBody, int simIndex) {
        QueueDatabase database = new QueueDatabase(context);

        SmsQueueData data = new SmsQueueData() ;
        // -1 marks classID, sectionID, sessionIndex and personID as not given for this request.
        data.setClassID(-1);
        data.setSectionID(-1);
        data.setSessionIndex(-1);
        data.setPersonID(-1) ;
        data.setSimIndex(simIndex);
        data.setMobileNumber(mobile);
        data.setSmsBody(smsBody);
        data.setQueueTime(System.currentTimeMillis());
        // The enabling class name is stored with each row. Per-class loading, cancelling and
        // clearing match on this name.
        data.setJavaClassName(thisClass.getName());

        database.saveInQueue(data);
    }

    /**
     * Add sms send request to queue and store it to Queue database.
     * This method is used to send sms to a person.
     * @param personID who is to receive sms.
     * @param mobile where to send sms.
     * @param smsBody to send.
     * @param simIndex sim number SIM_1 or SIM_2 which one you want to send.
     */
    public void addInQueue(int personID,String mobile, String smsBody, int simIndex) {
        QueueDatabase database = new QueueDatabase(context);

        SmsQueueData data = new SmsQueueData() ;
        // -1 marks classID, sectionID and sessionIndex as not given. Only personID identifies the
        // recipient.
        data.setClassID(-1);
        data.setSectionID(-1);
        data.setSessionIndex(-1);
        data.setPersonID(personID) ;
        data.setSimIndex(simIndex);
        data.setMobileNumber(mobile);
        data.setSmsBody(smsBody);
        data.setQueueTime(System.currentTimeMillis());
        data.setJavaClassName(thisClass.getName());

        database.saveInQueue(data);
    }

    /**
     * Overloaded method addInQueue with more three parameter to able to say from where sms asked to send.
     * @param classID to achieve from which class it sends sms
     * @param sectionID to achieve from which section it sends sms
     * @param sessionIndex to achieve from which session it sends sms
     * @param personID who is going to received sms if he/she is USER.
     * @param mobile where to send sms.
     * @param smsBody typed by user
     * @param simIndex sim number SIM_1 or SIM_2 which one you want to send.
     */
    public void addInQueue(int classID, int sectionID, int sessionIndex, int personID,String mobile, String smsBody, int simIndex) {
        QueueDatabase database = new QueueDatabase(context);

        SmsQueueData data = new SmsQueueData() ;
        data.setClassID(classID);
        data.setSectionID(sectionID);
        data.setSessionIndex(sessionIndex);
        data.setPersonID(personID) ;
        data.setSimIndex(simIndex);
        data.setMobileNumber(mobile);
        data.setSmsBody(smsBody);
        data.setQueueTime(System.currentTimeMillis());
        data.setJavaClassName(thisClass.getName());

        database.saveInQueue(data);
    }

    /**
     * Disable the activator and cancel all sms in Queue sent from this class.
     * Cancelled sms are moved to outbox Database with result SEND_RESULT_CANCEL.
     */
    public void cancelQueueOfThisClass(){
        // The activator is disabled before the rows are moved. Rows of other classes stay in Queue
        // but are not sent until the activator is enabled again.
        QueueDatabase.newInstance(context).disableActivator() ;
        List<SmsQueueData> list = QueueDatabase.newInstance(context).loadFromQueue(thisClass.getName()) ;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SmsOutboxData data = new SmsOutboxData();
                // The Queue _id is carried over, so an Outbox row can be matched to its queued
                // request. A send time of 0 marks an sms that was never sent.
                data.set_id(list.get(i).get_id());
                data.setClassID(list.get(i).getClassID());
                data.setSectionID(list.get(i).getSectionID());
                data.setSessionIndex(list.get(i).getSessionIndex());
                data.setPersonID(list.get(i).getPersonID());
                data.setSimIndex(list.get(i).getSimIndex());
                data.setMobileNumber(list.get(i).getMobileNumber());
                data.setSmsBody(list.get(i).getSmsBody());
                data.setQueueTime(list.get(i).getQueueTime());
                data.setJavaClassName(list.get(i).getJavaClassName());
                data.setSmsSendTime(0);
                data.setSendResult(SEND_RESULT_CANCEL);

                // The row is written to Outbox before it is deleted from Queue, so an interruption
                // duplicates a row rather than losing it.
                QueueDatabase.newInstance(context).saveToOutbox(data);
                QueueDatabase.newInstance(context).deleteFromQueue(list.get(i).get_id());
            }
        }
    }

    /**
     * Disable the activator and cancel all stored sms in Queue.
     * Cancelled sms are moved to outbox Database with result SEND_RESULT_CANCEL.
     */
    public void cancelAllFromQueue(){
        // Same ordering as cancelQueueOfThisClass, but for every class's rows. This also stops an
        // activator enabled by another class.
        QueueDatabase.newInstance(context).disableActivator() ;

        List<SmsQueueData> list = QueueDatabase.newInstance(context).loadAllFromQueue() ;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SmsOutboxData data = new SmsOutboxData();
                data.set_id(list.get(i).get_id());
                data.setClassID(list.get(i).getClassID());
                data.setSectionID(list.get(i).getSectionID());
                data.setSessionIndex(list.get(i).getSessionIndex());
                data.setPersonID(list.get(i).getPersonID());
                data.setSimIndex(list.get(i).getSimIndex());
                data.setMobileNumber(list.get(i).getMobileNumber());
                data.setSmsBody(list.get(i).getSmsBody());
                data.setQueueTime(list.get(i).getQueueTime());
                data.setJavaClassName(list.get(i).getJavaClassName());
                data.setSmsSendTime(0) ;
                data.setSendResult(SEND_RESULT_CANCEL);

                QueueDatabase.newInstance(context).saveToOutbox(data) ;
                QueueDatabase.newInstance(context).deleteFromQueue(list.get(i).get_id());
            }
        }
    }

    /*
     * check if queue is filled by this class
     * @return true if queue is present else false.
     */
    @Deprecated
    public boolean isQueueFilledByThisClass(){
        // Non-null means at least one row in Queue carries this class name.
        List<SmsQueueData> list = QueueDatabase.newInstance(context).loadFromQueue(thisClass.getName()) ;
        return (list != null);
    }


    /*--------------------------------------------------------------------
     *
     *   Method for getting data from database for viewing.
     *
     *--------------------------------------------------------------------*/

    /**
     * Get List of all SmsQueueData from queue Database.
     * List can be null if queue is empty.
     * @return List of SmsQueueData.
     */
    public List<SmsQueueData> getAllDataFromQueue(){
        return QueueDatabase.newInstance(context).loadAllFromQueue();
    }

    /**
     * Get List of SmsQueueData from queue Database which has only this class name.
     * List can be null if queue is empty.
     * @return List of SmsQueueData.
     */
    public List<SmsQueueData> getThisClassDataFromQueue(){
        return QueueDatabase.newInstance(context).loadFromQueue(thisClass.getName());
    }


    /**
     * Get List of SmsOutboxData from Outbox database which has only this class name
     * and lies within the given day.
     * @return List of SmsOutboxData.
     */
    public List<SmsOutboxData> getThisClassDataFromOutbox(int day, int month, int year){
        Calendar calendar = Calendar.getInstance();

        // month is zero-based as in Calendar, for example 0 for January. The two bounds span one
        // local day, 00:00:00.000 to 23:59:59.999.
        calendar.set(year, month, day, 0,0,0);
        calendar.set(Calendar.MILLISECOND, 0);
        long dayStartTime = calendar.getTimeInMillis();

        calendar.set(year, month, day, 23,59,59);
        calendar.set(Calendar.MILLISECOND, 999);
        long dayEndTime = calendar.getTimeInMillis();

        return QueueDatabase.newInstance(context).loadFromOutbox(thisClass.getName(),dayStartTime,dayEndTime);
    }


    /**
     * Get List of all SmsOutboxData from Outbox database.
     * @return List of SmsOutboxData.
     */
    public List<SmsOutboxData> getAllDataFromOutbox(){
        return QueueDatabase.newInstance(context).loadAllFromOutbox();
    }

    /*--------------------------------------------------------------------
     *
     *   Method for clearing Outbox database selectively data from only this class.
     *
     *--------------------------------------------------------------------*/

    /**
     * Delete sms of this class within the given day from Outbox database.
     * @param day of month
     * @param month as used by Calendar
     * @param year
     */
    public void clearFromOutbox(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();

        // The day bounds are built the same way as in getThisClassDataFromOutbox, so clearing
        // matches exactly what that method lists.
        calendar.set(year, month, day, 0,0,0);
        calendar.set(Calendar.MILLISECOND, 0);
        long dayStartTime = calendar.getTimeInMillis();

        calendar.set(year, month, day, 23,59,59);
        calendar.set(Calendar.MILLISECOND, 999);
        long dayEndTime = calendar.getTimeInMillis();

        QueueDatabase.newInstance(context).deleteFromOutbox(thisClass.getName(),dayStartTime, dayEndTime) ;
    }


    /*--------------------------------------------------------------------
     *
     *   Method for clearing Outbox database. It can be executed from any where.
     *
     *--------------------------------------------------------------------*/

    /**
     * Clear all sms from Outbox database.
     */
    public void clearAllFromOutbox(){
        new QueueDatabase(context).deleteAllFromOutbox() ;
    }



    /*--------------------------------------------------------------------
     *
     *   Interface to send report and failure report for Queue Mode.
     *
     *--------------------------------------------------------------------*/


    /**
     * Interface to get status of sending sms from Queue.
     */
    public interface OnQueueSmsReportListener {
        void onSmsSending(String javaClassName, SmsQueueData queueData) ;
        void onSmsSend(String javaClassName, SmsOutboxData outboxData) ;
    }

    /**
     * called from class which have Activity and initiated send request.
     * @param smsReportListener to handle sms sending report.
     */
    public void setOnQueueReportListener(OnQueueSmsReportListener smsReportListener){
        // This is static, so it is shared by all instances. The last call wins for every class's
        // queue reports.
        MySmsManager.smsReportListener = smsReportListener ;
    }


    /**
     * Interface to get status of quick send sms.
     */
    public interface OnQuickSmsSendReportListener{
        void onSmsSend(String sendResult) ;
    }


    /*--------------------------------------------------------------------
     *
     *   Interface to receive sms Receive report.
     *
     *--------------------------------------------------------------------*/

    /**
     * Interface to get received sms.
     */
    public interface OnSmsReceiveListener {
        void onSmsReceive(String mobileNumber, String smsBody, long receiveTime) ;
    }

    public void setOnSmsReceiveListener (OnSmsReceiveListener smsReceiveListener){
        // This is static, so only one receive listener exists at a time, and setting it replaces
        // the previous one.
        MySmsManager.smsReceiveListener = smsReceiveListener ;
    }



    /*--------------------------------------------------------------------
     *
     *   Subsidiary methods which are used internally in this class
     *
     *--------------------------------------------------------------------*/

    private static void sendMessageForLowApi(Context mContext, String smsReceiver, String smsBody,Class resultReceiverClass){
        android.telephony.SmsManager smsManager ;
        smsManager = android.telephony.SmsManager.getDefault() ;
        ArrayList<String> messages = smsManager.divideMessage(smsBody) ;
        Intent resultIntent = new Intent(mContext,resultReceiverClass);
        ArrayList<PendingIntent> pendingIntents = new ArrayList<>();

        // only the last part reports the send result
        for (int counter= 0; counter < messages.size(); counter++) {
            if (counter == messages.size()-1){
                pendingIntents.add(PendingIntent.getBroadcast(mContext,0, resultIntent,0));
            }else{
                pendingIntents.add(PendingIntent.getBroadcast(mContext,0,new Intent(),0));
            }
        }
        smsManager.sendMultipartTextMessage(smsReceiver, null, messages, pendingIntents, null);
    }


    private static void sendMessageForHighApi(Context mContext, String smsReceiver, String smsBody, int simIndex, Class resultReceiverClass) {

        SubscriptionManager subscriptionManager = (SubscriptionManager) mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        List<SubscriptionInfo> subInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        // simIndex is a position in the active subscription list, not a physical slot number. If
        // it is not below getNumberOfSims(), for example SIM_2 (1) on a phone with one active
        // SIM, or no SIM is active (a null list), the default SIM is used.
        android.telephony.SmsManager smsManager = subInfoList != null && simIndex < subInfoList.size()
                ? android.telephony.SmsManager.getSmsManagerForSubscriptionId(subInfoList.get(simIndex).getSubscriptionId())
                : android.telephony.SmsManager.getDefault();

        ArrayList<String> messages = smsManager.divideMessage(smsBody) ;
        Intent resultIntent = new Intent(mContext,resultReceiverClass);
        ArrayList<PendingIntent> pendingIntents = new ArrayList<>();

        // only the last part reports the send result
        for (int counter= 0; counter < messages.size(); counter++) {
            if (counter == messages.size()-1){
                pendingIntents.add(PendingIntent.getBroadcast(mContext,0, resultIntent,0));
            }else{
                pendingIntents.add(PendingIntent.getBroadcast(mContext,0,new Intent(),0));
            }
        }
        smsManager.sendMultipartTextMessage(smsReceiver, null, messages, pendingIntents, null);
    }



    /*--------------------------------------------------------------------
     *
     *   Broadcast receivers
     *
     *--------------------------------------------------------------------*/

    /**
     * Activator: sends the first sms of the Queue, or disables itself if the Queue is empty.
     */
    public static class SendingSmsBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This only reads the head; it does not remove it. Removal happens in
            // SmsSendResultForQueue once the send result arrives, so the same row is sent again if
            // the activator fires before that.
            if (QueueDatabase.newInstance(context).getActivatorJavaClassName() == null){
                return ;
            }
            SmsQueueData queueData = QueueDatabase.newInstance(context).loadFirstFromQueue() ;
            if (queueData != null){
                if (MySmsManager.smsReportListener != null){
                    MySmsManager.smsReportListener.onSmsSending(queueData.getJavaClassName(), queueData);
                }
                if (Build.VERSION.SDK_INT >= 22){
                    MySmsManager.sendMessageForHighApi(context, queueData.getMobileNumber(), queueData.getSmsBody(),
                            queueData.getSimIndex(), SmsSendResultForQueue.class);
                }else{
                    MySmsManager.sendMessageForLowApi(context, queueData.getMobileNumber(), queueData.getSmsBody(),
                            SmsSendResultForQueue.class);
                }
            }else{
                Utilities.myToast(context,"Activator is disabled");
                // An empty Queue is the only place the activator switches itself off. After this,
                // sendSmsFromQueue can enable it again from any class.
                QueueDatabase.newInstance(context).disableActivator();
            }
        }
    }


    /**
     * Receives incoming sms and passes them to OnSmsReceiveListener.
     */
    public static class SmsReceiverBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String[] smsData = smsReceived(context, intent) ;
            if (MySmsManager.smsReceiveListener != null){
                long receiveTime = Long.parseLong(smsData[2]);
                MySmsManager.smsReceiveListener.onSmsReceive(smsData[0], smsData[1], receiveTime);
            }
        }

        /**
         * @return mobile number, sms body and receive time of the received sms.
         */
        private String[] smsReceived(Context context, Intent intent){
            // A long sms can arrive as several PDUs. Their bodies are joined in order, and the
            // sender is taken from the last one.
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            String mobileNumber = "" ;
            String smsBody = "" ;
            for (int i = 0; i < pdus.length; i++) {
                SmsMessage message = SmsMessage.createFromPdu((byte[]) pdus[i]);
                mobileNumber = message.getOriginatingAddress();
                smsBody = smsBody + message.getMessageBody().toString();
            }
            // Order is number, body, time. The time is this device's clock when the broadcast is
            // handled, not the network timestamp, and onReceive parses it back with
            // Long.parseLong.
            return new String[]{mobileNumber, smsBody, String.valueOf(System.currentTimeMillis())};
        }
    }


    public static class SmsDeliveredResult extends BroadcastReceiver {
        private static final String FLAG_DELIVERED_RESULT_OK = "FLAG_DELIVERED_RESULT_OK" ;

        @Override
        public void onReceive(Context context, Intent intent) {
            getResultCode();
        }
    }


    /**
     * Passes the send result of a quick sms to OnQuickSmsSendReportListener.
     */
    public static class SmsSendResultForQuickSms extends BroadcastReceiver {
        Context context ;

        @Override
        public void onReceive(Context context, Intent intent) {
            this.context = context ;
            int resultCode = getResultCode();
            // Any result code other than RESULT_OK, including radio or no-service failures, is
            // reported as SEND_RESULT_ERROR.
            String sendResult = SEND_RESULT_ERROR ;
            if (resultCode == Activity.RESULT_OK){
                sendResult = SEND_RESULT_OK ;
            }
            if (MySmsManager.quickSmsSendListener != null){
                MySmsManager.quickSmsSendListener.onSmsSend(sendResult);
            }
        }
    }


    /**
     * Moves the sent sms from Queue to Outbox and triggers the Activator again for the next sms.
     */
    public static class SmsSendResultForQueue extends BroadcastReceiver {
        Context context ;

        @Override
        public void onReceive(final Context context, Intent intent) {
            this.context = context ;
            String sendResult = getResultCode() == Activity.RESULT_OK ? SEND_RESULT_OK : SEND_RESULT_ERROR ;
            // This assumes the Queue head is still the sms that SendingSmsBroadcast just sent,
            // because only the head is ever sent and the result carries no id. Anything that adds
            // to the front of the Queue or removes its head between send and result makes the
            // wrong row move to Outbox.
            SmsQueueData queueData = QueueDatabase.newInstance(context).loadFirstFromQueue() ;
            if (queueData == null){
                return ;
            }
            SmsOutboxData outboxData = new SmsOutboxData();
            outboxData.set_id(queueData.get_id());
            outboxData.setClassID(queueData.getClassID());
            outboxData.setSectionID(queueData.getSectionID());
            outboxData.setSessionIndex(queueData.getSessionIndex());
            outboxData.setPersonID(queueData.getPersonID());
            outboxData.setSimIndex(queueData.getSimIndex());
            outboxData.setMobileNumber(queueData.getMobileNumber());
            outboxData.setSmsBody(queueData.getSmsBody());
            outboxData.setQueueTime(queueData.getQueueTime());
            outboxData.setJavaClassName(queueData.getJavaClassName());
            outboxData.setSmsSendTime(System.currentTimeMillis());
            outboxData.setSendResult(sendResult);

            // The row is saved to Outbox before it is deleted from Queue. A failure between the
            // two steps leaves a duplicate rather than losing the sms.
            QueueDatabase.newInstance(context).saveToOutbox(outboxData);
            QueueDatabase.newInstance(context).deleteFromQueue(queueData.get_id());

            // send the next sms after a short delay
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    Intent nextIntent = new Intent(SEND_MESSAGE_BROADCAST_NAME);
                    nextIntent.setPackage(context.getPackageName());
                    context.sendBroadcast(nextIntent);
                }
            }, 2000L);

            // The listener hears about the sent sms after the next send is already scheduled.
            // Listeners are static, so the last one set gets reports for every class's sms.
            if (MySmsManager.smsReportListener != null){
                MySmsManager.smsReportListener.onSmsSend(outboxData.getJavaClassName(), outboxData);
            }
        }
    }


}
