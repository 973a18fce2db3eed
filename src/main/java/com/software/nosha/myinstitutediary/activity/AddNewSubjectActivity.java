/*
 * Adds one subject to a class. onCreate reads the class id and name from the "CLASS_ID" and
 * "CLASS_NAME" extras, shows the name as the title and attaches a fixed list of subject
 * suggestions to the input field. A save click validates the text. If it passes, a background task
 * stores a SubjectsTableModel holding the class id and the typed name, then returns to
 * ClassSubjectsActivity with the same id and name. Back and up go there too, and the home menu
 * item opens MainActivity.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SubjectsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SubjectsTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddNewSubjectActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These names are only dropdown suggestions; any text that passes validation can be saved.
     */
    private static String[] subjectName = {
            "English", "Urdu", "Arabic",
            "Pak Study", "Punjabi", "Science", "Physics", "Chemistry",
            "Biology", "Mathematics", "Drawing",
            "Geography", "Computer",
            "Islamic Study", "General Knowledge", "Education",
            "Agriculture", "Statistics", "Banking", "Accounting",
            "Economics", "Civics", "Sociology",
            "Music", "History", "Viva",
            "English A", "English B", "Spoken English", "Home Economics"
    };

    private AutoCompleteTextView actvSubject;
    private Button bSave;

    private Bundle bundle;
    /**
     * Used as the saved subject's class and passed back on every exit, so the subjects list
     * reopens for the same class.
     */
    private int classID;
    /**
     * Shown as the toolbar title and passed back along with classID.
     */
    private String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_subject);

        bundle = getIntent().getExtras();
        classID = bundle.getInt("CLASS_ID");
        className = bundle.getString("CLASS_NAME");

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(className);
        getSupportActionBar().setSubtitle("New Subject");

        actvSubject = AppUtilities.findView(this, R.id.actvSubject, R.id.ibSubjectRemove);
        bSave = (Button) findViewById(R.id.bSaveNewSubject);

        // Each suggestion is shown with the platform's simple one-line list row.
        ArrayAdapter<String> subjectsAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, subjectName);
        actvSubject.setAdapter(subjectsAdapter);

        bSave.setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so the Calligraphy font setup applies to this screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu supplies the home_screen item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.home_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            moveToBackActivity();
        } else if (item.getItemId() == R.id.home_screen) {
            AppUtilities.moveToActivity(this, MainActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bSaveNewSubject) {
            String validInputSubject = Utilities.isValidInput
                    (actvSubject.getText().toString(), false);
            // Only an exact "StringOK" result counts as valid.
            if (validInputSubject.compareTo("StringOK") == 0) {
                new SaveSubjectData().execute();
            } else {
                // A fixed message is shown whatever error isValidInput returned.
                actvSubject.setError("Subject name is not valid");
            }
        }
    }

    private void moveToBackActivity() {
        // Sends classID and className back so the previous screen can rebuild its title and list.
        AppUtilities.moveToActivity(this, ClassSubjectsActivity.class, classID, className);
    }

    private class SaveSubjectData extends AsyncTask<Void, Void, Void> {

        MyProgressFrag progressFrag;

        @Override
        protected void onPreExecute() {
            // The progress dialog is created and shown on the main thread before the database
            // write begins.
            progressFrag = MyProgressFrag.newInstance
                    ("Saving", R.drawable.subject_icon, "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");
        }

        @Override
        protected Void doInBackground(Void... params) {
            SubjectsTableModel subjectsTableModel = new SubjectsTableModel();
            subjectsTableModel.setClassID(classID);
            // The name is read when the task runs, so whatever the field holds at that moment is
            // what gets stored.
            subjectsTableModel.setSubjectName(actvSubject.getText().toString());
            SubjectsTable subjectsTableDBAccess = SubjectsTable.newInstance(AddNewSubjectActivity.this);
            subjectsTableDBAccess.saveSingleRecord(subjectsTableModel);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog is dismissed before leaving the screen, and navigation happens only after
            // the save has finished.
            progressFrag.dismiss();
            moveToBackActivity();
        }
    }
}
