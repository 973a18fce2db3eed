/*
 * Shows the basic elements of one class in a vertical list; the class id and name come from the
 * hosting activity's intent extras and are handed to ClassBasicsDataAdapter, which supplies the
 * rows.
 */
package com.software.nosha.myinstitutediary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.ClassBasicsDataAdapter;

public class ClassBasicsFragment extends Fragment {
    
    /*...................................................... Variables ..........................................................*/
    RecyclerView recyclerView;
    
    ClassBasicsDataAdapter adapter;
    
    Bundle bundle;
    
    /*...................................................... Constructor .........................................................*/
    public ClassBasicsFragment() {
        
    }
    
    /*...................................................... Main Functions ..........................................................*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        
        View v = inflater.inflate(R.layout.fragment_school_class_basics, container, false);
        
        recyclerView = v.findViewById(R.id.school_class_basic_elements);
        
        // Reads the activity's launch extras, not fragment arguments, so the activity must be
        // started with CLASS_ID and CLASS_NAME extras; with no extras at all, bundle is null and
        // the next line throws.
        bundle = getActivity().getIntent().getExtras();
        
        adapter = new ClassBasicsDataAdapter(getContext(), bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"));
        
        recyclerView.setAdapter(adapter);
        
        // Without a layout manager the RecyclerView lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        
        return v;
    }
    
    
}
