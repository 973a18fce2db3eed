/*
 * Shows the subjects of one class in a vertical RecyclerView. The class is identified by the
 * CLASS_ID and CLASS_NAME extras of the starting intent. onCreate reads those extras, sets up the
 * toolbar and starts LoadSubjectsData. That task queries SubjectsTable off the UI thread, then on
 * the UI thread either binds the rows through ClassSubjectsRVAdapter or shows the not-found text.
 * The list is loaded only in onCreate. The add button, row taps, the back key and the toolbar
 * arrows all leave by starting another activity with the same class id and name.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.ClassSubjectsRVAdapter;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SubjectsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SubjectsTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ClassSubjectsActivity extends AppCompatActivity implements View.OnClickListener, ClassSubjectsRVAdapter.OnItemClickListener {
    private int classID;
    private String className;
    private TextView tvDataNotFound;
    private RecyclerView rvSubjectList;
    private Button bAddNewSubject;
    private Bundle bundle;
    /**
     * Filled by LoadSubjectsData and indexed by the row positions the adapter reports, so it must
     * stay the same list the adapter was given.
     */
    private List<SubjectsTableModel> data;
    private ClassSubjectsRVAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_subjects);

        //getting data line by line from the Bundle
        bundle = getIntent().getExtras();
        // The starting intent must carry extras; classID and className are passed on unchanged to
        // every activity this screen opens.
        classID = bundle.getInt("CLASS_ID");
        className = bundle.getString("CLASS_NAME");
        //------------------------ Setting the custom toolbar ---------------------------
        Toolbar topBar = findViewById(R.id.tbTopBar);
        setSupportActionBar(topBar);
        //making the home button usable
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //setting the title and subtitle on the toolbar
        getSupportActionBar().setTitle(className);
        getSupportActionBar().setSubtitle("Subjects");

        //getting the reference of views
        tvDataNotFound = findViewById(R.id.tvDataNotFound);
        rvSubjectList = findViewById(R.id.rvSubjectList);
        bAddNewSubject = findViewById(R.id.bAddNewSubject);

        //Loading the list of all subjects of this class to display it in list
        new LoadSubjectsData().execute();

        //setting click listener on button
        bAddNewSubject.setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.home_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Both the toolbar up arrow and the back key go through moveToBackActivity, so they
            // lead to the same screen.
            moveToBackActivity();
        } else if (item.getItemId() == R.id.home_screen) {
            AppUtilities.moveToActivity(this, MainActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes this activity by itself; it always starts
        // ClassModulesActivity instead.
        moveToBackActivity();
    }

    @Override
    public void onClick(View v) {
        //move to add new subject page
        AppUtilities.moveToActivity(this, AddNewSubjectActivity.class, classID, className);
    }

    /**
     * Builds a fresh ClassModulesActivity intent with the "classBasicTab" flag plus this class's
     * id and name, because that screen reads them from its own extras.
     */
    private void moveToBackActivity() {
        Intent intent = new Intent(ClassSubjectsActivity.this, ClassModulesActivity.class);
        intent.putExtra("FLAG_NAME", "classBasicTab");
        intent.putExtra("CLASS_ID", classID);
        intent.putExtra("CLASS_NAME", className);
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes the "classSubjects" tag, the tapped row's own class id, this class's name and the
        // subject row's id to the options screen.
        AppUtilities.moveToActivity(this, OptionsMenuActivity.class,
                "classSubjects", data.get(position).getClassID(), className, data.get(position).get_id());
    }

    private class LoadSubjectsData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            tvDataNotFound.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            data = new ArrayList<>();
            // The query result replaces the empty list created just above; a null result is what
            // onPostExecute treats as no subjects.
            data = SubjectsTable.newInstance(ClassSubjectsActivity.this)
                    .loadAllSubjectsOfClass(classID);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Only null counts as missing: an empty list hides the message and shows an empty
            // RecyclerView.
            if (data != null) {
                tvDataNotFound.setVisibility(View.GONE);
                LinearLayoutManager llm = new LinearLayoutManager(ClassSubjectsActivity.this, LinearLayoutManager.VERTICAL, false);
                rvSubjectList.setLayoutManager(llm);
                adapter = new ClassSubjectsRVAdapter(ClassSubjectsActivity.this, data);
                //setting the click listener over adapter's row
                adapter.setOnItemClickListener(ClassSubjectsActivity.this);
                rvSubjectList.setAdapter(adapter);
            } else {
                tvDataNotFound.setText(R.string.data_not_found);
            }
        }
    }
}
