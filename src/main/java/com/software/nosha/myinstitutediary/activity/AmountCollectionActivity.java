/*
 * Lists the students of the chosen class, section and session who have no income record of the
 * chosen amount type in the chosen month and year, and opens a per-student options screen from
 * that list. The spinners are filled in a fixed chain: amount type, month and year are set
 * directly in onCreate, then the session spinner, then classes, then sections, each started from
 * the previous one's onPostExecute. Selecting a section sets allSpinnersLoaded. From then on, any
 * spinner change starts a SettingStudentsData task, and only the most recently started task
 * updates the list.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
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
import com.software.nosha.myinstitutediary.adapter.AmountCollectionRVAdapter;
import com.software.nosha.myinstitutediary.adapter.ClassSectionsSpinnerAdapter;
import com.software.nosha.myinstitutediary.adapter.ClassesSpinnerAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.constant.Key;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassesTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.IncomeTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassesTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.IncomeTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AmountCollectionActivity extends AppCompatActivity implements AmountCollectionRVAdapter.OnOptionsButtonClickListener {
    private TextView tvClassesListHeading, tvSectionsHeading, tvSessionHeading, tvDataNotFound;
    private Spinner sMonthSpinner, sClassesSpinner, sSectionSpinner, sSessionSpinner, sAmountTypes, sYearSpinner;
    private AmountCollectionRVAdapter adapter;
    private List<StudentsTableModel> studentsData;
    /**
     * The last SettingStudentsData task to start; onPostExecute compares against it so that
     * results from tasks overtaken by a newer selection are dropped.
     */
    private SettingStudentsData latestStudentsTask;
    private RecyclerView rvStudentsList;
    private LinearLayout llSpinnerItemsLayout;
    /**
     * Current filter values read by the background tasks. currentClassID and currentSectionID are
     * -1 for the "All" entries, and currentClassID is -100 when no classes could be loaded.
     */
    private int currentClassID, currentSectionID, currentSessionIndex, currentAmountTypeIndex, currentMonthIndex, currentYear;
    /**
     * Stays false until the first section is selected, so earlier selection callbacks only store
     * their index and do not query students with a partly set filter.
     */
    private boolean allSpinnersLoaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_collection);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Amount Collection");

        initUIElements();

        settingAmountTypesSpinner();
        settingMonthsSpinner();
        settingYearsSpinner();
        // Only the session spinner is started here; it starts the classes load itself once
        // currentSessionIndex is known.
        new SettingSessionSpinner().execute();
    }

    private void settingAmountTypesSpinner() {
        ArrayAdapter<String> amountTypesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, AppConstant.FEE_CARD_AMOUNT_TYPES);
        sAmountTypes.setAdapter(amountTypesAdapter);
        // Defaults to the second amount type. Each selection, including this initial one, stores
        // the index in currentAmountTypeIndex.
        sAmountTypes.setSelection(1);

        sAmountTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentAmountTypeIndex = position;
                if (allSpinnersLoaded)
                    new SettingStudentsData().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void settingYearsSpinner() {
        Utilities.myLogRed("..............settingYearsSpinner.........");

        // Element [2] of the returned array is used as the year, as in the SettingStudentsData
        // task.
        int thisYear = Utilities.getDateMonthIndexYearDay(System.currentTimeMillis())[2];

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, Key.YearsList);
        sYearSpinner.setAdapter(adapter);
        // the years list starts at 2017
        sYearSpinner.setSelection(thisYear - 2017);

        // Each selection, including the initial one, stores the year as a number. For example,
        // position 2 gives 2019 when the list starts at 2017.
        sYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentYear = Integer.parseInt(Key.YearsList[position]);

                if (allSpinnersLoaded)
                    new SettingStudentsData().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void settingMonthsSpinner() {
        Utilities.myLogRed("..............settingMonthsSpinner.........");

        int thisMonthIndex = Utilities.getDateMonthIndexYearDay(System.currentTimeMillis())[1];

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, Key.MonthsList);
        sMonthSpinner.setAdapter(adapter);
        // Element [1] of the returned array is the month index, so the month spinner opens on the
        // current month.
        sMonthSpinner.setSelection(thisMonthIndex);

        sMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentMonthIndex = position;

                if (allSpinnersLoaded)
                    new SettingStudentsData().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initUIElements() {
        tvDataNotFound = (TextView) findViewById(R.id.tvDataNotFound);
        llSpinnerItemsLayout = (LinearLayout) findViewById(R.id.llSpinnerItems);

        tvClassesListHeading = (TextView) findViewById(R.id.tvClassesListHeading);
        tvSectionsHeading = (TextView) findViewById(R.id.tvSectionsHeading);
        tvSessionHeading = (TextView) findViewById(R.id.tvSessionHeading);

        sAmountTypes = (Spinner) findViewById(R.id.sAmountTypes);
        sMonthSpinner = (Spinner) findViewById(R.id.sMonthsList);
        sYearSpinner = (Spinner) findViewById(R.id.sYearsList);
        sClassesSpinner = (Spinner) findViewById(R.id.classes_list);
        sSectionSpinner = (Spinner) findViewById(R.id.sSectionsList);
        sSessionSpinner = (Spinner) findViewById(R.id.sSessions);
        rvStudentsList = (RecyclerView) findViewById(R.id.students_list_for_fee);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays the horizontal scroll animation on the spinner row for 1.5 seconds each time the
        // screen resumes.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scroll_horizontal_animation);
        animation.setDuration(1500L);
        llSpinnerItemsLayout.setAnimation(animation);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like back. The home_screen menu item goes straight to
        // MainActivity.
        if (item.getItemId() == android.R.id.home)
            moveToBackActivity();
        else if (item.getItemId() == R.id.home_screen)
            AppUtilities.moveToActivity(this, MainActivity.class);

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back always navigates to the income screen rather than just
        // finishing this activity.
        moveToBackActivity();
    }

    private void moveToBackActivity() {
        AppUtilities.moveToActivity(this, IncomeAndExpensesActivity.class, "income");
    }

    @Override
    public void optionsButtonClick(int position) {
        // The position indexes studentsData. That list is the one the current adapter was built
        // from, because both are replaced together in onPostExecute.
        AppUtilities.moveToActivity(this, OptionsMenuActivity.class, "feeManager", studentsData.get(position).get_id());
    }

    /**
     * Builds the "All Classes" entry with id -1. SettingSectionsSpinner recognises -1 and offers
     * only the "All Sections" entry for it.
     */
    public static ClassesTableModel flagAllClasses() {
        ClassesTableModel flagAllClassesData = new ClassesTableModel();
        flagAllClassesData.set_id(-1);
        flagAllClassesData.setClassName("All Classes");
        flagAllClassesData.setClassPosition(-1);

        return flagAllClassesData;
    }

    /**
     * Builds the "All Sections" entry with id -1 and class id -1. Selecting it sets
     * currentSectionID to -1.
     */
    public static SectionsTableModel flagAllSections() {
        SectionsTableModel flagAllClassesData = new SectionsTableModel();
        flagAllClassesData.set_Id(-1);
        flagAllClassesData.setSectionName("All Sections");
        flagAllClassesData.setClassID(-1);

        return flagAllClassesData;
    }

    private class SettingStudentsData extends AsyncTask<Void, Void, Void> {
        private List<StudentsTableModel> loadedData;

        @Override
        protected void onPreExecute() {
            // Shows the loading text and swaps in an empty adapter, so the previous results
            // disappear while the query runs. It also marks this task as the latest one.
            tvDataNotFound.setVisibility(View.VISIBLE);
            tvDataNotFound.setText(R.string.loading);

            latestStudentsTask = this;
            studentsData = new ArrayList<>();
            adapter = new AmountCollectionRVAdapter(AmountCollectionActivity.this, studentsData);
            rvStudentsList.setAdapter(adapter);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Gets the first and last instants of the chosen month, then splits each into date,
            // month index and year for the income query. Only records of currentAmountTypeIndex in
            // that range are returned.
            long[] dates = Utilities.getStartEndOfMonth(currentMonthIndex, currentYear);
            int[] dateSD = Utilities.getDateMonthIndexYearDay(dates[0]);
            int[] dateED = Utilities.getDateMonthIndexYearDay(dates[1]);
            List<IncomeTableModel> incomeRecords = IncomeTable.newInstance(AmountCollectionActivity.this).loadSpecialPeriodRecords(dateSD[0],
                    dateSD[1], dateSD[2], dateED[0], dateED[1], dateED[2], currentAmountTypeIndex, 0);

            // This local list shadows the studentsData field. The field is only replaced in
            // onPostExecute, on the UI thread.
            List<StudentsTableModel> studentsData = StudentsTable.newInstance(AmountCollectionActivity.this).loadStudentsRecord(1, currentClassID, currentSectionID,
                    0, 0, currentSessionIndex);

            // drop students who already have a record of this amount type in the chosen month
            if (incomeRecords != null && studentsData != null) {
                // For each income record, removes at most one student with a matching id and then
                // moves on to the next record. For example, three students with ids 4, 7 and 9 and
                // a single record for student 7 leave 4 and 9.
                for (int i = 0; i < incomeRecords.size(); i++) {
                    for (int j = 0; j < studentsData.size(); j++) {
                        if (incomeRecords.get(i).getStudentID() == studentsData.get(j).get_id()) {
                            studentsData.remove(j);
                            break;
                        }
                    }
                }
            }

            loadedData = studentsData;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A newer task was started after this one, so its result is discarded and the newer
            // task's list is kept.
            if (latestStudentsTask != this)
                return;
            studentsData = loadedData;
            if (studentsData != null && studentsData.size() != 0) {
                tvDataNotFound.setVisibility(View.GONE);

                // Builds a fresh adapter with the options listener attached. The placeholder
                // adapter from onPreExecute has no listener.
                rvStudentsList.setLayoutManager(new LinearLayoutManager(AmountCollectionActivity.this));
                adapter = new AmountCollectionRVAdapter(AmountCollectionActivity.this, studentsData);
                adapter.setOnOptionsButtonClickListener(AmountCollectionActivity.this);
                rvStudentsList.setAdapter(adapter);
            } else {
                tvDataNotFound.setVisibility(View.VISIBLE);
                tvDataNotFound.setText(R.string.data_not_found);
            }
        }
    }

    private class SettingSectionsSpinner extends AsyncTask<Void, Void, Void> {

        ArrayList<SectionsTableModel> sectionsData;
        ClassSectionsSpinnerAdapter sectionsAdapter;

        @Override
        protected void onPreExecute() {
            tvSectionsHeading.setText(R.string.loading);

            sectionsData = new ArrayList<>();
            sectionsAdapter = new ClassSectionsSpinnerAdapter(AmountCollectionActivity.this, sectionsData);
            sSectionSpinner.setAdapter(sectionsAdapter);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // -100 means no classes were loaded, so the section list stays empty.
            if (currentClassID == -100) ;            //no classes available, leave sections empty
            else if (currentClassID == -1) {
                sectionsData.add(flagAllSections());
            } else {
                // An "All Sections" entry is only added when the class has more than one section.
                // A class with one section shows just that section.
                sectionsData.addAll(SectionsTable.newInstance(AmountCollectionActivity.this).loadAllSectionsOfClassFilter(currentClassID));

                if (sectionsData.size() > 1)
                    sectionsData.add(0, AmountCollectionActivity.flagAllSections());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            tvSectionsHeading.setText(R.string.choose_section);
            // Reattaching the adapter makes the spinner show the list filled in the background.
            // The resulting selection of the first entry starts the first student load.
            sSectionSpinner.setAdapter(sectionsAdapter);

            sSectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the id from the same list the adapter shows. It then enables reloads
                    // from the other spinners and loads students for this section.
                    currentSectionID = sectionsData.get(position).get_Id();

                    allSpinnersLoaded = true;

                    new SettingStudentsData().execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    private class SettingClassesSpinner extends AsyncTask<Void, Void, Void> {
        ArrayList<ClassesTableModel> classesData;

        @Override
        protected void onPreExecute() {
            tvClassesListHeading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... params) {
            classesData = ClassesTable.newInstance(AmountCollectionActivity.this).loadAllRecordSortedByPosition();

            return null;
        }

        ClassesSpinnerAdapter classesAdapter;

        @Override
        protected void onPostExecute(Void aVoid) {
            // A null result leads to the else branch: an empty class list with the -100 marker.
            if (classesData != null) {
                tvClassesListHeading.setText(R.string.choose_class);

                // "All Classes" is only offered when there is more than one class to choose
                // between.
                if (classesData.size() > 1) {
                    classesData.add(0, flagAllClasses());
                }
                classesAdapter = new ClassesSpinnerAdapter(AmountCollectionActivity.this, classesData);
                sClassesSpinner.setAdapter(classesAdapter);

                sClassesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Every class change rebuilds the section spinner. Its selection callback
                        // then sets the section and reloads the students.
                        currentClassID = classesData.get(position).get_id();

                        new SettingSectionsSpinner().execute();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else {
                tvClassesListHeading.setText(R.string.choose_class);

                classesData = new ArrayList<>();
                classesAdapter = new ClassesSpinnerAdapter(AmountCollectionActivity.this, classesData);
                sClassesSpinner.setAdapter(classesAdapter);

                // With an empty adapter, no section can be selected. The student load is therefore
                // not started from here, and the "not found" text is shown instead.
                currentClassID = -100;
                new SettingSectionsSpinner().execute();
                tvDataNotFound.setText(R.string.data_not_found);
            }
        }
    }

    private class SettingSessionSpinner extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            tvSessionHeading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The stored default session becomes the initial session filter. It is read before the
            // classes load begins.
            currentSessionIndex = InstInfoTable.newInstance(AmountCollectionActivity.this)
                    .loadData().getDefaultSessionIndex();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Utilities.myLogRed("SessionSpinner..............onPostExecute().........");

            tvSessionHeading.setText(R.string.session);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(AmountCollectionActivity.this, android.R.layout.simple_spinner_dropdown_item, AppConstant.SESSIONS_DATA);
            sSessionSpinner.setAdapter(adapter);
            // Selects the stored default session. Later selections replace currentSessionIndex and
            // reload students once allSpinnersLoaded is set.
            sSessionSpinner.setSelection(currentSessionIndex);

            sSessionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    currentSessionIndex = position;

                    if (allSpinnersLoaded)
                        new SettingStudentsData().execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Classes are loaded only after the session index is known, so the first student query
            // uses the default session.
            new SettingClassesSpinner().execute();
        }
    }
}
