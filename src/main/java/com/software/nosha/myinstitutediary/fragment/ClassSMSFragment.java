/*
 * Shows the SMS options for one class in a vertical list, creating ClassSMSDataAdapter from the
 * class id and name carried in the hosting activity's intent extras.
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
import com.software.nosha.myinstitutediary.adapter.ClassSMSDataAdapter;

public class ClassSMSFragment extends Fragment {
    
    /*...................................................... Variables ..........................................................*/
    RecyclerView recyclerView;
    
    ClassSMSDataAdapter adapter;
    
    /*...................................................... Constructor .........................................................*/
    public ClassSMSFragment() {
        
    }
    
    /*...................................................... Main Functions ..........................................................*/
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        
        View v = inflater.inflate(R.layout.fragment_school_class_sms, container, false);
        
        recyclerView = v.findViewById(R.id.school_class_sms_elements);
        
        // Held locally rather than in a field; the activity must supply CLASS_ID and CLASS_NAME
        // extras, since a null bundle throws on the next line.
        Bundle bundle = getActivity().getIntent().getExtras();
        
        // The adapter is given the activity itself rather than getContext(), so it receives an
        // Activity instance, while the layout manager below uses the plain context.
        adapter = new ClassSMSDataAdapter(getActivity(), bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"));
        
        recyclerView.setAdapter(adapter);
        
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        
        return v;
    }
}
