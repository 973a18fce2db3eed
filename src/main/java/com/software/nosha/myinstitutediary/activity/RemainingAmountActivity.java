/*
 * Lists the students of a chosen session, class and section who still owe an income balance, and
 * fetches each balance only when its row is shown. A chain of AsyncTasks sets up the filters in a
 * fixed order. SettingSessionSpinner starts SettingClassesSpinner, and each class selection starts
 * SettingSectionsSpinner. Each section selection then runs SettingStudentsData. The student rows
 * are the students that IncomeTable reports as having a remaining amount and that StudentsTable
 * also returns for the current filters. Per-row LoadStdRemainingAmount tasks are kept in
 * remainingAmountsAsync so they can be cancelled when the list is rebuilt or the user leaves.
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
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.ClassSectionsSpinnerAdapter;
import com.software.nosha.myinstitutediary.adapter.ClassesSpinnerAdapter;
import com.software.nosha.myinstitutediary.adapter.RemainingAmountRVAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassesTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.PlanTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassesTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.IncomeTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.model.RemainingAmountData;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RemainingAmountActivity extends AppCompatActivity
        implements RemainingAmountRVAdapter.OnItemButtonsClickListener {

    /**
     * These are the filter values the background tasks read. The "All" entries give class and
     * section IDs of -1. currentClassID is set to -100 when the class query returns null.
     */
    private int currentClassID, currentSectionID, currentMonthIndex, currentYear,
                currentClassTypeIndex, currentSessionIndex;

    private LinearLayout llSpinnerItems;
    private TextView tvSessionHeading, tvClassesListHeading, tvSectionsHeading, tvDataNotFound;
    private Spinner sSessions, sClassesList, sSectionsList;

    private RecyclerView rvStudentsList;
    private List<RemainingAmountData> data;
    private RemainingAmountRVAdapter adapter;

    /**
     * Stays false until a section has been selected once. Until then a session change only records
     * the index and starts no student query, because the class and section IDs are not set yet.
     */
    private boolean allSpinnersLoaded = false;
    /**
     * Holds the per-row balance tasks. The list is created on the first SettingStudentsData run,
     * so it is null before that.
     */
    private List<LoadStdRemainingAmount> remainingAmountsAsync = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remaining_amount);
        setSupportActionBar((Toolbar) findViewById(R.id.tbTopBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Remaining Amount");
        initUIElements();
        // Starts the spinner chain, which sets up session, then class, then section; each task's
        // onPostExecute launches the next.
        new SettingSessionSpinner().execute();
    }
    private void initUIElements(){
        llSpinnerItems = (LinearLayout) findViewById(R.id.llSpinnerItems);
        tvClassesListHeading = (TextView) findViewById(R.id.tvClassesListHeading);
        sClassesList = (Spinner) findViewById(R.id.sClassesList);
        tvSectionsHeading = (TextView) findViewById(R.id.tvSectionsHeading);
        sSectionsList = (Spinner) findViewById(R.id.sSectionsList);
        tvSessionHeading = (TextView) findViewById(R.id.tvSessionHeading);
        sSessions = (Spinner) findViewById(R.id.sSessions);
        rvStudentsList = (RecyclerView) findViewById(R.id.rvStudentsList);
        tvDataNotFound = (TextView) findViewById(R.id.tvDataNotFound);
    }
    @Override
    protected void onResume() {
        super.onResume();
        Animation myAnimation= AnimationUtils.loadAnimation(this, R.anim.scroll_horizontal_animation);
        llSpinnerItems.setAnimation(myAnimation);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow leaves through the same path as the back button, so running balance tasks
        // are cancelled first.
        if(item.getItemId() == android.R.id.home)
            moveToBackActivity();
        else if(item.getItemId() == R.id.home_screen)
            AppUtilities.moveToActivity(this, MainActivity.class);
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }
    private void moveToBackActivity(){
        // remainingAmountsAsync is null until a student load has run, so leaving early would throw
        // here. The catch lets navigation go ahead anyway.
        try {
            removeAllRemainingAmountRunningAsyncTask();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        AppUtilities.moveToActivity(RemainingAmountActivity.this,
                IncomeAndExpensesActivity.class, "income");
    }

    /**
     * Reads the default session index from InstInfoTable off the main thread. It then fills the
     * session spinner from AppConstant.SESSIONS_DATA and preselects that index.
     */
    private class SettingSessionSpinner extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            tvSessionHeading.setText(R.string.loading);
        }
        @Override
        protected Void doInBackground(Void... params) {
            currentSessionIndex = InstInfoTable.newInstance(
                    RemainingAmountActivity.this).loadData().getDefaultSessionIndex();
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            tvSessionHeading.setText(R.string.session);
            ArrayAdapter<String> sessionsAdapter = new ArrayAdapter<>(RemainingAmountActivity.this,
                    android.R.layout.simple_spinner_dropdown_item, AppConstant.SESSIONS_DATA);
            sSessions.setAdapter(sessionsAdapter);
            // The selection is set before the listener is attached. If the listener fires for it
            // after layout, allSpinnersLoaded is still false, so only currentSessionIndex is
            // updated.
            sSessions.setSelection(currentSessionIndex);
            sSessions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    currentSessionIndex = position;
                    if(allSpinnersLoaded)
                        new SettingStudentsData().execute();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
            // Classes load only after the session spinner is ready, which keeps the order session,
            // class, section.
            new SettingClassesSpinner().execute();
        }
    }
    private class SettingClassesSpinner extends AsyncTask<Void, Void, Void>{
        ClassesSpinnerAdapter classesAdapter;
        ArrayList<ClassesTableModel> classesData;

        @Override
        protected void onPreExecute() {
            tvClassesListHeading.setText(R.string.loading);
        }
        @Override
        protected Void doInBackground(Void... params) {
            classesData = ClassesTable.newInstance(RemainingAmountActivity.this)
                    .loadAllRecordSortedByPosition();
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            if(classesData != null){
                tvClassesListHeading.setText(R.string.choose_class);
                // An "All Classes" entry with ID -1 is prepended only when there are two or more
                // classes. With one class the spinner just holds that class.
                if(classesData.size() > 1)
                    classesData.add(0, flagAllClasses());
                classesAdapter = new ClassesSpinnerAdapter(RemainingAmountActivity.this, classesData);
                sClassesList.setAdapter(classesAdapter);
                sClassesList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Each class selection rebuilds the section spinner. For example, picking
                        // "All Classes" sets currentClassID to -1.
                        currentClassID = classesData.get(position).get_id();
                        new SettingSectionsSpinner().execute();
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });
            }
            else{
                // When the class query returns null, the spinner is left empty and -100 is stored
                // as the class ID. The section task then adds nothing, and the not-found message
                // is shown.
                tvClassesListHeading.setText(R.string.choose_class);
                classesData = new ArrayList<>();
                classesAdapter = new ClassesSpinnerAdapter(RemainingAmountActivity.this, classesData);
                sClassesList.setAdapter(classesAdapter);
                currentClassID = -100;
                new SettingSectionsSpinner().execute();
                tvDataNotFound.setText(R.string.data_not_found);
            }
        }
    }
    private class SettingSectionsSpinner extends AsyncTask<Void, Void, Void>{
        ArrayList<SectionsTableModel> sectionsData;
        ClassSectionsSpinnerAdapter sectionsAdapter;

        @Override
        protected void onPreExecute() {
            tvSectionsHeading.setText(R.string.loading);
            // A new empty list and adapter clear the previous class's sections while the new ones
            // load.
            sectionsData = new ArrayList<>();
            sectionsAdapter = new ClassSectionsSpinnerAdapter(RemainingAmountActivity.this, sectionsData);
            sSectionsList.setAdapter(sectionsAdapter);
        }
        @Override
        protected Void doInBackground(Void... params) {
            // A class ID of -100 leaves the list empty, and -1 gives only "All Sections". A real
            // class gets its own sections, with "All Sections" prepended when it has two or more.
            // For example, a class with sections A and B yields All Sections, A, B.
            if(currentClassID != -100) {
                if(currentClassID == -1)
                    sectionsData.add(flagAllSections());
                else {
                    sectionsData.addAll(
                            SectionsTable.newInstance(RemainingAmountActivity.this)
                                    .loadAllSectionsOfClassFilter(currentClassID));
                    if(sectionsData.size() > 1)
                        sectionsData.add(0, flagAllSections());
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            tvSectionsHeading.setText(R.string.choose_section);
            // The adapter is set again so the spinner shows the items added in doInBackground.
            sSectionsList.setAdapter(sectionsAdapter);
            sSectionsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    currentSectionID = sectionsData.get(position).get_Id();
                    // The first section selection lets session changes trigger reloads from then
                    // on. Every section selection reloads the student list.
                    allSpinnersLoaded = true;
                    new SettingStudentsData().execute();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
        }
    }

    private class SettingStudentsData extends AsyncTask<Void, Void, Void>{
        List<RemainingAmountData> rows = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            tvDataNotFound.setVisibility(View.VISIBLE);
            tvDataNotFound.setText(R.string.loading);
            // Clears the list and shows the loading text while the new query runs.
            data = new ArrayList<>();
            adapter = new RemainingAmountRVAdapter(RemainingAmountActivity.this, data);
            rvStudentsList.setAdapter(adapter);
        }
        @Override
        protected Void doInBackground(Void... params) {
            // On the first run this creates the task list. On later runs it cancels the balance
            // tasks started for the previous list.
            if(remainingAmountsAsync != null)
                removeAllRemainingAmountRunningAsyncTask();
            else
                remainingAmountsAsync = new ArrayList<>();
            List<Integer> remainingStudentIds = IncomeTable.newInstance(RemainingAmountActivity.this)
                    .loadRemainingAmountStudents();
            // The students are filtered by the current class, section and session IDs.
            List<StudentsTableModel> filteredStudents = StudentsTable.newInstance(RemainingAmountActivity.this)
                    .loadStudentsRecord(1, currentClassID, currentSectionID,
                            0, -1, currentSessionIndex);
            // For each remaining-balance ID, the first student with that ID becomes a row, so rows
            // follow the order of remainingStudentIds. For example, IDs [7, 3, 9] and students {3,
            // 7} give rows for 7 and then 3. If either query returns null, rows becomes null and
            // onPostExecute shows the not-found message.
            if(remainingStudentIds != null && filteredStudents != null) {
                for (int i = 0; i < remainingStudentIds.size(); i++) {
                    for (int j = 0; j < filteredStudents.size(); j++) {
                        if (remainingStudentIds.get(i) == filteredStudents.get(j).get_id()) {
                            RemainingAmountData data = new RemainingAmountData();
                            data.setStudentData(filteredStudents.get(j));
                            rows.add(data);
                            break;
                        }
                    }
                }
            }
            else
                rows = null;
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Replaces the shared list. LoadStdRemainingAmount tasks created from now on capture
            // this list, and tasks still running for the old list stop notifying the adapter.
            data = rows;
            if(data != null){
                tvDataNotFound.setVisibility(View.GONE);
                rvStudentsList.setLayoutManager(new LinearLayoutManager(RemainingAmountActivity.this));
                adapter = new RemainingAmountRVAdapter(RemainingAmountActivity.this, data);
                // Registering the activity makes the adapter call onBindViewHolderPosition and
                // onOptionsMenuClick.
                adapter.setOnOptionsButtonClickListener(RemainingAmountActivity.this);
                rvStudentsList.setAdapter(adapter);
            }
            else{
                tvDataNotFound.setVisibility(View.VISIBLE);
                tvDataNotFound.setText(R.string.data_not_found);
            }
        }
    }

    /**
     * Called when the adapter binds a row. A remaining amount of -1 is treated as not yet loaded.
     * The asyncRunning flag stops a second task from starting when the row rebinds during
     * scrolling. THREAD_POOL_EXECUTOR lets several rows load in parallel.
     */
    @Override
    public void onBindViewHolderPosition(int position) {
        if(data.get(position).getRemainingAmount() == -1 && !data.get(position).isAsyncRunning()) {
            data.get(position).setAsyncRunning(true);
            remainingAmountsAsync.add(position, new LoadStdRemainingAmount());
            remainingAmountsAsync.get(position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position);
        }
    }
    private class LoadStdRemainingAmount extends AsyncTask<Integer, Void, Void>{
        int position;
        /**
         * Captures the list that was current when the task was created. Only that list's row is
         * updated, and onPostExecute notifies the adapter only if the list has not been replaced
         * since.
         */
        final List<RemainingAmountData> rows = data;
        @Override
        protected Void doInBackground(Integer... params) {
            position = params[0];
            double remainingAmount = IncomeTable.newInstance(RemainingAmountActivity.this)
                    .loadSumOfRemainingAmounts(rows.get(position).getStudentData().get_id());
            rows.get(position).setRemainingAmount(remainingAmount);
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            if(rows == data)
                adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onOptionsMenuClick(View v, int position) {
        // Opens the options screen with a flag naming this activity and the chosen student's ID.
        Intent intent = new Intent(this, OptionsMenuActivity.class);
        intent.putExtra("FLAG_NAME", "flagRemainingAmountActivity");
        intent.putExtra("objectID", data.get(position).getStudentData().get_id());
        startActivity(intent);
    }

    /**
     * These entries act as "All" choices in the spinners. The ID -1 is the value the section task
     * and student query receive for "all".
     */
    public static ClassesTableModel flagAllClasses(){
        ClassesTableModel classes = new ClassesTableModel();
        classes.set_id(-1);
        classes.setClassName("All Classes");
        classes.setClassPosition(-1);
        return classes;
    }

    public static SectionsTableModel flagAllSections(){
        SectionsTableModel sections = new SectionsTableModel();
        sections.set_Id(-1);
        sections.setSectionName("All Sections");
        sections.setClassID(-1);
        return sections;
    }
    private void removeAllRemainingAmountRunningAsyncTask(){
        if(remainingAmountsAsync.size() != 0){
            for (int i = 0; i < remainingAmountsAsync.size(); i++) {
                // cancel(true) may interrupt a running task. Cancelled tasks stay in the list, so
                // they are cancelled again on the next sweep.
                remainingAmountsAsync.get(i).cancel(true);
            }
        }
    }
    /**
     * Shows a non-cancellable alert when PlanTable reports an expired plan. Its positive callback
     * opens UpdateServicesActivity, and its neutral callback leaves through moveToBackActivity.
     */
    private void isScreenAvailable(){
        boolean isExpired = PlanTable.newInstance(RemainingAmountActivity.this).isTimeExpired();
        if(isExpired) {
            MyAlertDialog dialog = new MyAlertDialog(this, "Not Available",
                    "This feature is not available because your services time limit is expired. " +
                            "Please renew your services.", false, "Back", "Update Services", null);
            dialog.setOnButtonsClickListener(new MyAlertDialog.OnAlertDialogButtonClick() {
                @Override
                public void onPositiveButtonClick() {
                    Intent intent = new Intent(RemainingAmountActivity.this, UpdateServicesActivity.class);
                    startActivity(intent);
                }
                @Override
                public void onNeutralButtonClick() {
                    moveToBackActivity();
                }
                @Override
                public void onNegativeButtonClick() {}
            });
            dialog.show();
        }
    }
}
