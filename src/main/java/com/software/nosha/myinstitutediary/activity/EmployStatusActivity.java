/*
 * Edits an employee's status and remarks. onCreate loads the employee by the "objectID" extra and
 * shows the name and father's name. It fills a spinner from Key.EmployStatus, preselected to the
 * stored index, and puts any stored remarks in the text box. The spinner listener keeps the chosen
 * position as a string. Saving writes that index and the remarks back to EmployTable and returns
 * to the teachers or other-staff list depending on FLAG_NAME, while the clear button just empties
 * the remarks.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.constant.Key;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EmployStatusActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView EmployStatusText;
    private Spinner EmployStatus;
    private AutoCompleteTextView StatusRemarksText;
    private ImageButton StatusTextRemoveButton;
    private LinearLayout SaveButton;

    private Bundle bundle;
    /**
     * Spinner position kept as text and parsed back to int on save. It stays null until
     * onItemSelected fires, and Integer.parseInt(null) throws a NumberFormatException.
     */
    private String CurrentEmployStatusIndex;
    private EmployTable employsTable;
    private EmployTableModel employData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employ_status);
        bundle = getIntent().getExtras();
        setSupportActionBar((Toolbar) findViewById(R.id.tbTopBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Change Status");

        EmployStatusText = (TextView) findViewById(R.id.employ_status_text);
        EmployStatus = (Spinner) findViewById(R.id.sStatus);
        StatusRemarksText = (AutoCompleteTextView) findViewById(R.id.employ_status_remarks);
        StatusTextRemoveButton = (ImageButton) findViewById(R.id.employ_status_remarks_remove_text);
        SaveButton = (LinearLayout) findViewById(R.id.save_employ_status);

        employsTable = new EmployTable(EmployStatusActivity.this);
        // The activity must be started with an "objectID" extra naming an existing employee. Its
        // fields fill the header and the spinner below.
        employData = employsTable.loadSingleEmployRecord(bundle.getInt("objectID"));
        // The two leading newlines push the name and father lines down inside the text view, e.g.
        // "\n\nName: A\nFather: B\n".
        String employDetails = String.format("\n\nName: %s\nFather: %s\n",
                employData.getName(), employData.getFatherName());
        EmployStatusText.setText(employDetails);
        final ArrayAdapter statusAdapter = new ArrayAdapter<>(EmployStatusActivity.this,
                android.R.layout.simple_spinner_dropdown_item, Key.EmployStatus);
        EmployStatus.setAdapter(statusAdapter);
        int employStatusIndex = employData.getEmployStatusIndex();
        // The stored status index is used directly as a spinner position, so it must be a valid
        // index into Key.EmployStatus.
        EmployStatus.setSelection(employStatusIndex);
        // Any exception from reading or setting the stored remarks is only printed, and the
        // remarks box keeps its layout default.
        try{
            StatusRemarksText.setText(employData.getEmployStatusRemarks());
        }catch (Exception e){
            e.printStackTrace();
        }

        EmployStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                CurrentEmployStatusIndex = String.valueOf(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Both views share this activity's onClick, which tells them apart by view id.
        StatusTextRemoveButton.setOnClickListener(this);
        SaveButton.setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.employ_status_remarks_remove_text) {
            StatusRemarksText.setText("");
        } else if (v.getId() == R.id.save_employ_status) {
            // The update uses the id of the loaded record, together with the selected status index
            // and the current remarks text.
            employsTable.changeEmployStatus(employData.get_Id(), Integer.parseInt(CurrentEmployStatusIndex),
                    StatusRemarksText.getText().toString());
            // Any FLAG_NAME other than "instituteTeachers" returns to OtherStaffActivity, and a
            // missing FLAG_NAME would throw here.
            AppUtilities.moveToActivity(this, bundle.getString("FLAG_NAME").matches("instituteTeachers")
                    ? TeachersActivity.class : OtherStaffActivity.class);
        }
    }
}
