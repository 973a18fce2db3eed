/*
 * Presents three income tiles, fee collection, remaining amounts and the income report, each
 * paired with a help button. onCreateView binds each tile and its help button in turn and
 * registers the fragment as their click handler. It then applies one asset font to the three
 * labels and starts a single shared animation on the tiles. onClick dispatches on the view id to
 * the matching screen, and the help buttons open HelpDescriptionsActivity with a per-topic value.
 */
package com.software.nosha.myinstitutediary.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.activity.AmountCollectionActivity;
import com.software.nosha.myinstitutediary.activity.HelpDescriptionsActivity;
import com.software.nosha.myinstitutediary.activity.IncomeReportActivity;
import com.software.nosha.myinstitutediary.activity.RemainingAmountActivity;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;

public class IncomeFragment extends Fragment implements View.OnClickListener {
    
    /*...................................................... Variables ............................................................*/
    ConstraintLayout clFeeCollections, clIncomeReport, clRemainingAmounts;
    
    /**
     * The fee-collection group is bound from the income_manager ids and the report group from the
     * daily_income_manager ids, while the remaining-amounts group uses ids that match its field
     * names.
     */
    TextView tvFeeManagerText, tvDailyIncomeText, tvRemainingAmountsText;
    
    ImageButton ibFeeManagerHelpButton, ibDailyIncomeManagerHelpButton, ibRemAmountsHelp;
    
    /*...................................................... Constructor .....................................................*/
    
    public IncomeFragment() {
    }
    
    /*...................................................... Main Functions ............................................................*/
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        
        View v = inflater.inflate(R.layout.fragment_income, container, false);
        
        //*............................................................................................................................*/
    
        // initializing Fee Manager view
        clFeeCollections = v.findViewById(R.id.income_manager_layout);
        tvFeeManagerText = v.findViewById(R.id.income_manager_text);
        ibFeeManagerHelpButton = v.findViewById(R.id.income_manager_help_button);
        
        //setting listeners
        clFeeCollections.setOnClickListener(this);
        ibFeeManagerHelpButton.setOnClickListener(this);
    
        //*............................................................................................................................*/
        
        // initializing Remaining Amount view
        clRemainingAmounts = v.findViewById(R.id.clRemainingAmounts);
        tvRemainingAmountsText = v.findViewById(R.id.tvRemainingAmountsText);
        ibRemAmountsHelp = v.findViewById(R.id.ibRemAmountsHelp);
    
        //setting listeners
        clRemainingAmounts.setOnClickListener(this);
        ibRemAmountsHelp.setOnClickListener(this);
    
        //*............................................................................................................................*/
        
        // initializing Income Report view
        clIncomeReport = v.findViewById(R.id.daily_income_manager_layout);
        tvDailyIncomeText = v.findViewById(R.id.daily_income_manager_text);
        ibDailyIncomeManagerHelpButton = v.findViewById(R.id.daily_income_manager_help_button);
        
        //setting listeners
        clIncomeReport.setOnClickListener(this);
        ibDailyIncomeManagerHelpButton.setOnClickListener(this);
    
        //*............................................................................................................................*/
        
        //setting Typeface
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/class_name.ttf");
    
        tvFeeManagerText.setTypeface(type);
        tvDailyIncomeText.setTypeface(type);
        tvRemainingAmountsText.setTypeface(type);
    
        //*............................................................................................................................*/
        
        //Setting animation
        Animation animFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.school_class_button_animation);
    
        clFeeCollections.setAnimation(animFadeIn);
        clIncomeReport.setAnimation(animFadeIn);
        clRemainingAmounts.setAnimation(animFadeIn);
    
        return v;
    }
    
    /*...................................................... Button Clicks ..........................................................*/
    
    @Override
    public void onClick(final View view) {
        
         /* Fee Manager Clicks */
        if (view.getId() == R.id.income_manager_layout) {
            AppUtilities.moveToActivity(getContext(), AmountCollectionActivity.class);
            
        } else if (view.getId() == R.id.income_manager_help_button) {
            AppUtilities.moveToActivity(getContext(), HelpDescriptionsActivity.class, "feeManager");
        }
    
        /* Remaining Amount Clicks */
        if (view.getId() == R.id.clRemainingAmounts) {
            // Starts the screen directly with an Intent instead of the moveToActivity helper used
            // by the other tiles, with no extra data attached.
            startActivity(new Intent(getContext(), RemainingAmountActivity.class));
        
        } else if (view.getId() == R.id.ibRemAmountsHelp) {
            Intent intent = new Intent(getContext(), HelpDescriptionsActivity.class);
            // The help topic travels as a FLAG_NAME extra set here by hand, while the other two
            // help buttons hand their topic string to moveToActivity.
            intent.putExtra("FLAG_NAME", "flagRemainingAmountHelp");
            startActivity(intent);
        }
        
        /* Income Report Clicks */
        if (view.getId() == R.id.daily_income_manager_layout) {
            // Opens the income report with no topic argument, the same way the fee tile opens fee
            // collection.
            AppUtilities.moveToActivity(getContext(), IncomeReportActivity.class);
        
        } else if (view.getId() == R.id.daily_income_manager_help_button) {
            AppUtilities.moveToActivity(getContext(), HelpDescriptionsActivity.class, "dailyIncomeReport");
        }
    }
    
}// End
