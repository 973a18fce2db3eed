/*
 * Lists the tests and exams of one class through ClassExamsDataAdapter, with the class id and name
 * taken from the hosting activity's intent extras, and registers itself as click handler of the
 * add_new_result view in the same layout.
 */
package com.software.nosha.myinstitutediary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.ClassExamsDataAdapter;

public class ClassExamsFragment extends Fragment implements View.OnClickListener {
    
    /*...................................................... Variables ..........................................................*/
    RecyclerView recyclerView;
    
    ClassExamsDataAdapter adapter;
    
    LinearLayout addNewStudent;
    
    Bundle bundle;
    
    /*...................................................... Constructor .........................................................*/
    public ClassExamsFragment() {
        
    }
    
    /*...................................................... Main Functions ..........................................................*/
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        
        View v = inflater.inflate(R.layout.fragment_school_class_tests_and_exams, container, false);
        
        recyclerView = v.findViewById(R.id.school_class_results_elements);
        addNewStudent = v.findViewById(R.id.add_new_result);
        
        // Extras come from the activity intent, so CLASS_ID and CLASS_NAME must be set there; a
        // missing extras bundle makes the next line throw.
        bundle = getActivity().getIntent().getExtras();
        
        adapter = new ClassExamsDataAdapter(getContext(), bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"));
        
        recyclerView.setAdapter(adapter);
        
        // A vertical, non-reversed LinearLayoutManager makes the list run top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        
        addNewStudent.setOnClickListener(this);
        
        return v;
    }
    
    
    @Override
    public void onClick(View v) {
    }
}
