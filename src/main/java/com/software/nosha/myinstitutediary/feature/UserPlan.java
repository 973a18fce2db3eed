/*
 * Keeps the user's service plan in two stores: the internal PlanTable, which holds a single
 * current plan, and PurchaseHistoryTable, which is read back by first and last record.
 * resetPlanIfRequired is the recovery path. It seeds a free plan when both stores are empty, and
 * otherwise copies between them depending on which side is missing or still on the free plan. The
 * update methods build a plan from purchase details and write it to both stores, keeping them in
 * step after each purchase.
 */
package com.software.nosha.myinstitutediary.feature;

import android.content.Context;

import com.software.nosha.myinstitutediary.database.external.purchase_database.table.PurchaseHistoryTable;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.PlanTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.PlanTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.Calendar;

public class UserPlan {
    
    /*...................................................... Static Variables ...................................................*/
    public static final String FREE_PLAN = "Free";
    
    /*...................................................... Static Functions ...................................................*/
    
    public static void setFirstPlanInternalAndExternal(Context context){
        
        PlanTableModel userPlanData = new PlanTableModel();
    
        userPlanData.setAppID(Utilities.getDeviceID(context));
        userPlanData.setPlanSku(FREE_PLAN);
        userPlanData.setDeviceToken("NIL");
        userPlanData.setOrderID("NIL");
        userPlanData.setStartTimeMs(System.currentTimeMillis());
    
        Calendar calendar = Calendar.getInstance();
        // The end is the start of the same day of the month one month ahead, so the free period is
        // slightly under a month; Calendar.add clamps the day when the next month is shorter, so
        // the 31st becomes the 30th.
        calendar.add(Calendar.MONTH,1);
    
        userPlanData.setEndTimeMs(Utilities.getStartOfDayTime(calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.MONTH)
                ,calendar.get(Calendar.YEAR)));
        
        /*Base student and employee*/
        userPlanData.setStudentsLimit(150);
        userPlanData.setEmployeesLimit(10);
        
        /*Save the Free Plan in internal database*/
        PlanTable.newInstance(context).saveUniqueData(userPlanData);
        /*As well as in external database*/
        PurchaseHistoryTable.newInstance(context).saveData(userPlanData);
    }
    
    public static void resetPlanIfRequired(Context context){
    
        PlanTableModel planDataInternal = PlanTable.newInstance(context).loadUniqueData();
        PlanTableModel planDataExternal = PurchaseHistoryTable.newInstance(context).loadFirstData();
        
        // Neither store has a plan, so this is handled as a first run and a new free plan goes
        // into both.
        if (planDataInternal == null && planDataExternal == null) {
            
            setFirstPlanInternalAndExternal(context);
            
            AppUtilities.myLogFile(context,"resetPlanIfRequired()- [planDataInternal == null && planDataExternal == null]");
            
        }else if(planDataInternal != null && planDataExternal == null){
        
            PurchaseHistoryTable.newInstance(context).saveData(planDataInternal);
        
            AppUtilities.myLogFile(context,"resetPlanIfRequired()- [planDataInternal != null && planDataExternal == null]");
        
        }else if(planDataInternal == null && planDataExternal != null){
            
            // When only history remains, the last history record is restored unless it is the free
            // plan, in which case the first record is restored; getPlanSku must be non-null here.
            PlanTableModel planDataLast = PurchaseHistoryTable.newInstance(context).loadLastData();
            PlanTable.newInstance(context).saveUniqueData(planDataLast.getPlanSku().equals(FREE_PLAN) ? planDataExternal : planDataLast);
            
            AppUtilities.myLogFile(context,"resetPlanIfRequired()- [planDataInternal == null && planDataExternal != null]");
            
        }else if(planDataInternal != null && planDataInternal.getPlanSku().equals(FREE_PLAN) && planDataExternal != null){
            
            PlanTable.newInstance(context).saveUniqueData(planDataExternal);
            
            AppUtilities.myLogFile(context,"resetPlanIfRequired()- [planDataInternal != null && planDataInternal.getPlanSku().equals(FREE_PLAN) && planDataExternal != null]");
            
        }
    
    }
    
    /**
     * Unlike the free-plan setup, no student or employee limits are set on the new model before it
     * is saved.
     */
    public static void updateUserPlan(Context context, String skuId, String productToken
            , String orderId, long startTimeInMs, long endTimeInMs){
    
        PlanTableModel newPlan = new PlanTableModel();
    
        newPlan.setAppID(Utilities.getDeviceID(context));
        newPlan.setPlanSku(skuId);
        newPlan.setDeviceToken(productToken);
        newPlan.setOrderID(orderId);
        newPlan.setStartTimeMs(startTimeInMs);
        newPlan.setEndTimeMs(endTimeInMs);
    
        /*Save the new plan in both internal and external database*/
    
        PlanTable.newInstance(context).saveUniqueData(newPlan);
        PurchaseHistoryTable.newInstance(context).saveData(newPlan);
        
        AppUtilities.myLogFile(context,"Services was updated successfully [ %s ]",newPlan.toString());
    }
    
    /**
     * Builds and saves the plan with the same steps and log line as updateUserPlan.
     */
    public static void updateUserPlanForNaveed(Context context, String skuId, String productToken
            , String orderId, long startTimeInMs, long endTimeInMs){
    
        PlanTableModel newPlan = new PlanTableModel();
    
        newPlan.setAppID(Utilities.getDeviceID(context));
        newPlan.setPlanSku(skuId);
        newPlan.setDeviceToken(productToken);
        newPlan.setOrderID(orderId);
        newPlan.setStartTimeMs(startTimeInMs);
        newPlan.setEndTimeMs(endTimeInMs);
    
        /*Save the new plan in both internal and external database*/
    
        PlanTable.newInstance(context).saveUniqueData(newPlan);
        PurchaseHistoryTable.newInstance(context).saveData(newPlan);
    
        AppUtilities.myLogFile(context,"Services was updated successfully [ %s ]",newPlan.toString());
    }
}
