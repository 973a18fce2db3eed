/*
 * Presents two expense tiles, the salary manager and the daily expense report, each with its own
 * help button. onCreateView binds the views and applies a font from the app's assets to the tile
 * labels. It then starts one shared entry animation on both tiles and routes all four clicks to
 * onClick. onClick opens the matching screen, or the help screen with a topic string.
 */
package com.software.nosha.myinstitutediary.fragment;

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
import com.software.nosha.myinstitutediary.activity.ExpensesReportActivity;
import com.software.nosha.myinstitutediary.activity.HelpDescriptionsActivity;
import com.software.nosha.myinstitutediary.activity.SalaryManagerActivity;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;

public class ExpenseFragment extends Fragment implements View.OnClickListener {
    
    
    /*...................................................... Variables ..........................................................*/
    ConstraintLayout SalaryManagerButton,DailyExpenseManagerButton;
    
    TextView SalaryManagerText,DailyExpenseText;
    
    ImageButton SalaryManagerHelpButton,DailyExpenseManagerHelpButton;
    
    
    /*...................................................... Constructor .........................................................*/
    public ExpenseFragment() {
    }
    
    
    /*...................................................... Main Functions ..........................................................*/
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    
        View v =  inflater.inflate(R.layout.fragment_expense, container, false);
        
        // initializing view
        SalaryManagerButton = v.findViewById(R.id.salary_manager_layout);
        SalaryManagerText = v.findViewById(R.id.salary_manager_text);
        SalaryManagerHelpButton = v.findViewById(R.id.salary_manager_help_button);
        
        DailyExpenseManagerButton = v.findViewById(R.id.daily_expense_manager_layout);
        DailyExpenseText = v.findViewById(R.id.daily_expense_manager_text);
        DailyExpenseManagerHelpButton = v.findViewById(R.id.daily_expense_manager_help_button);
        
        //setting Typeface
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/class_name.ttf");
        
        SalaryManagerText.setTypeface(type);
        DailyExpenseText.setTypeface(type);
        
        //Setting animation
        Animation animFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.school_class_button_animation);
        // Overrides the duration declared in the animation resource, so both tiles animate for one
        // second.
        animFadeIn.setDuration(1000);
        
        // Both tiles share one Animation object, so they run in step with the same timing.
        SalaryManagerButton.setAnimation(animFadeIn);
        DailyExpenseManagerButton.setAnimation(animFadeIn);
        
        //setting listeners
        SalaryManagerButton.setOnClickListener(this);
        SalaryManagerHelpButton.setOnClickListener(this);
        
        DailyExpenseManagerButton.setOnClickListener(this);
        DailyExpenseManagerHelpButton.setOnClickListener(this);
        
        return v;
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onClick(final View view) {
        // Two separate if-chains are checked, but each registered id appears in only one branch
        // across both, so a click opens at most one screen.
        if(view.getId() == R.id.salary_manager_layout){
            
            AppUtilities.moveToActivity(getActivity(), SalaryManagerActivity.class);
            
        }else if(view.getId()== R.id.salary_manager_help_button){
            
            // Each help button passes its own topic string with the help screen class; the salary
            // and expense help branches differ only in that string.
            AppUtilities.moveToActivity(getContext(), HelpDescriptionsActivity.class,"salaryManager");
        }
        
        if(view.getId() == R.id.daily_expense_manager_layout){
            
            AppUtilities.moveToActivity(getActivity(), ExpensesReportActivity.class);
            
        }else if(view.getId() == R.id.daily_expense_manager_help_button){
            
            AppUtilities.moveToActivity(getContext(), HelpDescriptionsActivity.class,"dailyExpenseReport");
    
        }
    }
}
